/*
 * Follows the same list-page scheme as RecycleViewActivitySwipeRefresh, but on a
 * TwinklingRefreshLayout. initView configures the refresh layout and builds the RecyclerView.
 * Subclasses implement getAdapter and the abstract onRefresh and report results through the
 * adapter methods. Unlike that class, it has no title icon, adds adapterEmptyWithHeader and always
 * re-enables refresh after each appended page.
 */
package com.ks.kaishustory.base.activity.impl;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.ks.kaishustory.R;
import com.ks.kaishustory.base.activity.KSAbstractActivityBottomBar;
import com.ks.kaishustory.view.KSLoadMoreViewEmpty;
import com.ks.kaishustory.view.KSLoadMoreViewmeiyougengduo;
import com.ks.kaishustory.view.TwinkingFreshLayout;
import com.ks.kaishustory.view.WrapContentLinearLayoutManager;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.List;

/**
 * 下拉刷新（TwinklingRefreshLayout）、加载更多和空页面的列表页基类，底部带播放条。
 * T 是 adapterFresh / adapterLoadMore 传入的条目类型。
 */
public abstract class RecycleViewActivityTwinklingRefresh<T> extends KSAbstractActivityBottomBar implements BaseQuickAdapter.RequestLoadMoreListener {

    protected boolean bCanloadMore = false;
    private RecyclerView recyclerView;
    protected TwinklingRefreshLayout refreshLayout;
    protected int page = -1;
    protected int page_size = 10;
    protected View headerView;
    /**
     * Records whether headerView is attached, so repeated addHeader or removeHeader calls act only
     * once.
     */
    protected boolean bHeadered = false;
    /**
     * Shared by adapterEmpty and adapterEmptyWithHeader, so a height or colour set by one call
     * stays for later calls.
     */
    private View notDataView;
    private View viewNetworkError;

    /**
     * Must return the same adapter every time, because each helper calls it separately.
     */
    protected abstract BaseQuickAdapter getAdapter();

    public abstract void onRefresh();

    @Override
    protected void initView(Bundle savedInstanceState) {
        refreshLayout = (TwinklingRefreshLayout) findViewById(R.id.swipe_refresh_widget);
        if (refreshLayout != null) {
            // Uses the app's own header view. Overscroll and the layout's own load-more are off,
            // so paging comes only from the adapter's load-more.
            refreshLayout.setHeaderView(new TwinkingFreshLayout(getContext()));
            refreshLayout.setOverScrollRefreshShow(false);
            refreshLayout.setEnableOverScroll(false);
            refreshLayout.setEnableLoadmore(false);
            refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
                @Override
                public void onRefresh(TwinklingRefreshLayout layout) {
                    // The qualified call reaches this activity's abstract onRefresh, not the
                    // listener method of the same name.
                    RecycleViewActivityTwinklingRefresh.this.onRefresh();
                }
            });
        }
        getRecyclerView();
    }

    /**
     * 第一次调用时建好列表并装上adapter；getAdapter里可以再调用本方法
     */
    public RecyclerView getRecyclerView() {
        if (recyclerView == null) {
            // Runs only on the first call; the layout must contain recycler_view.
            recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
            recyclerView.setLayoutManager(getLayoutManager());
            recyclerView.setHasFixedSize(true);
            getAdapter().setLoadMoreView(getLoadMoreView());
            recyclerView.setAdapter(getAdapter());
            notDataView = getLayoutInflater().inflate(R.layout.myorder_empty_view, (ViewGroup) recyclerView.getParent(), false);
        }
        return recyclerView;
    }

    public LoadMoreView getLoadMoreView() {
        return new KSLoadMoreViewmeiyougengduo();
    }

    protected RecyclerView.LayoutManager getLayoutManager() {
        return new WrapContentLinearLayoutManager(getContext());
    }

    protected void showFreshingView() {
        showLoadingDialog();
    }

    protected void endFreshingView() {
        if (refreshLayout != null) {
            // Called whether or not a pull is in progress; the dialog from showFreshingView is
            // then dismissed.
            refreshLayout.finishRefreshing();
        }
        dismissLoadingDialog();
    }

    @Override
    public void onLoadMoreRequested() {
        // Posted, so onLoadMore runs after the adapter's current callback has returned.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                onLoadMore();
            }
        });
    }

    protected void onLoadMore() {
    }

    protected void adapterFresh(List<T> data) {
        // Load-more is off while the list is swapped, so each refresh ends with load-more enabled
        // again.
        getAdapter().setEnableLoadMore(false);
        getAdapter().setNewData(data);
        getAdapter().setEnableLoadMore(true);
    }

    protected void adapterLoadMore(List<T> data) {
        // Refresh is blocked while the page is appended and then always re-enabled, even if it was
        // off before.
        if (refreshLayout != null) {
            refreshLayout.setEnableRefresh(false);
        }
        getAdapter().addData(data);
        getAdapter().loadMoreComplete();
        if (refreshLayout != null) {
            refreshLayout.setEnableRefresh(true);
        }
    }

    protected void adapterLoadComplete() {
        // No more pages follow; adapterFresh turns load-more back on.
        getAdapter().loadMoreEnd();
    }

    protected void adapterLoadEmptyMoreView() {
        getAdapter().setLoadMoreView(new KSLoadMoreViewEmpty());
    }

    protected void adapterLoadError() {
        getAdapter().loadMoreFail();
    }

    protected void adapterEmpty(int resourseId, String emptyText, boolean bHomeFlag) {
        adapterEmpty(resourseId, emptyText, "", bHomeFlag, null);
    }

    protected void adapterEmpty(int resourseId, String emptyText, String buttontxt, boolean bHomeFlag, View.OnClickListener clickListener) {
        adapterEmptyChangeBgColor(resourseId, emptyText, buttontxt, bHomeFlag, 0, clickListener);
    }

    /**
     * bgColor 为 0 时保持空页面默认背景
     */
    protected void adapterEmptyChangeBgColor(int resourseId, String emptyText, String buttontxt, boolean bHomeFlag, int bgColor, View.OnClickListener clickListener) {
        getRecyclerView();
        EmptyViewFiller.fill(this, notDataView, resourseId, emptyText, buttontxt, bHomeFlag, clickListener);
        // A colour stays on the shared view; a later call with 0 does not clear it.
        if (bgColor != 0) {
            notDataView.setBackgroundColor(bgColor);
        }
        getAdapter().setEmptyView(notDataView);
    }

    /**
     * 列表有header时的空页面：header下面显示，高度为 height（大于0时）
     */
    protected void adapterEmptyWithHeader(int resourseId, String emptyText, String buttontxt, int height, boolean bHomeFlag, View.OnClickListener clickListener) {
        getRecyclerView();
        EmptyViewFiller.fill(this, notDataView, resourseId, emptyText, buttontxt, bHomeFlag, clickListener);
        // A height of 0 or less keeps the current params. For example, 400 gives a full-width
        // empty view 400 pixels high, and that height stays for later calls.
        if (height > 0) {
            notDataView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        }
        // Lets header rows show together with the empty view instead of being replaced by it.
        getAdapter().setHeaderAndEmpty(true);
        getAdapter().setEmptyView(notDataView);
    }

    protected void adapterEmptyWithoutTabLayout(int resourseId, String emptyText, boolean bHomeFlag, View.OnClickListener clickListener) {
        // Inflates a new view on each call, unlike notDataView.
        View emptyView = getLayoutInflater().inflate(R.layout.view_adapter_empty_without_tablayout, (ViewGroup) getRecyclerView().getParent(), false);
        EmptyViewFiller.fill(this, emptyView, resourseId, emptyText, "", bHomeFlag, clickListener);
        getAdapter().setEmptyView(emptyView);
    }
    protected void adapterNetworkError(View.OnClickListener onRetryListener) {
        if (viewNetworkError == null) {
            viewNetworkError = getLayoutInflater().inflate(R.layout.view_adapter_network_error, (ViewGroup) getRecyclerView().getParent(), false);
        }
        TextView retry = viewNetworkError.findViewById(R.id.tv_net_retry);
        // A null listener keeps any listener that an earlier call attached.
        if (retry != null && onRetryListener != null) {
            retry.setOnClickListener(onRetryListener);
        }
        getAdapter().setEmptyView(viewNetworkError);
    }

    protected void addHeader() {
        // Adds only when a header exists and is not yet attached; don't reassign headerView while
        // it is attached.
        if (getAdapter() != null && headerView != null && !bHeadered) {
            getAdapter().addHeaderView(headerView);
            bHeadered = true;
        }
    }

    protected void removeHeader() {
        if (getAdapter() != null && headerView != null && bHeadered) {
            getAdapter().removeHeaderView(headerView);
            bHeadered = false;
        }
    }
}
