/*
 * Shows the stories and albums attached to one tag in a sectioned list with pull-to-refresh and
 * paging. The tag comes from a serialized extra put by startActivity or, when opened by a link,
 * from the link's id and title query parameters, and the screen closes at once unless both id and
 * name are non-empty. onRefresh asks for page 1 and rebuilds the whole list as an album section
 * followed by a story section, while onLoadMore appends later story pages only. Both parse the
 * response on an AsyncTask and apply it on the main thread, and they share paging state through
 * page, bCanloadMore, isStoryEmpty and isAlbumHasMore. While alive the screen follows play-state
 * and payment events on the event bus.
 */
package com.ks.kaishustory.pages.list;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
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
import com.ks.kaishustory.adapter.TagQinziListAdapter;
import com.ks.kaishustory.homepage.ui.adapter.TagStoryListAdapter;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.impl.RecycleViewActivityTwinklingRefresh;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.AblumBeanData;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.StoryAblumRecommend;
import com.ks.kaishustory.homepage.data.protocol.StoryAblumRecommendDataV230;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.StoryBeanData;
import com.ks.kaishustory.bean.TagBean;
import com.ks.kaishustory.bean.section.StoryAblumRecommendSection;
import com.ks.kaishustory.event.AudioIconClickEvent;
import com.ks.kaishustory.event.EXOPlayStateEvent;
import com.ks.kaishustory.event.PayOkEvent;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.storyaudioservice.MusicServiceUtil;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.ShareUtils;
import com.umeng.socialize.media.UMImage;
import com.zhy.http.okhttp.request.RequestCall;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;

/**
 * 点击某个标签下的所有的故事，这里也包括标签专辑下的所有故事
 */

public class TagStoryListActivity extends RecycleViewActivityTwinklingRefresh {
    /**
     * Extra keys written by startActivity and read in initView: BEAN carries the TagBean and QINZI
     * the Boolean that picks which adapter is built.
     */
    public static final String BEAN = "Bean";
    public static final String QINZI = "qinzi";

    /**
     * Section header titles; the two single-kind titles are joined to the story total with
     * TAGDIVDER, giving for example "故事;42", while the two album titles are used alone.
     */
    public static final String TAGONE_WEIKE = "微课";
    public static final String TAGONE_STORY = "故事";
    public static final String TAGSUM_WEIKE_ABLUM = "合辑";
    public static final String TAGSUM_STORY_ABLUM = "专辑";
    public static final String TAGDIVDER = ";";

    /**
     * Built lazily in getAdapter, and its concrete type depends on bqinzi, so bqinzi and tagBean
     * must be set before getAdapter first runs.
     */
    private BaseSectionQuickAdapter adapter;
    private TagBean tagBean;
    private ImageView mAudioPlayIcon;
    boolean bqinzi = false;//false story true qinzi
    /**
     * Latest total_count from a story list, written into story section headers; refreshes that
     * return no story list reuse the earlier value, which starts at 0.
     */
    private int sumStoryCount;
    private TextView tv_sum_story_count;
    private View          view_share;
    /**
     * Image for the share sheet, filled during refresh from the first album icon or, if still
     * empty, the first story icon; when empty the launcher icon is shared instead.
     */
    private String        mTempShareImgUrl;
    /**
     * Copied from the album list's more flag on each refresh that returns albums; onLoadMore only
     * reads it while isStoryEmpty is true.
     */
    private boolean isAlbumHasMore;

    @Override
    protected void initView(Bundle savedInstanceState) {
        AnalysisBehaviorPointRecoder.tag_show();
        Serializable dataBean = getIntent().getSerializableExtra(BEAN);
        if (dataBean != null) {
            // The value is unboxed straight from the extra, so any caller that sets BEAN must also
            // set QINZI, as startActivity does.
            bqinzi = (boolean) getIntent().getSerializableExtra(QINZI);
            tagBean = ((TagBean) dataBean);
        } else {
            if (tagBean == null) {
                //通过链接打开时，从链接参数中读取 id 和 title
                Uri uridata = getIntent().getData();
                if(uridata != null){
                    // A link without an id leaves tagBean null, and the activity then finishes
                    // below instead of loading.
                    String sid = uridata.getQueryParameter("id");
                    if (!TextUtils.isEmpty(sid)) {
                        String tt = uridata.getQueryParameter("title");
                        tagBean = new TagBean(sid, tt);
                    }
                }
            }
        }

        if (tagBean == null) {
            finish();
        } else {
            // Both id and name must be non-empty; finishing here happens before super.initView, so
            // no list, adapter or bus registration is set up for an unusable tag.
            if (null == tagBean.getTagid() || tagBean.getTagid().equals("") || null == tagBean.getTagname() || tagBean.getTagname().equals("")) {
                finish();
            } else {
                super.initView(savedInstanceState);

                // Paired with the unregister in onDestroy, so onEventpayOk and onEventPlayState
                // only run while this screen is alive.
                BusProvider.getInstance().register(this);


                view_share = findViewById(R.id.view_share);
                if (view_share != null) {
                    view_share.setVisibility(View.GONE);
                }
                mAudioPlayIcon = (ImageView) findViewById(R.id.title_audio_state_iv);
                // The icon handler only posts an AudioIconClickEvent; whatever reacts to it
                // listens on the bus.
                mAudioPlayIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BusProvider.getInstance().post(new AudioIconClickEvent());
                    }
                });

                // Shows the refresh indicator and loads the first page straight away, without
                // waiting for a user pull.
                showFreshingView();
                onRefresh();
            }
        }
    }

    @Override
    protected boolean isSwipteBackEnable() {
        return true;
    }

    /**
     * For sum 12 the header reads "共12个故事"; nothing changes while there is no header view.
     */
    private void setSumStoryCount(int sum) {
        if (headerView != null) {
            headerView.setVisibility(View.VISIBLE);
            tv_sum_story_count.setText("共" + sum + "个故事");
        }
    }

    /**
     * Called when a refresh finds neither stories nor albums, so only the empty placeholder shows.
     */
    private void setHeaderViewGone() {
        if (headerView != null) {
            headerView.setVisibility(View.GONE);
        }
    }

    /**
     * Set to true only by a refresh whose first story page is empty while albums have more. Until
     * a later refresh returns a story list, onLoadMore stops fetching stories.
     */
    private boolean isStoryEmpty;


    @Override
    protected String getUmPageName() {
        return "专辑展示内容页";
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_twinkling_storylist;
    }

    @Override
    protected BaseQuickAdapter getAdapter() {
        // Created once; later calls return the same instance, so the load-more listener and item
        // touch listener are added only once.
        if (adapter == null) {
            if (bqinzi) {
                adapter = new TagQinziListAdapter(tagBean);
                ((TagQinziListAdapter) adapter).setOnLoadMoreListener(this);
                getRecyclerView().addOnItemTouchListener(((TagQinziListAdapter) adapter).innerItemListener);
            } else {
                adapter = new TagStoryListAdapter(tagBean);
                ((TagStoryListAdapter) adapter).setOnLoadMoreListener(this);
                getRecyclerView().addOnItemTouchListener(((TagStoryListAdapter) adapter).innerItemListener);
            }
        }
        return adapter;
    }

    /**
     * Each accessor returns null unless the adapter is of its own kind, so callers test the qinzi
     * accessor first and fall back to the story one.
     */
    private TagQinziListAdapter getTagQinziListAdapter() {
        return bqinzi ? (TagQinziListAdapter) adapter : null;
    }

    private TagStoryListAdapter getTagStoryListAdapter() {
        return !bqinzi ? (TagStoryListAdapter) adapter : null;
    }

    @Override
    protected String getTitleName() {
        return (tagBean != null) ? (tagBean.getTagname()) : "故事列表";
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Playback or purchases may have changed while paused, so the icon and all rows are
        // redrawn on return.
        freshPlayingIcon();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLoadMore() {
        // The isStoryEmpty cases come first and stop paging whatever bCanloadMore says; when
        // albums still have more, the empty load-more view is shown before completing.
        if (isStoryEmpty && isAlbumHasMore) {
            adapterLoadEmptyMoreView();
            adapterLoadComplete();
        } else if (isStoryEmpty && !isAlbumHasMore) {
            adapterLoadComplete();
        } else if(!bCanloadMore ){
            adapterLoadComplete();
            endFreshingView();
        }else {
            // Asks for page + 1; on success page takes the server's page_no, so after page_no 2
            // the next call asks for page 3.
            HttpRequestHelper.tagRecommandStoryAndAblumList(tagBean.getTagid(), (page + 1), page_size, new StringCallbackRequestCall() {
                @Override
                public void onError(Call call, Exception e, int i) {
                    endFreshingView();
                }

                @Override
                public PublicUseBean onResponse(RequestCall requestcall, final String response, int id) {
                    // The refresh indicator is stopped as soon as a reply arrives, before the
                    // parse on the background thread.
                    endFreshingView();
                    new AsyncTask<Void, Void, StoryAblumRecommendDataV230>() {
                        @Override
                        protected StoryAblumRecommendDataV230 doInBackground(Void... voids) {
                            StoryAblumRecommendDataV230 recommendDate = StoryAblumRecommendDataV230.parse(response);
                            return recommendDate;
                        }

                        @Override
                        protected void onPostExecute(StoryAblumRecommendDataV230 recommendDate) {
                            super.onPostExecute(recommendDate);
                            if (recommendDate != null && recommendDate.errcode == 0 && recommendDate.result != null) {
                                StoryBeanData storyBeanData = recommendDate.result.storylist;
                                if (storyBeanData != null) {
                                    // Paging continues only if the server reports more and this
                                    // page was non-empty; more=true with an empty list still stops
                                    // further loads.
                                    bCanloadMore = storyBeanData.more && storyBeanData.list != null && storyBeanData.list.size() > 0;
                                    page = storyBeanData.page_no;
                                    List<StoryAblumRecommendSection> sections = new ArrayList<>();
                                    // A null list still reaches adapterLoadMore with an empty
                                    // section list, so the load-more state is ended.
                                    if (storyBeanData.list != null) {
                                        sumStoryCount = storyBeanData.total_count;
                                        for (int i = 0; i < storyBeanData.list.size(); i++) {
                                            StoryBean storyBean = storyBeanData.list.get(i);
                                            sections.add(new StoryAblumRecommendSection(new StoryAblumRecommend(storyBean, null)));
                                        }
                                    }
                                    adapterLoadMore(sections);
                                } else {
                                    endFreshingView();
                                }
                            } else {
                                endFreshingView();
                            }
                        }
                    }.execute();
                    // The parsed data is handled by the AsyncTask, so no result is handed back
                    // through this callback.
                    return null;
                }

                @Override
                public void netError() {
                    endFreshingView();
                }
            });
        }
    }

    @Override
    public void onRefresh() {
        // Resetting page to 0 makes the request ask for page 1 and the result replace the whole
        // list.
        page = 0;
        if (tagBean != null) {
            tagRecommandStoryAndAblumList();
        } else {
            endFreshingView();
        }
    }

    private void tagRecommandStoryAndAblumList() {
        HttpRequestHelper.tagRecommandStoryAndAblumList(tagBean.getTagid(), (page + 1), page_size, new StringCallbackRequestCall() {
            @Override
            public void onError(Call call, Exception e, int i) {
                endFreshingView();
            }

            @Override
            public PublicUseBean onResponse(RequestCall requestcall, final String response, int id) {
                endFreshingView();

                new AsyncTask<Void, Void, StoryAblumRecommendDataV230>() {
                    @Override
                    protected StoryAblumRecommendDataV230 doInBackground(Void... voids) {
                        StoryAblumRecommendDataV230 recommendDate = StoryAblumRecommendDataV230.parse(response);
                        return recommendDate;
                    }

                    @Override
                    protected void onPostExecute(StoryAblumRecommendDataV230 recommendDate) {
                        super.onPostExecute(recommendDate);
                        if (recommendDate != null && recommendDate.errcode == 0 && recommendDate.result != null) {
                            // Sections are built in display order: album header, albums, then
                            // story header and stories.
                            AblumBeanData ablumBeanData = recommendDate.result.albumlist;
                            StoryBeanData storyBeanData = recommendDate.result.storylist;
                            List<StoryAblumRecommendSection> sections = new ArrayList<>();
                            if (ablumBeanData != null && ablumBeanData.list != null) {

                                // The album more flag goes both to this field, for onLoadMore, and
                                // to the adapter, which holds its own copy.
                                isAlbumHasMore = ablumBeanData.more;
                                if (getTagQinziListAdapter() != null) {
                                    getTagQinziListAdapter().setAlbumMore(ablumBeanData.more);
                                } else {
                                    getTagStoryListAdapter().setAlbumMore(ablumBeanData.more);
                                }

                                for (int i = 0; i < ablumBeanData.list.size(); i++) {
                                    // The album header is added only before the first album, so an
                                    // empty album list adds no header.
                                    if (i == 0) {
                                        sections.add(new StoryAblumRecommendSection(true, (bqinzi ? TAGSUM_WEIKE_ABLUM : TAGSUM_STORY_ABLUM)));
                                        AblumBean ablumBeanZero = ablumBeanData.list.get(0);
                                        mTempShareImgUrl = ablumBeanZero.getIconurl();
                                    }
                                    AblumBean ablumBean = ablumBeanData.list.get(i);
                                    sections.add(new StoryAblumRecommendSection(new StoryAblumRecommend(null, ablumBean)));
                                }
                            }

                            if (storyBeanData != null && storyBeanData.list != null) {
                                bCanloadMore = storyBeanData.more && storyBeanData.list != null && storyBeanData.list.size() > 0;
                                page = storyBeanData.page_no;
                                sumStoryCount = storyBeanData.total_count;
                                // Cleared on every refresh that returns a story list and set again
                                // only when that list is empty while albums have more.
                                isStoryEmpty = false;
                                // An empty story page with more albums still gets a story header
                                // with the total, for example "故事;0", and the adapter is told the
                                // story list is empty; the loop below then adds nothing.
                                if (storyBeanData.list.isEmpty() && isAlbumHasMore && adapter != null) {
                                    isStoryEmpty = true;
                                    sections.add(new StoryAblumRecommendSection(true, (bqinzi ? TAGONE_WEIKE : TAGONE_STORY) + TAGDIVDER + sumStoryCount));
                                    if (getTagQinziListAdapter() != null) {
                                        getTagQinziListAdapter().setStoryListStatus(true);
                                    } else {
                                        getTagStoryListAdapter().setStoryListStatus(true);
                                    }
                                }

                                // The story header with the total is added just before the first
                                // story, so there is one story header per refresh.
                                for (int j = 0; j < storyBeanData.list.size(); j++) {
                                    if (j == 0) {
                                        sections.add(new StoryAblumRecommendSection(true, (bqinzi ? TAGONE_WEIKE : TAGONE_STORY) + TAGDIVDER + sumStoryCount));
                                        //先赋值给分享的图片
                                        if (TextUtils.isEmpty(mTempShareImgUrl)) {
                                            mTempShareImgUrl = storyBeanData.list.get(0).getIconurl();
                                        }
                                    }
                                    StoryBean storyBean = storyBeanData.list.get(j);
                                    sections.add(new StoryAblumRecommendSection(new StoryAblumRecommend(storyBean, null)));
                                }

                            } else {
                                // Without any story list, a story header is still added using the
                                // last known total, and the adapter is told the story list is
                                // empty; isStoryEmpty keeps its earlier value here.
                                if (getTagQinziListAdapter() != null) {
                                    sections.add(new StoryAblumRecommendSection(true, (bqinzi ? TAGONE_WEIKE : TAGONE_STORY) + TAGDIVDER + sumStoryCount));
                                    getTagQinziListAdapter().setStoryListStatus(true);
                                } else {
                                    sections.add(new StoryAblumRecommendSection(true, (bqinzi ? TAGONE_WEIKE : TAGONE_STORY) + TAGDIVDER + sumStoryCount));
                                    getTagStoryListAdapter().setStoryListStatus(true);
                                }
                            }

                            // An empty section list leaves the current rows untouched instead of
                            // clearing them.
                            if (sections.size() > 0) {
                                adapterFresh(sections);
                            }

                            // The empty placeholder is shown only when a story list came back and
                            // both it and the album list hold no items.
                            if (storyBeanData != null
                                    && ((storyBeanData == null || storyBeanData.list == null || storyBeanData.list.size() == 0)
                                    && (ablumBeanData == null || ablumBeanData.list == null || ablumBeanData.list.size() == 0))) {
                                setHeaderViewGone();
                                adapterEmptyWithoutTabLayout(R.drawable.ic_my_album, "还没有相关的专辑哦~", false, null);
                            }
                        }
                    }
                }.execute();
                return null;
            }

            @Override
            public void netError() {
                endFreshingView();
            }
        });
    }


    /**
     * Entry point for in-app navigation; the tag and flag travel as serializable extras under BEAN
     * and QINZI.
     */
    public static void startActivity(Context context, TagBean tagBean, boolean bQinzi) {
        Intent it = new Intent(context, TagStoryListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(BEAN, tagBean);
        bundle.putSerializable(QINZI, bQinzi);
        it.putExtras(bundle);
        context.startActivity(it);
    }

    protected void popShareSheet(String titleName) {
        // The placeholders AAA, BBB and CCC become the type "tag", the tag id and the URL-encoded
        // tag name; nothing is shared when there is no tag.
        String url = HttpRequestHelper.getH5ShareRequestUrl() + "?type=AAA&id=BBB&albumName=CCC";
        if (tagBean != null) {
            url = url.replace("AAA", "tag");
            url = url.replace("BBB", tagBean.getTagid() + "");
            String encodeName = tagBean.getTagname();
            try {
                // URLEncoder turns a space into "+"; if encoding fails, the raw name stays in the
                // link.
                encodeName = URLEncoder.encode(tagBean.getTagname(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            url = url.replace("CCC", encodeName);
            UMImage umxx;
            // Falls back to the launcher icon when neither an album nor a story icon was found
            // during refresh.
            if (TextUtils.isEmpty(mTempShareImgUrl)) {
                umxx = new UMImage(context, R.drawable.launch_icon);
            } else {
                umxx = new UMImage(context, mTempShareImgUrl);
            }
            String title = "" + tagBean.getTagname();
            String txt = "来自凯叔讲故事";
            ShareUtils.popShareSheetAblum(this, getTitleName(), "tag", false, url, title, txt, umxx);
        }
    }


    //刷新播放专辑图标
    private void freshPlayingIcon() {
        // The icon is shown in both states; only the playing drawable is cast to AnimationDrawable
        // and started, so that resource must be an animation.
        if (mAudioPlayIcon != null) {
            if (MusicServiceUtil.isPlaying()) {
                //播放
                AnimationDrawable animation = (AnimationDrawable) ContextCompat.getDrawable(getContext(), R.drawable.ic_equalizer_newyear_red_36dp);
                mAudioPlayIcon.setImageDrawable(animation);
                mAudioPlayIcon.setVisibility(View.VISIBLE);
                animation.start();
            } else {
                //不播放
                Drawable playDrawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_equalizer1_red_36dp);
                mAudioPlayIcon.setImageDrawable(playDrawable);
                mAudioPlayIcon.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Only the adapter kind in use is told which product ids were bought so it can redraw those
     * rows; a null or empty id list is ignored.
     */
    @Subscribe
    public void onEventpayOk(PayOkEvent event) {
        List<Integer> productids = event.productids;
        if (productids != null && productids.size() != 0) {
            if (getTagQinziListAdapter() != null) {
                getTagQinziListAdapter().notifyItemChangeBuyed(productids);
            } else {
                getTagStoryListAdapter().notifyItemChangeBuyed(productids);
            }
        }
    }



    /**
     * Play-state changes reuse the same icon update as onResume.
     */
    @Subscribe
    public void onEventPlayState(EXOPlayStateEvent event) {
        freshPlayingIcon();
    }


    @Override
    public void onDestroy() {
        // Unregisters from the bus, records the back event and removes the adapter's download
        // listener before super.onDestroy, so downloads stop calling back into this screen.
        BusProvider.getInstance().unregister(this);
        AnalysisBehaviorPointRecoder.tag_back();
        if (getTagQinziListAdapter() != null) {
            DownloaderManager.getInstance().removeFileDownloadListener(getTagQinziListAdapter().getFileDownloadListener());
        } else if (getTagStoryListAdapter() != null) {
            DownloaderManager.getInstance().removeFileDownloadListener(getTagStoryListAdapter().getFileDownloadListener());
        }
        super.onDestroy();
    }

}
