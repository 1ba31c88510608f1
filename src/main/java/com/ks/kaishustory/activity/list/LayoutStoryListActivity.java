/*
 * Shows the stories and albums of one layout, identified by the integer id, title and type passed
 * as intent extras, in a paged list with a share link and a play-state icon. initView validates
 * the extras and then calls onRefresh, which requests the first page; its callback builds album
 * and story sections with headers and replaces the adapter content. onLoadMore then appends later
 * pages of stories only. Both paths share page, bCanloadMore, isStoryEmpty, isAlbumHasMore and the
 * share image URL. Bus events for payment and playback update the adapter and icon until onDestroy
 * unregisters.
 */
package com.ks.kaishustory.activity.list;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.finalteam.filedownloaderfinal.DownloaderManager;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ks.kaishustory.R;
import com.ks.kaishustory.activity.impl.RecycleViewActivity_New;
import com.ks.kaishustory.homepage.ui.adapter.LayoutStoryListAdapter;
import com.ks.kaishustory.adapter.MyListTypeSection;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.AblumBeanData;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.StoryAblumRecommend;
import com.ks.kaishustory.homepage.data.protocol.StoryAblumRecommendDataV230;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.StoryBeanData;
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

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;

public class LayoutStoryListActivity extends RecycleViewActivity_New {

    /**
     * Created lazily by getAdapter and reused afterwards; several methods null-check it because
     * callbacks can arrive before it exists.
     */
    private LayoutStoryListAdapter adapter;
    /**
     * Copied from the album list's more flag on refresh; onLoadMore reads it together with
     * isStoryEmpty.
     */
    private boolean isAlbumHasMore;
    /**
     * Set only when the first page has no stories but albums have more; after that onLoadMore
     * stops requesting pages.
     */
    private boolean isStoryEmpty;
    private int sumStoryCount;
    private TextView tv_sum_story_count;
    private View view_share;
    /**
     * Icon for the share card: the first album's icon, else the first story's icon; it is not
     * cleared on refresh, so an older value can remain.
     */
    private String mTempShareImgUrl;
    private ImageView mAudioPlayIcon;

    private int layoutid;
    private String layoutString;
    private String layouttype;
    private String layoutTileJsonText;


    @Override
    protected void initView(Bundle savedInstanceState) {
        // The extras are read back as Serializable because startActivity stores them with
        // putSerializable.
        layoutid = (Integer) getIntent().getSerializableExtra("layoutid");
        layoutString = (String) getIntent().getSerializableExtra("layoutString");
        layouttype = (String) getIntent().getSerializableExtra("layouttype");
        // A non-positive id ends the screen before super.initView, so no views, bus registration
        // or request are set up.
        if (layoutid <= 0) {
            finish();
            return;
        }
        if (TextUtils.isEmpty(layoutString)) {
            layoutString = "故事列表";
        }
        // The title is wrapped as {"title": ...} JSON, and the same text is sent on show here and
        // on back in onDestroy.
        JSONObject titleJson= new JSONObject();
        titleJson.put("title",layoutString);
        layoutTileJsonText=titleJson.toString();
        AnalysisBehaviorPointRecoder.layout_show(layoutTileJsonText);
        super.initView(savedInstanceState);
        // Registration lets the @Subscribe methods below receive payment and play-state events; it
        // is undone in onDestroy.
        BusProvider.getInstance().register(this);
        view_share = findViewById(R.id.view_share);
        if (view_share != null) {
            view_share.setVisibility(View.GONE);
        }
        mAudioPlayIcon = (ImageView) findViewById(R.id.title_audio_state_iv);
        // The click is only posted as an AudioIconClickEvent; whichever subscriber takes that
        // event decides what happens.
        mAudioPlayIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BusProvider.getInstance().post(new AudioIconClickEvent());
            }
        });
        // The loading indicator is shown before the first request; every callback path ends it
        // through endFreshingView.
        showFreshingView();
        onRefresh();
    }

    @Override
    protected boolean isSwipteBackEnable() {
        return true;
    }

    /**
     * The count header appears only when headerView exists, e.g. "共25个故事" for 25 stories.
     */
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
        // Listeners are attached only on first creation, so repeated calls from the base class do
        // not add duplicate item-touch listeners.
        if (adapter == null) {
            adapter = new LayoutStoryListAdapter(layoutid, layoutString);
            adapter.setOnLoadMoreListener(this);
            getRecyclerView().addOnItemTouchListener(adapter.innerItemListner);
            return adapter;
        } else {
            return adapter;
        }
    }

    @Override
    protected String getTitleName() {
        return layoutString != null ? layoutString : "故事列表";
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected void onResume() {
        // Refreshing the icon and rebinding rows on resume picks up play or download changes made
        // while the screen was hidden.
        super.onResume();
        freshPlayingIcon();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLoadMore() {
        // An empty first story page with more albums shows the adapter's empty-more view and stops
        // paging instead of requesting.
        if (isStoryEmpty && isAlbumHasMore) {
            adapterLoadEmptyMoreView();
            adapterLoadComplete();
            return;
        }
        if (isStoryEmpty && !isAlbumHasMore) {
            adapterLoadComplete();
            return;
        }
        // bCanloadMore comes from the last response, so after a page with more=false or no items
        // no further request is sent.
        if (!bCanloadMore) {
            adapterLoadComplete();
            endFreshingView();
            return;
        }

        // Requests the page after the current one: after a refresh that returned page_no 1 this
        // asks for page 2, and page then takes the server's page_no.
        boolean sendRet = HttpRequestHelper.layoutStoryAndAblumList(layoutid, "", page + 1, page_size,
                new StringCallbackRequestCall() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        endFreshingView();
                    }

                    @Override
                    public PublicUseBean onResponse(RequestCall requestcall, String response, int id) {
                        endFreshingView();
                        StoryAblumRecommendDataV230 recommendDate = StoryAblumRecommendDataV230.parse(response);
                        // Failed parses, error codes and missing results only stop the indicator;
                        // the list and paging state stay as they were.
                        if (recommendDate == null || recommendDate.errcode != 0 || recommendDate.result == null) {
                            endFreshingView();
                            return recommendDate;
                        }
                        StoryBeanData storyBeanData = recommendDate.result.storylist;
                        if (storyBeanData != null) {
                            // Paging continues only when the server says more and this page had
                            // items, so more=true with an empty list still stops.
                            bCanloadMore = (storyBeanData.more && storyBeanData.list != null && storyBeanData.list.size() > 0);
                            page = storyBeanData.page_no;

                            // Load-more adds story rows only, without section headers, because the
                            // headers were built by the first page.
                            List<MyListTypeSection> storyList = new ArrayList<>();

                            if (storyBeanData.list != null) {
                                sumStoryCount = storyBeanData.total_count;
                                for (int ii = 0; ii < storyBeanData.list.size(); ii++) {
                                    StoryBean storyBean = storyBeanData.list.get(ii);
                                    MyListTypeSection section = new MyListTypeSection(new StoryAblumRecommend(storyBean, null));
                                    storyList.add(section);
                                }
                            }
                            adapterLoadMore(storyList);
                        } else {
                            endFreshingView();
                        }
                        return recommendDate;
                    }
                });
        // A false return means no request went out and no callback will run, so the indicator is
        // stopped here.
        if (!sendRet) {
            endFreshingView();
        }
    }

    @Override
    public void onRefresh() {
        // Resetting page to 0 makes tagRecommandStoryAndAblumList request page 1.
        page = 0;
        if (layoutid > 0)
            tagRecommandStoryAndAblumList();
        else
            endFreshingView();
    }


    /**
     * 查询专辑推荐列表
     */
    private void tagRecommandStoryAndAblumList() {
        boolean sendRet = HttpRequestHelper.layoutStoryAndAblumList(layoutid, "", page + 1, page_size,
                new StringCallbackRequestCall() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        endFreshingView();
                    }

                    @Override
                    public PublicUseBean onResponse(RequestCall requestcall, String response, int id) {
                        endFreshingView();
                        StoryAblumRecommendDataV230 recommendDate = StoryAblumRecommendDataV230.parse(response);
                        if (recommendDate == null || recommendDate.errcode != 0) {
                            return recommendDate;
                        }
                        if (recommendDate.result == null) {
                            return recommendDate;
                        }
                        AblumBeanData ablumBeanData = recommendDate.result.albumlist;
                        StoryBeanData storyBeanData = recommendDate.result.storylist;

                        List<MyListTypeSection> list = new ArrayList<>();

                        // The "专辑" header goes in before the first album only, so the album block
                        // is one header followed by one row per album.
                        if (ablumBeanData != null && ablumBeanData.list != null) {
                            isAlbumHasMore = ablumBeanData.more;
                            if (adapter != null) {
                                adapter.setAlbumMore(ablumBeanData.more);
                            }
                            for (int ii = 0; ii < ablumBeanData.list.size(); ii++) {
                                // The first album's icon always replaces mTempShareImgUrl when
                                // albums are present.
                                if (ii == 0) {
                                    MyListTypeSection section = new MyListTypeSection(true, "专辑");
                                    list.add(section);

                                    //从第一张专辑图片开始作为分享的图片
                                    AblumBean ablumBeanZero = ablumBeanData.list.get(0);
                                    mTempShareImgUrl = ablumBeanZero.getIconurl();
                                }
                                AblumBean ablumBean = ablumBeanData.list.get(ii);
                                MyListTypeSection section = new MyListTypeSection(new StoryAblumRecommend(null, ablumBean));
                                list.add(section);
                            }
                        }
                        if (storyBeanData != null && storyBeanData.list != null) {
                            bCanloadMore = (storyBeanData.more && storyBeanData.list != null && storyBeanData.list.size() > 0);
                            page = storyBeanData.page_no;
                            sumStoryCount = storyBeanData.total_count;
                            // With no stories but more albums, a story header is still added and
                            // the adapter is flagged, and isStoryEmpty makes onLoadMore show the
                            // empty-more view.
                            if (storyBeanData.list.isEmpty()) {
                                if (isAlbumHasMore) {
                                    if (adapter != null) {
                                        isStoryEmpty = true;
                                        // Header text joins the section name and the total with a
                                        // semicolon, e.g. 25 stories give "故事;25".
                                        MyListTypeSection section = new MyListTypeSection(true, "故事;" + sumStoryCount);
                                        list.add(section);
                                        adapter.setStoryListStatus(true);
                                    }
                                }
                            }

                            for (int ii = 0; ii < storyBeanData.list.size(); ii++) {
                                if (ii == 0) {
                                    MyListTypeSection section = new MyListTypeSection(true, "故事;" + sumStoryCount);
                                    list.add(section);
                                    // A story icon is used for sharing only when no album icon was
                                    // set.
                                    if (TextUtils.isEmpty(mTempShareImgUrl)) {
                                        mTempShareImgUrl = storyBeanData.list.get(0).getIconurl();
                                    }
                                }
                                StoryBean storyBean = storyBeanData.list.get(ii);
                                MyListTypeSection section = new MyListTypeSection(new StoryAblumRecommend(storyBean, null));
                                list.add(section);
                            }
                        } else {
                            if (adapter != null) {
                                MyListTypeSection section = new MyListTypeSection(true, "故事;" + sumStoryCount);
                                list.add(section);
                                adapter.setStoryListStatus(true);
                            }
                        }

                        // An empty result leaves the previous content in place; only a non-empty
                        // list replaces it.
                        if (list.size() > 0) {
                            adapterFresh(list);
                        }
                        // The empty view appears only when a story block came back with no items
                        // and there were no albums; a missing story block does not trigger it.
                        if (storyBeanData != null && (storyBeanData.list == null || storyBeanData.list.size() == 0) && (ablumBeanData == null || ablumBeanData.list == null || ablumBeanData.list.size() == 0)) {
                            setHeaderViewGone();
                            adapterEmpty(-1, "该标签下没有故事", false);
                        }
                        return recommendDate;
                    }
                });
        if (!sendRet) {
            endFreshingView();
        }
    }

    /**
     * 启动方式，直接启动一个窗体
     */
    public static void startActivity(Context context, int layoutid, String layoutString, String layouttype) {
        // These keys must match the ones read in initView, and layoutid must be present there
        // because it is unboxed directly.
        Intent it = new Intent(context, LayoutStoryListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("layoutid", layoutid);
        bundle.putSerializable("layoutString", layoutString);
        bundle.putSerializable("layouttype", layouttype);
        it.putExtras(bundle);
        context.startActivity(it);
    }

    protected void popShareSheet(String title) {
        // AAA, BBB and CCC are placeholders replaced below with the type "layout", the id and the
        // encoded title.
        String shareUrl = HttpRequestHelper.getH5ShareRequestUrl() + "?type=AAA&id=BBB&albumName=CCC";
        if (layoutid > 0) {
            shareUrl = shareUrl.replace("AAA", "layout");
            shareUrl = shareUrl.replace("BBB", "" + layoutid);
            String encodeName = layoutString;
            try {
                // The title is URL-encoded so spaces and Chinese characters survive in the query;
                // if encoding throws, the raw title is used.
                encodeName = URLEncoder.encode(layoutString, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            shareUrl = shareUrl.replace("CCC", encodeName);
            UMImage imgUrl;
            // Without a cached icon URL the share card falls back to the bundled launch icon.
            if (TextUtils.isEmpty(mTempShareImgUrl)) {
                imgUrl = new UMImage(context, R.drawable.launch_icon);
            } else {
                imgUrl = new UMImage(context, mTempShareImgUrl);
            }
            // The passed title is ignored and replaced by the layout title.
            title = layoutString + "";
            String content = "凯叔讲故事-没有故事不成童年";
            ShareUtils.popShareSheetAblum(this, getTitleName(), "layout", false, shareUrl, title, content, imgUrl);
        }
    }

    private void dialogCopyLink() {
        // Builds the same link as popShareSheet, then copies it instead of opening the share
        // sheet.
        String shareUrl = HttpRequestHelper.getH5ShareRequestUrl() + "?type=AAA&id=BBB&albumName=CCC";
        if (layoutid > 0) {
            shareUrl = shareUrl.replace("AAA", "layout");
            shareUrl = shareUrl.replace("BBB", "" + layoutid);
            String encodeName = layoutString;
            try {
                encodeName = URLEncoder.encode(layoutString, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            shareUrl = shareUrl.replace("CCC", encodeName);
            ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText(shareUrl);
            ToastUtil.showMessage("复制成功");
            // The share dialog is closed once the link is copied; nothing happens when layoutid is
            // not positive.
            ShareUtils.dismissShareDialog();
        }
    }

    private void dialogFavorAblum() {
        ShareUtils.dismissShareDialog();
    }

    /**
     * 更新播放状态
     */
    private void freshPlayingIcon() {
        if (mAudioPlayIcon != null) {
            // Playing shows the animated equalizer drawable and starts it; otherwise a static one
            // is shown. Either way the icon becomes visible.
            if (MusicServiceUtil.isPlaying()) {
                AnimationDrawable animationDrawable = (AnimationDrawable) ContextCompat.getDrawable(getContext(),
                        R.drawable.ic_equalizer_newyear_red_36dp);
                mAudioPlayIcon.setImageDrawable(animationDrawable);
                mAudioPlayIcon.setVisibility(View.VISIBLE);
                animationDrawable.start();
            } else {
                Drawable playDrawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_equalizer1_red_36dp);
                mAudioPlayIcon.setImageDrawable(playDrawable);
                mAudioPlayIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 支付成功，则重新刷新列表的购买情况
     */
    @Subscribe
    public void onEventpayOk(PayOkEvent event) {
        // The paid product ids are passed to the adapter so matching rows can show as bought
        // without reloading the list.
        List<Integer> productidfromWeixins = event.productids;
        if (adapter != null) {
            adapter.notifyItemChangeBuyed(productidfromWeixins);
        }
    }

    /**
     * 播放状态改变，刷新播放图标
     */
    @Subscribe
    public void onEventPlayState(EXOPlayStateEvent event) {
        // Redraws the icon for any play-state change, using MusicServiceUtil rather than the
        // event's contents.
        freshPlayingIcon();
    }

    @Override
    public void onDestroy() {
        // Sends the same title JSON as on show, so the two analytics points pair up.
        AnalysisBehaviorPointRecoder.layout_back(layoutTileJsonText);
        BusProvider.getInstance().unregister(this);
        // The adapter's download listener is removed so the download manager no longer calls back
        // into a destroyed screen; null is passed when no adapter was created.
        DownloaderManager.getInstance().removeFileDownloadListener(adapter != null ? adapter.getFileDownloadListener() : null);
        super.onDestroy();
    }


}
