/*
 * Base fragment for a list with pull-to-refresh that switches between a normal and a grouped
 * adapter, both created by subclasses. initView wires the refresh layout, builds the RecyclerView
 * once from hview, then calls initNormalAdapter and initGroupAdapter, so both hooks run with the
 * list view already in place. Loading, refreshing and the choice between adapters, flagged by
 * isGroupType, are left to subclasses.
 */
package com.ks.kaishustory.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.ks.kaishustory.R;
import com.ks.kaishustory.base.fragment.AbstractFatherFragment;
import com.ks.kaishustory.view.WrapContentLinearLayoutManager;

/**
 * 说明:
 * <p>
 * 子类提供 normalAdapter 和 groupAdapter 的初始化
 */
public abstract class AbstractMidProductRecycleViewFregment extends AbstractFatherFragment implements RecyclerArrayAdapter.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    protected SwipeRefreshLayout refreshLayout;
    protected RecyclerView recyclerView;
    public boolean bfresh = false;
    protected boolean bCanloadMore = false;
    protected int page = -1;
    protected boolean isGroupType = false;


    @Override
    protected void initView(View view) {
        refreshLayout = view.findViewById(R.id.swipe_refresh_widget);
        refreshLayout.setColorSchemeResources(R.color.color1, R.color.color2, R.color.color3, R.color.color4);
        refreshLayout.setOnRefreshListener(this);
        getRecyclerView();
        initNormalAdapter();
        initGroupAdapter();
    }


    public RecyclerView getRecyclerView() {
        // Built only once and only after hview exists; a null from getLayoutManager falls back to
        // WrapContentLinearLayoutManager.
        if (null == recyclerView && null != hview) {
            recyclerView = hview.findViewById(R.id.recycler_view);
            RecyclerView.LayoutManager layoutManager = getLayoutManager();
            if (layoutManager == null) {
                layoutManager = new WrapContentLinearLayoutManager(getContext());
            }
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setHasFixedSize(true);
        }
        return recyclerView;
    }

    protected int getFirstItemPosition() {
        // Returns 0 when the list is not built or uses another layout manager type, otherwise the
        // first visible adapter position.
        int mPosition = 0;
        if (null != recyclerView) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if(layoutManager instanceof WrapContentLinearLayoutManager) {
                WrapContentLinearLayoutManager wrapContentLinearLayoutManager = (WrapContentLinearLayoutManager) layoutManager;
                mPosition =  wrapContentLinearLayoutManager.findFirstVisibleItemPosition();
            }
        }
        return mPosition;
    }

    /**
     * Hook for subclasses to supply their own layout manager; null keeps the default linear one.
     */
    protected RecyclerView.LayoutManager getLayoutManager() {
        return null;
    }


    /**
     * 结束刷新view
     */
    protected void endFreshingView() {
        if (refreshLayout != null)
            refreshLayout.setRefreshing(false);
        dismissLoadingDialog();
    }

    /**
     * 显示刷新view
     */
    protected void showFreshingView() {
        showLoadingDialog();
    }

    /**
     * 加载更多 触发
     */
    @Override
    public void onLoadMore() {
    }


    /**
     * Each init hook runs once from initView, after the list view exists.
     */
    protected abstract void initNormalAdapter();

    protected abstract void initGroupAdapter();

}
