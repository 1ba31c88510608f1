/*
 * Shows a paged list of story and album sections for one layout id, with a presenter doing the
 * requests and reporting back through the LayoutStoryView callbacks. initView reads the intent
 * extras, logs a show event, registers on the event bus and starts the first refresh. The
 * presenter callbacks set the shared paging state: bCanloadMore, page, isAlbumHasMore and
 * isStoryEmpty. onLoadMore checks that state before asking for the next page. Pay and play-state
 * events update the adapter, and onDestroy logs the leave event and undoes the registrations.
 */
package com.ks.kaishustory.homepage.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.finalteam.filedownloaderfinal.DownloaderManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.base.activity.impl.RecycleViewActivityTwinklingRefresh;
import com.ks.kaishustory.bean.section.StoryAblumRecommendSection;
import com.ks.kaishustory.event.EXOPlayStateEvent;
import com.ks.kaishustory.event.PayOkEvent;
import com.ks.kaishustory.homepage.presenter.LayoutStoryListPresenter;
import com.ks.kaishustory.homepage.presenter.view.LayoutStoryView;
import com.ks.kaishustory.homepage.ui.adapter.LayoutStoryListAdapter;
import com.ks.kaishustory.utils.BusProvider;
import com.umeng.socialize.UMShareAPI;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

@Route(path = "/ks_home_center/layout_story_list")
public class LayoutStoryListActivity extends RecycleViewActivityTwinklingRefresh implements LayoutStoryView {

    private LayoutStoryListPresenter mPresenter;

    private int layoutid;
    private String layoutString;
    private String layouttypes;

    private boolean isAlbumHasMore;
    private boolean isStoryEmpty;

    // 是否从会员中心进入
    private boolean isFromMemberCenter;

    private View view_share;
    private LayoutStoryListAdapter adapter;
    private String layoutTileJsonText;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The -1 default means a missing extra fails the check below and closes the activity.
        layoutid = getIntent().getIntExtra("layoutid", -1);
        layoutString = getIntent().getStringExtra("layoutString");
        layouttypes = getIntent().getStringExtra("layouttype");
        isFromMemberCenter = getIntent().getBooleanExtra("isFromMemberCenter", false);

        // Returning here skips super.initView and presenter creation, so no request is ever sent
        // for a non-positive id.
        if(layoutid<=0){
            finish();
            return ;
        }

        if(TextUtils.isEmpty(layoutString)){
            layoutString = "故事列表";
        }

        // Built once, for example {"title":"故事列表"} when no name was passed, and reused by
        // onDestroy so the show and back events carry the same payload.
        JSONObject obj = new JSONObject();
        obj.put("title",layoutString);
        layoutTileJsonText = obj.toString();
        AnalysisBehaviorPointRecoder.layout_show(layoutTileJsonText);

        super.initView(savedInstanceState);

        // Must stay paired with the unregister in onDestroy; it enables onEventPayOk and
        // onEventPlayState.
        BusProvider.getInstance().register(this);
        view_share= findViewById(R.id.view_share);
        if(view_share!=null){
            view_share.setVisibility(View.GONE);
        }
        // Created before onRefresh below, because onRefresh only sends a request when mPresenter
        // is non-null.
        mPresenter = new LayoutStoryListPresenter(this, this);
        showFreshingView();
        onRefresh();
    }

    private void setHeaderViewGone() {
        if(headerView!=null){
            headerView.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_system_storylist;
    }

    @Override
    protected BaseQuickAdapter getAdapter() {
        // Built lazily and only once, so the inner item touch listener is added to the recycler
        // view a single time; its constructor fields are assigned before super.initView runs.
        if(adapter==null){
            adapter = new LayoutStoryListAdapter(layoutid, layoutString,isFromMemberCenter);
            adapter.setOnLoadMoreListener(this);
            getRecyclerView().addOnItemTouchListener(adapter.innerItemListner);
        }
        return adapter;
    }

    @Override
    protected String getTitleName() {
        // initView already defaults an empty name, so this fallback only applies when layoutString
        // is still null.
        return layoutString!=null?layoutString:"故事列表";
    }

    @Override
    protected String getUmPageName() {
        return "专辑展示内容页";
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The playing icon and every visible row are redrawn each time the activity comes back to
        // the foreground.
        freshPlayingIcon();
        if(adapter!=null){
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLoadMore() {
        // Checks run in order: with an empty story list, more albums shows the empty-more footer,
        // otherwise loading just completes; with stories, a false bCanloadMore stops paging; only
        // then is page + 1 requested, e.g. page 3 after page 2 was reported.
        if(isStoryEmpty && isAlbumHasMore){
            adapterLoadEmptyMoreView();
            adapterLoadComplete();
            return ;
        }

        if(isStoryEmpty && !isAlbumHasMore){
            adapterLoadComplete();
            return ;
        }

        if(!bCanloadMore){
            adapterLoadComplete();
            endFreshingView();
            return ;
        }

        if(mPresenter!=null){
            // page is the last page the presenter reported in onSetStoryDataInfo.
            mPresenter.layoutStoryAndAblumListLoadMore(layoutid, page + 1, page_size, isFromMemberCenter);
        }
    }

    @Override
    public void onRefresh() {
        // The pre-increment below sends page 1 and leaves page at 1 until onSetStoryDataInfo
        // overwrites it.
        page = 0;
        if(layoutid<=0){
            endFreshingView();
            return ;
        }

        if(mPresenter!=null){
            mPresenter.reqeustFirstTagRecommandStoryAndAblumList(layoutid, ++ page, page_size, isFromMemberCenter);
        }
    }

    @Override
    protected boolean isSwipteBackEnable() {
        return true;
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    /**
     * These keys must match those read in initView; layouttypes is stored under "layouttype"
     * (singular).
     */
    public static void startActivity(Context context, int layoutid, String layoutString, String layouttypes, boolean isFromMemberCenter){
        Intent intent = new Intent(context, LayoutStoryListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("layoutid", layoutid);
        bundle.putString("layoutString", layoutString);
        bundle.putString("layouttype", layouttypes);
        bundle.putBoolean("isFromMemberCenter", isFromMemberCenter);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int request, int resultCode, Intent data) {
        super.onActivityResult(request, resultCode, data);
        // Forwards the result to the UMeng share SDK so share callbacks complete.
        UMShareAPI.get(this).onActivityResult(request, resultCode, data);
    }

    @Subscribe
    public void onEventPayOk(PayOkEvent event){
        // A null or empty product list leaves the adapter untouched.
        List<Integer> productids = event.productids;
        if(productids==null || productids.size()==0){
            return ;
        }

        if(adapter!=null){
            adapter.notifyItemChangeBuyed(productids);
        }
    }

    @Subscribe
    public void onEventPlayState(EXOPlayStateEvent exo){
        freshPlayingIcon();
    }

    @Override
    public void onDestroy() {
        AnalysisBehaviorPointRecoder.layout_back(layoutTileJsonText);
        BusProvider.getInstance().unregister(this);
        // Passes null when no adapter was ever created.
        DownloaderManager.getInstance().removeFileDownloadListener(adapter != null? adapter.getFileDownloadListener():null);
        super.onDestroy();
    }

    @Override
    public void onNetworkError() {
        endFreshingView();
        // The retry action reruns onRefresh, restarting from page 1.
        adapterNetworkError(view -> onRefresh());
    }

    @Override
    public void onLoadDataFail() {
        endFreshingView();
        adapterLoadError();
    }

    @Override
    public void onSetAblumDataHasMore(boolean ablumHasMore) {
        // Kept for the empty-story checks in onLoadMore and also pushed to the adapter.
        isAlbumHasMore = ablumHasMore;
        if(adapter!=null){
            adapter.setAlbumMore(ablumHasMore);
        }
    }

    @Override
    public void onSetStoryDataInfo(boolean canloadMore, int p) {
        // Clearing isStoryEmpty here lets a later non-empty response turn paging back on.
        bCanloadMore = canloadMore;
        page = p;
        isStoryEmpty = false;
    }

    @Override
    public void onSetStoryDataIsEmpty() {
        // Once set, onLoadMore stops requesting further story pages.
        isStoryEmpty = true;
        if(adapter!=null){
            adapter.setStoryListStatus(true);
        }
    }

    @Override
    public void onSetStoryListStatus() {
        if(adapter!=null){
            adapter.setStoryListStatus(true);
        }
    }

    @Override
    public void onLoadFirstDataSuccess(List<StoryAblumRecommendSection> sections) {
        endFreshingView();
        // An empty first result hides the header and shows the "no stories under this tag" message
        // instead of a list.
        if(sections.size()>0){
            adapterFresh(sections);
        }else{
            setHeaderViewGone();
            adapterEmpty(-1, "该标签下没有故事", false);
        }
    }

    @Override
    public void onLoadMoreSuccess(List<StoryAblumRecommendSection> moreDatas) {
        endFreshingView();
        // Appends the sections after the rows already shown.
        adapterLoadMore(moreDatas);
    }
}
