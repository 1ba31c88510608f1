/*
 * Shows the stories and albums for one layout id passed in the Intent, fetched from the server and
 * fed to a sectioned recycler adapter. initView reads the extras, records a show event, registers
 * on the event bus and starts the first load through onRefresh. tagRecommandStoryAndAblumList
 * builds the first page's album and story sections, and onLoadMore appends later story pages; both
 * share the page, bCanloadMore, isStoryEmpty and isAlbumHasMore fields. Bus events for payment and
 * playback refresh the adapter and the title audio icon, and onDestroy records a back event,
 * unregisters from the bus and detaches the adapter's download listener.
 */
package com.ks.kaishustory.pages.list;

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
import com.ks.kaishustory.homepage.ui.adapter.LayoutStoryListAdapter;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.impl.RecycleViewActivityTwinklingRefresh;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.AblumBeanData;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.StoryAblumRecommend;
import com.ks.kaishustory.homepage.data.protocol.StoryAblumRecommendDataV230;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.StoryBeanData;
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

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;

public class LayoutStoryListActivity extends RecycleViewActivityTwinklingRefresh {

    /**
     * Taken from the server's total_count on each successful page and written into the story
     * section header text after a semicolon.
     */
    private int sumStoryCount; // 该上级tag下面的所有故事数
    /**
     * Must be positive: initView finishes on a non-positive id and onRefresh skips the request.
     */
    private int layoutid;
    private String layoutString;
    private String layouttype;
    /**
     * JSON text {"title": layoutString}, built once in initView and reused for both the show and
     * back events so they carry the same title.
     */
    private String layoutTileJsonText;

    private View view_share;
    private TextView tv_sum_story_count;
    /**
     * Created lazily by getAdapter and reused afterwards.
     */
    private LayoutStoryListAdapter adapter;

    private ImageView mAudioPlayIcon;
    @Override
    protected void initView(Bundle savedInstanceState) {
        // Keys and types match those written by startActivity through putSerializable; the boxed
        // Integer is unboxed here.
        layoutid = (int)getIntent().getSerializableExtra("layoutid");
        layoutString = (String) getIntent().getSerializableExtra("layoutString");
        layouttype = (String) getIntent().getSerializableExtra("layouttype");
        // Returning before super.initView means no base setup, bus registration or request happens
        // for an invalid id.
        if(layoutid <= 0) {
            finish();
            return;
        }
        // A null or empty title is replaced by the default, so the title bar, the analytics JSON
        // and the adapter all get a non-empty label.
        if (TextUtils.isEmpty(layoutString)){
            layoutString = "故事列表";
        }

        // 统计埋点 - 提前准备json
        JSONObject titleJson = new JSONObject();
        titleJson.put("title", layoutString);
        layoutTileJsonText = titleJson.toString();

        // 统计埋点 - 展示
        AnalysisBehaviorPointRecoder.layout_show(layoutTileJsonText);

        // layoutid and layoutString, which getAdapter and getTitleName read, are already set
        // before the base setup runs.
        super.initView(savedInstanceState);
        // Enables the @Subscribe handlers below; onDestroy unregisters it.
        BusProvider.getInstance().register(this);

        view_share =  findViewById(R.id.view_share);
        // The share view may be missing from the layout, so it is hidden only when found.
        if(view_share != null){
            view_share.setVisibility(View.GONE);
        }

        mAudioPlayIcon = (ImageView)findViewById(R.id.title_audio_state_iv);
        mAudioPlayIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only posts the event; this activity has no handler for AudioIconClickEvent.
                BusProvider.getInstance().post(new AudioIconClickEvent());
            }
        });

        // The first page is requested directly instead of waiting for a pull gesture.
        showFreshingView();
        onRefresh();
    }

    @Override
    protected boolean isSwipteBackEnable() {
        return true;
    }

    private void setSumStoryCount(int sum) {
        if(headerView!=null) {
            headerView.setVisibility(View.VISIBLE);
            tv_sum_story_count.setText("共"+sum+"个故事");
        }
    }

    /**
     * Hides the header when the refresh finds neither albums nor stories.
     */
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
        // Listeners are attached only when the adapter is first created, so repeated calls add no
        // duplicate item-touch listener to the RecyclerView.
        if (adapter == null) {
            adapter = new LayoutStoryListAdapter(layoutid, layoutString);
            adapter.setOnLoadMoreListener(this);
            getRecyclerView().addOnItemTouchListener(adapter.innerItemListner);
        }
        return adapter;
    }

    @Override
    protected String getTitleName() {
        // Same default as initView, for calls that see a null title.
        return layoutString !=null? layoutString:"故事列表";
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws the icon and every row so they match playback and item state that changed while
        // the activity was hidden.
        freshPlayingIcon();
        if(adapter!=null){
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Set from the album list's more flag on refresh; with isStoryEmpty it picks the onLoadMore
     * branch.
     */
    private boolean isAlbumHasMore;
    /**
     * True only when the first page had an empty story list while more albums exist.
     */
    private boolean isStoryEmpty;


    // 底部加载时走到这里，请求下一页数据，最后调用适配器的加载完成和数据插入
    @Override
    public void onLoadMore() {

        // No stories but more albums shows the adapter's empty-more view; no stories and no more
        // albums just completes; otherwise the next story page is fetched.
        if (isStoryEmpty && isAlbumHasMore){ //此时没有故事，但有专辑。
            adapterLoadEmptyMoreView();
            adapterLoadComplete();
        }else if (isStoryEmpty && !isAlbumHasMore){ //此时没有故事，也没有专辑。
            adapterLoadComplete();
        }else{
            // bCanloadMore is false after a page whose more flag was false or whose list was
            // empty, so loading stops.
            if (!bCanloadMore) {// 显示数据已经加载完毕。
                adapterLoadComplete();
                endFreshingView();
            } else {
                // 获取下一页故事信息
                HttpRequestHelper.layoutStoryAndAblumList(layoutid, "", (page + 1), page_size, new StringCallbackRequestCall() { // tip:请求参数
                    @Override
                    public PublicUseBean onResponse(RequestCall requestcall, String response, int id) {
                        endFreshingView();
                        StoryAblumRecommendDataV230 recommendDate = StoryAblumRecommendDataV230.parse(response);
                        if(recommendDate!=null && recommendDate.errcode==0 && recommendDate.result!=null) {// tip:请求成功
                            StoryBeanData storyBeanData = recommendDate.result.storylist;
                            if(storyBeanData!=null) {
                                // An empty list stops further loading even when the server still
                                // reports more.
                                bCanloadMore = storyBeanData.more && (storyBeanData.list != null && storyBeanData.list.size() > 0);
                                // page follows the server's page_no rather than being incremented
                                // locally, so the next request is page_no + 1.
                                page = storyBeanData.page_no;

                                List<StoryAblumRecommendSection> sections = new ArrayList<>();
                                // Later pages add only story rows with no header, since the header
                                // was added on the first page.
                                if(storyBeanData.list!=null){
                                    sumStoryCount = storyBeanData.total_count;
                                    for(int i=0;i<storyBeanData.list.size(); i++){
                                        StoryBean storyBean = storyBeanData.list.get(i);
                                        sections.add(new StoryAblumRecommendSection(new StoryAblumRecommend(storyBean,null)));
                                    }
                                }
                                adapterLoadMore(sections);
                            }else{
                                endFreshingView();
                                adapterLoadComplete();
                            }
                        }else{
                            // 请求onLoadMore数据失败
                            endFreshingView();
                            // errcode other than 0, a null result or an unparseable response shows
                            // the adapter's load error state.
                            adapterLoadError();
                        }
                        return recommendDate;
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // 请求onLoadMore数据失败
                        endFreshingView();
                        adapterLoadError();
                    }

                    @Override
                    public void netError() {
                        endFreshingView();
                        adapterLoadError();
                    }

                });

            }
        }

    }

    // 刷新，则会走到这里，需要自己处理数据请求，最后调用适配器的加载完成和数据插入
    @Override
    public void onRefresh() {
        // Reset so the request below asks for page 1.
        page=0;
        if(layoutid>0) {
            tagRecommandStoryAndAblumList();  //查询列表
        }else{
            endFreshingView();
        }
    }

    /**
     * Builds the first page as an album header plus album rows, then a story header carrying the
     * total plus story rows; 2 albums, 3 stories and total_count 40 give [album header, A1, A2,
     * "故事;40", S1, S2, S3].
     */
    private void tagRecommandStoryAndAblumList() {
        HttpRequestHelper.layoutStoryAndAblumList(layoutid, "", (page + 1), page_size, new StringCallbackRequestCall() { // tip:请求参数
            @Override
            public PublicUseBean onResponse(RequestCall requestcall, String response, int id) {
                endFreshingView();
                StoryAblumRecommendDataV230 recommendDate = StoryAblumRecommendDataV230.parse(response);
                // On a failed or unparseable response the list is left unchanged and only the
                // refresh indicator stops.
                if(recommendDate!=null && recommendDate.errcode==0) {// tip:请求成功
                    if (recommendDate.result != null) {
                        AblumBeanData ablumBeanData = recommendDate.result.albumlist;
                        StoryBeanData storyBeanData = recommendDate.result.storylist;

                        List<StoryAblumRecommendSection> sections = new ArrayList<>();
                        if (ablumBeanData != null && ablumBeanData.list != null) {
                            isAlbumHasMore = ablumBeanData.more;
                            if (adapter!= null)adapter.setAlbumMore(ablumBeanData.more);
                            for (int i = 0; i < ablumBeanData.list.size(); i++) {
                                // The header goes before the first album only, and that album's
                                // icon becomes the share image.
                                if (i == 0) {
                                    StoryAblumRecommendSection section = new StoryAblumRecommendSection(true, "专辑");
                                    sections.add(section);
                                    AblumBean ablumBean = ablumBeanData.list.get(0);
                                    mTempShareImgUrl = ablumBean.getIconurl();
                                }
                                AblumBean ablumBean = ablumBeanData.list.get(i);
                                sections.add(new StoryAblumRecommendSection(new StoryAblumRecommend(null, ablumBean)));
                            }
                        }
                        if (storyBeanData != null && storyBeanData.list != null) {
                            bCanloadMore = storyBeanData.more && (storyBeanData.list != null && storyBeanData.list.size() > 0);
                            page = storyBeanData.page_no;
                            sumStoryCount = storyBeanData.total_count;
                            isStoryEmpty = false;
                            // With no stories but more albums, a story header is still added and
                            // the adapter is flagged, and isStoryEmpty makes onLoadMore skip story
                            // requests.
                            if (storyBeanData.list.isEmpty() && isAlbumHasMore && adapter != null){          //没有故事，有专辑，并且故事要在专辑后展示
                                isStoryEmpty = true;
                                StoryAblumRecommendSection section = new StoryAblumRecommendSection(true, "故事;" + sumStoryCount);
                                sections.add(section);
                                adapter.setStoryListStatus(true);
                            }
                            for (int i = 0; i < storyBeanData.list.size(); i++) {   //添加故事标题及故事条目
                                if (i == 0) {
                                    StoryAblumRecommendSection section = new StoryAblumRecommendSection(true, "故事;" + sumStoryCount);
                                    sections.add(section);

                                    // The first story's icon is used for sharing only when no
                                    // album icon was captured.
                                    if (TextUtils.isEmpty(mTempShareImgUrl)) {
                                        mTempShareImgUrl = storyBeanData.list.get(0).getIconurl();
                                    }
                                }
                                StoryBean storyBean = storyBeanData.list.get(i);
                                sections.add(new StoryAblumRecommendSection(new StoryAblumRecommend(storyBean, null)));
                            }
                        }else if (adapter != null){        //没有故事列表时只添加故事标题
                            sections.add(new StoryAblumRecommendSection(true, "故事;" + sumStoryCount));
                            adapter.setStoryListStatus(true);
                        }

                        // The adapter is refreshed only when there is something to show, so an
                        // empty result keeps the previous content.
                        if (sections.size() > 0) {
                            adapterFresh(sections);
                        }
                        // The empty state is shown only when the story list object exists and both
                        // the story and album lists are empty.
                        if (storyBeanData != null && ((storyBeanData.list == null || storyBeanData.list.size() == 0) && (ablumBeanData == null || ablumBeanData.list == null || ablumBeanData.list.size() == 0))) {  //专辑及故事都不存在
                            setHeaderViewGone();
                            adapterEmpty(-1, "该标签下没有故事", false);
                        }
                    }
                }
                return recommendDate;
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // Refresh failures only stop the indicator; the current list stays.
                endFreshingView();
            }

            @Override
            public void netError() {
                endFreshingView();
            }

        });
    }

    /**
     * Entry point; the extra keys must match those read in initView.
     */
    public static void startActivity(Context context, int layoutid, String layoutString, String layouttype) {
        Intent it = new Intent(context, LayoutStoryListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("layoutid", layoutid);
        bundle.putSerializable("layoutString", layoutString);
        bundle.putSerializable("layouttype", layouttype);
        it.putExtras(bundle);
        context.startActivity(it);
    }



    private String mTempShareImgUrl;     // 分享相关参数


    protected void popShareSheet(String titleName) {
        // Placeholders AAA, BBB and CCC are replaced below; layoutid 15 with title "Bedtime
        // Stories" yields type=layout&id=15&albumName=Bedtime+Stories.
        String url = HttpRequestHelper.getH5ShareRequestUrl() + "?type=AAA&id=BBB&albumName=CCC";
        if(layoutid > 0) {
            url = url.replace("AAA", "layout");
            url = url.replace("BBB", ""+layoutid);
            String encodeName = layoutString;
            try {
                // If encoding fails, the raw title stays in encodeName and is inserted as is.
                encodeName = URLEncoder.encode(layoutString, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            url = url.replace("CCC", encodeName);
            UMImage umImage;
            // Falls back to the app's launch icon when neither an album nor a story icon was
            // captured during the refresh.
            if(TextUtils.isEmpty(mTempShareImgUrl)) {
                umImage = new UMImage(context, R.drawable.launch_icon);
            }else {
                umImage = new UMImage(context, mTempShareImgUrl);
            }

            String titleStr = ""+layoutString;
            String descStr = "来自凯叔讲故事";
            ShareUtils.popShareSheetAblum(LayoutStoryListActivity.this,getTitleName(),"layout", false, url, titleStr,descStr,umImage);
        }
    }


    /**
     * 刷新播放中声音图标
     */
    private void freshPlayingIcon(){
        if(mAudioPlayIcon!=null) {
            // While playing, the animated equalizer drawable is set and started; otherwise a
            // static drawable is set, and the icon is made visible in both cases.
            if(MusicServiceUtil.isPlaying()){
                AnimationDrawable animtionDrawable = (AnimationDrawable)ContextCompat.getDrawable(getContext(),R.drawable.ic_equalizer_newyear_red_36dp);
                mAudioPlayIcon.setImageDrawable(animtionDrawable);
                mAudioPlayIcon.setVisibility(View.VISIBLE);
                animtionDrawable.start();
            }else{
                Drawable playDrawable = ContextCompat.getDrawable(getContext(),R.drawable.ic_equalizer1_red_36dp);
                mAudioPlayIcon.setImageDrawable(playDrawable);
                mAudioPlayIcon.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * @function: 支付成功的消息处理
     * @param event
     */
    @Subscribe
    public void onEventpayOk(PayOkEvent event) {
        List<Integer> productids = event.productids;
        // Only a non-empty list of product ids is passed on, for the adapter to mark those items
        // as bought.
        if(productids!=null && productids.size()!=0 && adapter!=null) {
            adapter.notifyItemChangeBuyed(productids);
        }
    }
    /**
     * @function: 播放开始或结束的消息处理
     * @param event
     */
    @Subscribe
    public void onEventPlayState(EXOPlayStateEvent event) {
        // Called when playback starts or stops, so the title icon follows the player.
        freshPlayingIcon();
    }

    @Override
    public void onDestroy() {

        // Uses the same JSON text as the show event in initView.
        AnalysisBehaviorPointRecoder.layout_back(layoutTileJsonText);

        BusProvider.getInstance().unregister(this);
        // Detaches the adapter's download listener from the shared manager, passing null if the
        // adapter was never created.
        DownloaderManager.getInstance().removeFileDownloadListener(adapter !=null? adapter.getFileDownloadListener():null);
        super.onDestroy();
    }

}
