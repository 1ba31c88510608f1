/*
 * Base fragment for a pull-to-refresh list. initView first hooks the SwipeRefreshLayout to this
 * fragment's onRefresh, then builds the RecyclerView through initRecyclerView, and only then lets
 * subclasses create their normal and grouped adapters, in that order. While the list scrolls, it
 * posts ShowEdenEntrance events on BusProvider to hide or show an entrance. The visible field
 * makes sure each change is posted once. A static flag carries a request to auto-play a preview
 * across fragment instances.
 */
package com.ks.kaishustory.base.fragment.impl;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.base.fragment.AbstractFatherFragment;
import com.ks.kaishustory.bean.ShowEdenEntrance;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.view.WrapContentLinearLayoutManager;

/**
 * 带下拉刷新和列表的 fragment 基类
 * 列表滚动时通知隐藏或显示入口
 */
public abstract class AbstractMidProductRecycleViewFregment extends AbstractFatherFragment implements RecyclerArrayAdapter.OnLoadMoreListener , SwipeRefreshLayout.OnRefreshListener {

    /**
     * 从别的页面点“试听”进入详情时置为 true，详情列表据此自动播放试听
     */
    private static boolean toPlayAttempt = false;

    public static void setToPlayAttempt(boolean attempt) {
        toPlayAttempt = attempt;
    }

    public static boolean isToPlayAttempt() {
        return toPlayAttempt;
    }

    public boolean bfresh = false;
    protected boolean bCanloadMore =false ;
    protected int page=-1;

    protected boolean isGroupType = false;
    protected RecyclerView recyclerView;
    /**
     * Records whether the last posted ShowEdenEntrance was a show; it starts true, so the first
     * scroll posts a hide.
     */
    private boolean visible = true;
    protected SwipeRefreshLayout refreshLayout;
    protected RecyclerArrayAdapter.ItemView header;
    @Override
    protected void initView(View view) {
        refreshLayout = view.findViewById(R.id.swipe_refresh_widget);
        refreshLayout.setColorSchemeResources(R.color.color1, R.color.color2, R.color.color3, R.color.color4);
        refreshLayout.setOnRefreshListener(this);
        // initRecyclerView already sets the field, so both adapter hooks below can rely on
        // recyclerView being ready.
        recyclerView = initRecyclerView(view);
        initNormalAdapter();
        initGroupAdapter();

    }
    protected RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public void onLoadMore() {

    }

    protected abstract void initNormalAdapter();
    protected abstract void initGroupAdapter();

    /**
     * 初始化列表
     */
    public RecyclerView initRecyclerView(View view) {
        // A null view falls back to getView(), so this also works after onCreateView has returned.
        recyclerView = (view == null ? getView() : view).findViewById(R.id.recycler_view);
        RecyclerView.LayoutManager layoutManager = getLayoutManager();
        // Subclasses override getLayoutManager to supply their own manager; null keeps the default
        // linear one.
        if(layoutManager == null){
            layoutManager = new WrapContentLinearLayoutManager(getContext());
        }
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Idle while hidden posts a show; any other state while shown, idle included,
                // posts a hide, so drag, settle, idle gives one hide then one show.
                if(newState == RecyclerView.SCROLL_STATE_IDLE && !visible){
                    BusProvider.getInstance().post(new ShowEdenEntrance(true));
                    visible = true;
                }else{
                    if(visible){
                        visible = false;
                        BusProvider.getInstance().post(new ShowEdenEntrance(false));
                    }
                }
            }
        });
        return recyclerView;
    }

    protected RecyclerView.LayoutManager getLayoutManager() {
        return null;
    }

    /**
     * 获取列表第一个可见项的位置
     */
    protected  int getFirstItemPosition(){
        if(recyclerView == null){
            return 0;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Only the default manager is queried; any other manager type, or a missing list, yields
        // 0.
        if(layoutManager instanceof WrapContentLinearLayoutManager){
            return ((WrapContentLinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
        }
        return 0;
    }

    /**
     * The null check covers calls made before initView has found the refresh layout.
     */
    protected  void endFreshingView(){
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
        dismissLoadingDialog();
    }

    protected  void showFreshingView(){
        showLoadingDialog();
    }
}
