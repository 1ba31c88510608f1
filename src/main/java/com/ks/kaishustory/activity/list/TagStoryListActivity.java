/*
 * Shows the albums and stories recommended for one tag. The tag comes either from a serialized
 * TagBean plus a qinzi flag, or from a deep-link URI with id and title. initView checks the tag,
 * picks one of two section adapters by the qinzi flag, registers on the event bus and starts the
 * first request. onRefresh rebuilds the list with album and story sections and their header rows,
 * while onLoadMore appends later story pages. The fields page, bCanloadMore, isStoryEmpty and
 * isAlbumHasMore carry paging state between the two requests, and bus events refresh the play icon
 * and mark bought items.
 */
package com.ks.kaishustory.activity.list;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.finalteam.filedownloaderfinal.DownloaderManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.ks.kaishustory.R;
import com.ks.kaishustory.activity.impl.RecycleViewActivity_New;
import com.ks.kaishustory.adapter.MyListTypeSection;
import com.ks.kaishustory.adapter.TagQinziListAdapter;
import com.ks.kaishustory.homepage.ui.adapter.TagStoryListAdapter;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.AblumBeanData;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.StoryAblumRecommend;
import com.ks.kaishustory.homepage.data.protocol.StoryAblumRecommendDataV230;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.StoryBeanData;
import com.ks.kaishustory.bean.TagBean;
import com.ks.kaishustory.event.AudioIconClickEvent;
import com.ks.kaishustory.event.EXOPlayStateEvent;
import com.ks.kaishustory.event.PayOkEvent;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.storyaudioservice.MusicServiceUtil;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.ShareUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.umeng.socialize.media.UMImage;
import com.zhy.http.okhttp.request.RequestCall;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;

public class TagStoryListActivity extends RecycleViewActivity_New {

    /**
     * Extra key for the serialized TagBean; startActivity writes it and initView reads it back.
     */
    public static final String BEAN = "Bean";

    /**
     * Extra key for the Boolean that selects the qinzi labels and the qinzi adapter.
     */
    public static final String QINZI = "qinzi";
    /**
     * TAGSUM and TAGONE are static, so every open instance shares whichever pair the latest
     * initView chose; the section headers built in tagRecommandStoryAndAblumList use this
     * instance's own copy.
     */
    public static String TAGSUM = "专辑";
    public static String TAGONE = "故事";

    /**
     * Joins tagOne and the story total in story header titles, e.g. "故事;12" when total_count is
     * 12.
     */
    public static String TAGDIVDER = ";";


    /**
     * Created once by getAdapter. Its concrete type is TagQinziListAdapter when bqinzi is true,
     * otherwise TagStoryListAdapter, and the two typed getters cast on that basis.
     */
    private BaseSectionQuickAdapter adapter;

    private View view_share;
    //播放图标
    private ImageView mAudioPlayIcon;

    /**
     * Image shared by popShareSheet. Each refresh that returns albums sets it to the first album's
     * icon; otherwise the first story's icon fills it only while it is still empty. When empty,
     * the launch icon is shared instead.
     */
    private String mTempShareImgUrl;

    /**
     * The album list's more flag from the latest refresh; together with isStoryEmpty it decides
     * whether onLoadMore stops early.
     */
    private boolean isAlbumHasMore;
    /**
     * Set to true by a refresh whose story list is empty while albums have more, so that
     * onLoadMore does not request further story pages.
     */
    private boolean isStoryEmpty;
    /**
     * total_count of the latest story page, shown in story header titles.
     */
    private int sumStoryCount;
    private TextView tv_sum_story_count;
    private TagBean tagBean;


    /**
     * getAdapter reads this flag only on its first call, so it must be set before super.initView
     * builds the list.
     */
    boolean bqinzi = false;

    /**
     * Instance copies of the section labels. They keep these defaults on the deep-link path.
     */
    private String tagSum = "专辑";
    private String tagOne = "故事";

    @Override
    protected void initView(Bundle savedInstanceState) {
        AnalysisBehaviorPointRecoder.tag_show();
        Serializable dataBean = getIntent().getSerializableExtra(BEAN);
        if (dataBean != null) {
            // When BEAN is present, QINZI must also be present, because unboxing a missing extra
            // throws. startActivity always puts both.
            bqinzi = (Boolean) getIntent().getSerializableExtra(QINZI);
            tagBean = (TagBean) dataBean;

            if (bqinzi) {
                TAGSUM = "合辑";
                TAGONE = "微课";
            } else {
                TAGSUM = "专辑";
                TAGONE = "故事";
            }
            tagSum = TAGSUM;
            tagOne = TAGONE;
        } else if (tagBean == null) {
            // Deep-link path: a tag is built only when the "id" query parameter is non-empty.
            // bqinzi stays false here and this screen's labels keep their defaults.
            Uri uridata = this.getIntent().getData();
            if (uridata != null) {
                String sid = uridata.getQueryParameter("id");
                if (!TextUtils.isEmpty(sid)) {
                    String tt = uridata.getQueryParameter("title");
                    tagBean = new TagBean(sid, tt);
                }
            }


        }

        // Finishing before super.initView means no layout is set up and no request is sent for an
        // unusable tag.
        if (tagBean == null) {

            finish();
            return;

        } else {
            // Both the tag id and the tag name must be non-null and non-empty. A deep link without
            // a title therefore also finishes here.
            if (tagBean.getTagid() != null && !tagBean.getTagid().equals("") && tagBean.getTagname() != null && !tagBean.getTagname().equals("")) {
            } else {
                finish();
                return;
            }
        }

        // Runs only after tagBean and bqinzi are settled, since the adapter is built from both.
        super.initView(savedInstanceState);

        // Makes the @Subscribe methods below receive events; onDestroy unregisters.
        BusProvider.getInstance().register(this);
        view_share = findViewById(R.id.view_share);
        if (view_share != null) {
            view_share.setVisibility(View.GONE);
        }

        mAudioPlayIcon = (ImageView) findViewById(R.id.title_audio_state_iv);
        mAudioPlayIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click only posts an event; handling is left to whatever subscribes to
                // AudioIconClickEvent.
                BusProvider.getInstance().post(new AudioIconClickEvent());
            }
        });

        // The first load uses the same path as a pull-to-refresh.
        showFreshingView();
        onRefresh();

    }


    @Override
    protected boolean isSwipteBackEnable() {
        return true;
    }

    private void setSumStoryCount(int sum) {
        if (headerView != null) {
            headerView.setVisibility(View.VISIBLE);
            tv_sum_story_count.setText("共" + sum + "个故事");
        }
    }

    private void setHeaderViewGone() {
        if (headerView != null) {
            headerView.setVisibility(View.GONE);
        }
    }


    @Override
    protected String getUmPageName() {
        return "专辑展示内容页";
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_system_storylist;
    }

    @Override
    protected BaseQuickAdapter getAdapter() {
        // The item touch listener is added together with the lazy creation, so repeated calls do
        // not stack listeners on the RecyclerView.
        if (adapter == null) {
            if (bqinzi) {
                adapter = new TagQinziListAdapter(tagBean);
                adapter.setOnLoadMoreListener(this);
                getRecyclerView().addOnItemTouchListener(((TagQinziListAdapter) adapter).innerItemListner);

            } else {
                adapter = new TagStoryListAdapter(tagBean);
                adapter.setOnLoadMoreListener(this);
                getRecyclerView().addOnItemTouchListener(((TagStoryListAdapter) adapter).innerItemListner);

            }


        }
        return adapter;
    }

    /**
     * Returns null when the story adapter is active. Callers test this getter first and fall back
     * to the story one.
     */
    private TagQinziListAdapter getTagQinziListAdapter() {
        if (bqinzi) {
            return (TagQinziListAdapter) adapter;
        }
        return null;
    }

    private TagStoryListAdapter getTagStoryListAdapter() {
        if (!bqinzi) {
            return (TagStoryListAdapter) adapter;
        }
        return null;
    }

    @Override
    protected String getTitleName() {
        return tagBean != null ? tagBean.getTagname() : "故事列表";
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Playback may change while the screen is paused, so the icon and the rows are redrawn on
        // return.
        freshPlayingIcon();

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLoadMore() {

        // onLoadMore pages only the story list. An empty first story page with more albums shows
        // the empty-more footer, and an empty page without more albums just ends loading.
        if (isStoryEmpty && isAlbumHasMore) {
            adapterLoadEmptyMoreView();
            adapterLoadComplete();
            return;
        } else if (isStoryEmpty && !isAlbumHasMore) {
            adapterLoadComplete();
            return;
        }

        // bCanloadMore comes from the last story page; once it is false, no request is sent.
        if (!bCanloadMore) {
            adapterLoadComplete();
            endFreshingView();
            return;
        }

        // Requests the page after the last one received. For example, a refresh that returned
        // page_no 1 makes this ask for page 2. If started is false, no call was made, so the
        // spinner is stopped here.
        boolean started = HttpRequestHelper.tagRecommandStoryAndAblumList(tagBean.getTagid(), page + 1, page_size, new StringCallbackRequestCall() {

            @Override
            public void onError(Call call, Exception e, int id) {
                endFreshingView();
            }

            @Override
            public PublicUseBean onResponse(RequestCall requestcall, String response, int id) {
                endFreshingView();
                StoryAblumRecommendDataV230 recommendDate = StoryAblumRecommendDataV230.parse(response);

                if (recommendDate != null && recommendDate.errcode == 0 && recommendDate.result != null) {

                    StoryBeanData storyBeanData = recommendDate.result.storylist;

                    if (storyBeanData != null) {
                        // An empty list stops paging even when the server's more flag is true.
                        bCanloadMore = storyBeanData.more && storyBeanData.list != null && storyBeanData.list.size() > 0;
                        // The page number comes from the server's page_no, not from a local
                        // counter.
                        page = storyBeanData.page_no;
                        List<MyListTypeSection> sections = new ArrayList();
                        if (storyBeanData.list != null) {
                            sumStoryCount = storyBeanData.total_count;
                            for (int i = 0; i < storyBeanData.list.size(); i++) {
                                StoryBean storyBean = storyBeanData.list.get(i);
                                sections.add(new MyListTypeSection(new StoryAblumRecommend(storyBean, null)));
                            }
                        }
                        // Only story rows are appended; their header was added by the refresh.
                        adapterLoadMore(sections);
                    } else {
                        endFreshingView();
                    }

                } else {
                    endFreshingView();
                }

                return recommendDate;
            }

        });
        if (!started) {
            endFreshingView();
        }
    }

    @Override
    public void onRefresh() {
        // Resetting page makes the request ask for page 1.
        page = 0;

        if (tagBean != null) {
            tagRecommandStoryAndAblumList();
        } else {
            endFreshingView();
        }
    }


    private void tagRecommandStoryAndAblumList() {
        // Builds the whole list from page 1. Album rows come first under a tagSum header, then
        // story rows under a "tagOne;total" header, and the list replaces the adapter's contents.
        boolean started = HttpRequestHelper.tagRecommandStoryAndAblumList(tagBean.getTagid(), page + 1, page_size, new StringCallbackRequestCall() {


            @Override
            public void onError(Call call, Exception e, int id) {
                endFreshingView();
            }

            @Override
            public PublicUseBean onResponse(RequestCall requestcall, String response, int id) {
                endFreshingView();
                StoryAblumRecommendDataV230 recommendDate = StoryAblumRecommendDataV230.parse(response);

                if (recommendDate != null && recommendDate.errcode == 0 && recommendDate.result != null) {

                    AblumBeanData ablumBeanData = recommendDate.result.albumlist;
                    StoryBeanData storyBeanData = recommendDate.result.storylist;
                    List<MyListTypeSection> sections = new ArrayList();
                    if (ablumBeanData != null && ablumBeanData.list != null) {
                        isAlbumHasMore = ablumBeanData.more;

                        // Whichever adapter is active learns whether more albums exist; the else
                        // branch assumes getAdapter has already run.
                        if (getTagQinziListAdapter() != null) {
                            getTagQinziListAdapter().setAlbumMore(ablumBeanData.more);
                        } else {
                            getTagStoryListAdapter().setAlbumMore(ablumBeanData.more);
                        }
                        for (int i = 0; i < ablumBeanData.list.size(); i++) {
                            if (i == 0) {
                                // The header goes in only before the first album, so an empty
                                // album list adds no album header.
                                sections.add(new MyListTypeSection(true, tagSum));


                                AblumBean ablumBeanZero = ablumBeanData.list.get(0);
                                mTempShareImgUrl = ablumBeanZero.getIconurl();
                            }
                            AblumBean ablumBean = ablumBeanData.list.get(i);
                            sections.add(new MyListTypeSection(new StoryAblumRecommend(null, ablumBean)));
                        }
                    }

                    if (storyBeanData != null && storyBeanData.list != null) {
                        bCanloadMore = storyBeanData.more && storyBeanData.list != null && storyBeanData.list.size() > 0;
                        page = storyBeanData.page_no;
                        sumStoryCount = storyBeanData.total_count;


                        // A story header is still added when no stories came back but albums have
                        // more, e.g. "故事;0". isStoryEmpty then makes onLoadMore stop.
                        if (storyBeanData.list.isEmpty() && isAlbumHasMore) {
                            if (adapter != null) {
                                isStoryEmpty = true;
                                sections.add(new MyListTypeSection(true, tagOne + TAGDIVDER + sumStoryCount));

                                if (getTagQinziListAdapter() != null) {
                                    getTagQinziListAdapter().setStoryListStatus(true);
                                } else {
                                    getTagStoryListAdapter().setStoryListStatus(true);
                                }
                            }
                        }

                        // Example: 3 albums and 2 stories with total_count 12 give 7 sections: the
                        // album header, 3 albums, the "故事;12" header and 2 stories.
                        for (int i = 0; i < storyBeanData.list.size(); i++) {
                            if (i == 0) {
                                sections.add(new MyListTypeSection(true, tagOne + TAGDIVDER + sumStoryCount));

                                if (TextUtils.isEmpty(mTempShareImgUrl)) {
                                    mTempShareImgUrl = storyBeanData.list.get(0).getIconurl();
                                }


                            }
                            StoryBean storyBean = storyBeanData.list.get(i);
                            sections.add(new MyListTypeSection(new StoryAblumRecommend(storyBean, null)));
                        }

                    } else {
                        // With no story data at all, the header shows the previous sumStoryCount,
                        // which is 0 before any story page has loaded.
                        if (getTagQinziListAdapter() != null) {
                            sections.add(new MyListTypeSection(true, tagOne + TAGDIVDER + sumStoryCount));
                            getTagQinziListAdapter().setStoryListStatus(true);
                        } else {
                            sections.add(new MyListTypeSection(true, tagOne + TAGDIVDER + sumStoryCount));
                            getTagStoryListAdapter().setStoryListStatus(true);
                        }
                    }

                    // The list is replaced only when there is something to show; otherwise the
                    // rows already present stay.
                    if (sections.size() > 0) {
                        adapterFresh(sections);
                    }

                    // The empty view appears only when story data is present but empty and there
                    // are no albums either. It also hides the header view.
                    if (storyBeanData != null && (storyBeanData.list == null || storyBeanData.list.size() == 0)) {
                        if (ablumBeanData == null || (ablumBeanData != null && (ablumBeanData.list == null || ablumBeanData.list.size() == 0))) {
                            setHeaderViewGone();
                            adapterEmpty(-1, "该标签下没有故事", false);
                            return recommendDate;
                        }
                    }

                }

                return recommendDate;
            }

        });
        if (!started) {
            endFreshingView();
        }
    }

    /**
     * The boolean is boxed into a Serializable Boolean, which initView casts back.
     */
    public static void startActivity(Context context, TagBean tagBean, boolean bQinzi) {
        Intent it = new Intent(context, TagStoryListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(BEAN, tagBean);
        bundle.putSerializable(QINZI, bQinzi);
        it.putExtras(bundle);
        context.startActivity(it);
    }


    /**
     * 弹出分享弹框
     */
    protected void popShareSheet(String titleName) {
        // The placeholders AAA, BBB and CCC are filled by plain string replacement. The tag name
        // is URL-encoded as UTF-8, and if encoding throws, the raw name is used.
        String shareUrl = HttpRequestHelper.getH5ShareRequestUrl() + "?type=AAA&id=BBB&albumName=CCC";

        if (tagBean != null) {
            shareUrl = shareUrl.replace("AAA", "tag");
            shareUrl = shareUrl.replace("BBB", "" + tagBean.getTagid());
            String encodeName = tagBean.getTagname();
            try {
                encodeName = URLEncoder.encode(tagBean.getTagname(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            shareUrl = shareUrl.replace("CCC", encodeName);
            UMImage image;
            // Falls back to the bundled launch icon when no album or story icon was captured.
            if (TextUtils.isEmpty(mTempShareImgUrl)) {
                image = new UMImage(context, R.drawable.launch_icon);
            } else {
                image = new UMImage(context, mTempShareImgUrl);

            }
            String title = "" + tagBean.getTagname();
            String txt = "凯叔讲故事-没有故事不成童年";

            ShareUtils.popShareSheetAblum(TagStoryListActivity.this, getTitleName(), "tag", false, shareUrl, title,
                    txt, image);
        }
    }

    /**
     * Builds the same share URL as popShareSheet, copies it to the clipboard, shows a toast and
     * closes the share dialog.
     */
    private void dialogCopyLink() {
        String str = HttpRequestHelper.getH5ShareRequestUrl() + "?type=AAA&id=BBB&albumName=CCC";

        if (tagBean != null) {
            str = str.replace("AAA", "tag");
            str = str.replace("BBB", "" + tagBean.getTagid());
            String encodeName = "" + tagBean.getTagname();
            try {
                encodeName = URLEncoder.encode("" + tagBean.getTagname(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            str = str.replace("CCC", encodeName);
            UMImage image = new UMImage(context, R.drawable.launch_icon);

            ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText(str);
            ToastUtil.showMessage("复制成功");

            ShareUtils.dismissShareDialog();

        }
    }

    /**
     * Only closes the share dialog.
     */
    private void dialogFavorAblum() {
        ShareUtils.dismissShareDialog();
    }


    /**
     * 刷新播放状态图标
     */
    private void freshPlayingIcon() {


        // Both states keep the icon visible. Only the playing state uses an animated drawable, and
        // it is started after being attached.
        if (mAudioPlayIcon != null) {
            if (MusicServiceUtil.isPlaying()) {
                // The cast requires this resource to be an animation-list drawable.
                AnimationDrawable animation = (AnimationDrawable) ContextCompat.getDrawable(getContext(), R.drawable.ic_equalizer_newyear_red_36dp);
                mAudioPlayIcon.setImageDrawable(animation);
                mAudioPlayIcon.setVisibility(View.VISIBLE);
                animation.start();
            } else {
                Drawable playDrawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_equalizer1_red_36dp);
                mAudioPlayIcon.setImageDrawable(playDrawable);
                mAudioPlayIcon.setVisibility(View.VISIBLE);
            }

        }
    }


    @Subscribe
    public void onEventpayOk(PayOkEvent event) {
        // The product ids from the payment event go to the active adapter, which marks matching
        // rows as bought.
        List<Integer> productidfromWeixins = event.productids;
        if (getTagQinziListAdapter() != null) {
            getTagQinziListAdapter().notifyItemChangeBuyed(productidfromWeixins);
        } else {
            getTagStoryListAdapter().notifyItemChangeBuyed(productidfromWeixins);
        }
    }

    @Subscribe
    public void onEventPlayState(EXOPlayStateEvent event) {
        // Every playback state change re-reads MusicServiceUtil.isPlaying() to redraw the icon.
        freshPlayingIcon();
    }

    @Override
    public void onDestroy() {
        BusProvider.getInstance().unregister(this);
        AnalysisBehaviorPointRecoder.tag_back();
        // Removes the active adapter's listener from the DownloaderManager singleton. If the
        // screen finished before an adapter existed, both getters return null and nothing is
        // removed.
        if (getTagQinziListAdapter() != null) {
            DownloaderManager.getInstance().removeFileDownloadListener(getTagQinziListAdapter().getFileDownloadListener());
        } else if (getTagStoryListAdapter() != null) {
            DownloaderManager.getInstance().removeFileDownloadListener(getTagStoryListAdapter().getFileDownloadListener());
        }

        super.onDestroy();
    }

}
