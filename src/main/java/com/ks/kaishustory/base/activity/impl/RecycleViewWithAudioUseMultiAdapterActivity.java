/*
 * Base list activity built on BaseQuickAdapter, with pull-to-refresh around the list and paging
 * driven by the adapter. initContentView sets up the refresh layout first and then the list. The
 * list uses the subclass's layout manager, or a wrap-content linear one if none is given, and its
 * adapter gets the footer from getLoadMoreView before it is bound. Pull gestures reach onRefresh
 * and the adapter's load-more requests reach onLoadMore; subclasses then hand back results through
 * adapterFresh, adapterLoadMore or adapterLoadComplete. Every helper calls getAdapter() again, so
 * it must return the same adapter instance that was bound.
 */
package com.ks.kaishustory.base.activity.impl;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.view.KSLoadMoreViewmeiyougengduo;
import com.ks.kaishustory.view.TwinkingFreshLayout;
import com.ks.kaishustory.view.WrapContentLinearLayoutManager;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.List;

public abstract class RecycleViewWithAudioUseMultiAdapterActivity<T> extends BaseCommonAudioColumnActivity implements BaseQuickAdapter.RequestLoadMoreListener {


    protected TwinklingRefreshLayout mRefreshLayout;
    protected RecyclerView mRecycleView;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        initRecyclerView();
    }

    private void initRecyclerView() {
        mRefreshLayout = findViewById(R.id.swipe_refresh_widget);
        TwinkingFreshLayout headerView = new TwinkingFreshLayout(getContext());
        mRefreshLayout.setHeaderView(headerView);
        mRefreshLayout.setOverScrollRefreshShow(false);
        mRefreshLayout.setEnableOverScroll(false);
        mRefreshLayout.setEnableLoadmore(false);
        mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // Delays onRefresh by about 100 ms through a Handler on the callback's thread.
                new Handler().postDelayed(() -> RecycleViewWithAudioUseMultiAdapterActivity.this.onRefresh(), 100);
            }
        });

        initRecycleView();
    }

    private void initRecycleView() {
        mRecycleView = findViewById(R.id.recycler_view);
        RecyclerView.LayoutManager layoutManager = getLayoutManager();
        // A null from getLayoutManager, the default, selects the wrap-content linear manager.
        if(layoutManager == null){
            layoutManager = new WrapContentLinearLayoutManager(getContext());
        }
        mRecycleView.setLayoutManager(layoutManager);
        mRecycleView.setHasFixedSize(true);
        BaseQuickAdapter adapter = getAdapter();
        adapter.setLoadMoreView(getLoadMoreView());
        mRecycleView.setAdapter(adapter);
        // Links the adapter to this RecyclerView, which the adapter's empty-view and load-more
        // handling act on.
        adapter.bindToRecyclerView(mRecycleView);
    }

    protected abstract BaseQuickAdapter getAdapter();

    protected RecyclerView.LayoutManager getLayoutManager() {
        return null;
    }

    public LoadMoreView getLoadMoreView() {
        return new KSLoadMoreViewmeiyougengduo();
    }

    protected void onLoadMore() {
    }

    /**
     * Inflated once with the list's parent for layout params but not attached; later calls reuse
     * the same view.
     */
    private View viewNetworkError;

    protected void adapterNetworkError(View.OnClickListener onRetryListener) {
        if (viewNetworkError == null) {
            viewNetworkError = getLayoutInflater().inflate(R.layout.view_adapter_network_error, (ViewGroup) mRecycleView.getParent(), false);
        }
        SimpleDraweeView iv = viewNetworkError.findViewById(R.id.simple_icon_drawwview);
        TextView tv = viewNetworkError.findViewById(R.id.tv_empty);
        if (tv != null) {
            tv.setVisibility(View.VISIBLE);
        }
        TextView retry = viewNetworkError.findViewById(R.id.tv_net_retry);
        if (retry != null) {
            // A null listener leaves any listener set by an earlier call on the reused retry view.
            if (onRetryListener != null) {
                retry.setOnClickListener(onRetryListener);
            }
        }
        getAdapter().setEmptyView(viewNetworkError);
    }

    protected void endFreshingView() {
        if (mRefreshLayout != null)
            mRefreshLayout.finishRefreshing();
        dismissLoadingDialog();
    }

    public abstract void onRefresh();

    @Override
    public void onLoadMoreRequested() {
        // Posting defers onLoadMore until after the adapter's callback returns, running it on the
        // list's UI thread.
        mRecycleView.post(() -> RecycleViewWithAudioUseMultiAdapterActivity.this.onLoadMore());
    }

    protected void adapterFresh(List<T> data) {
        // Load-more is off while setNewData swaps the whole list and is switched back on
        // afterwards, so each fresh list starts with paging on.
        getAdapter().setEnableLoadMore(false);
        getAdapter().setNewData(data);
        getAdapter().setEnableLoadMore(true);
    }

    protected void adapterLoadMore(List<T> data) {
        // The list is disabled while the page is appended and loadMoreComplete is called, then
        // enabled again.
        mRecycleView.setEnabled(false);
        getAdapter().addData(data);
        getAdapter().loadMoreComplete();
        mRecycleView.setEnabled(true);
    }

    protected void adapterLoadComplete() {
        // Marks the end of paging; no further onLoadMoreRequested follows until load-more is
        // enabled again, as adapterFresh does.
        getAdapter().loadMoreEnd();
    }

    protected RecyclerView getRecyclerView() {
        return mRecycleView;
    }

}
