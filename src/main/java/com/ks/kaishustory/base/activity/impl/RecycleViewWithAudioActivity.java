/*
 * Base list activity that puts a RecyclerView inside a TwinklingRefreshLayout and leaves the
 * adapter and the refresh work to subclasses. initContentView sets up the refresh layout with a
 * custom header, overscroll off and its own load-more off, and routes each pull gesture to the
 * abstract onRefresh. It then forces the list to be built through getRecyclerView. Subclasses
 * finish a refresh with endFreshingView, and can show or hide the optional header item with
 * addHeader and removeHeader.
 */
package com.ks.kaishustory.base.activity.impl;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.view.TwinkingFreshLayout;
import com.ks.kaishustory.view.WrapContentLinearLayoutManager;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public abstract class RecycleViewWithAudioActivity extends BaseCommonAudioColumnActivity implements RecyclerArrayAdapter.OnLoadMoreListener {

    protected boolean bCanloadMore = false;//默认不支持分页
    protected int page = -1;
    protected RecyclerArrayAdapter.ItemView header;

    protected TwinklingRefreshLayout refreshLayout;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        refreshLayout = findViewById(R.id.swipe_refresh_widget);
        TwinkingFreshLayout headerView = new TwinkingFreshLayout(getContext());
        refreshLayout.setHeaderView(headerView);
        refreshLayout.setOverScrollRefreshShow(false);
        refreshLayout.setEnableOverScroll(false);
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // The Handler is created on the thread running this callback, so onRefresh runs on
                // that thread's looper about 100 ms after the pull is released.
                new Handler().postDelayed(() -> RecycleViewWithAudioActivity.this.onRefresh(), 100);
            }
        });

        // Called only to build and bind the list now, so it exists before any data arrives; the
        // returned view is not needed here.
        getRecyclerView();
    }

    private RecyclerView recyclerView;

    protected abstract RecyclerArrayAdapter getAdapter();

    /**
     * Lazy, one-time setup: the first call finds the view, gives it a wrap-content linear manager
     * and binds getAdapter(); later calls return the cached view without binding again.
     */
    public RecyclerView getRecyclerView() {
        if (recyclerView == null) {
            recyclerView = findViewById(R.id.recycler_view);
            WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(getContext());
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setHasFixedSize(true);
            recyclerView.setAdapter(getAdapter());
        }
        return recyclerView;
    }

    public void onLoadMore() {
    }

    /**
     * refreshLayout is null only if initContentView has not run; the loading dialog is dismissed
     * either way.
     */
    protected void endFreshingView() {
        if (refreshLayout != null)
            refreshLayout.finishRefreshing();
        dismissLoadingDialog();
    }

    public abstract void onRefresh();

    /**
     * Tracks whether header is currently in the adapter, so repeated addHeader or removeHeader
     * calls act only once.
     */
    protected boolean bHeadered = false;

    protected void addHeader() {
        // With no adapter or no header the call does nothing and bHeadered keeps its value, so a
        // later call can still add the header.
        if (getAdapter() == null || header == null) return;
        if (!bHeadered) {
            getAdapter().addHeader(header);
            bHeadered = true;
        }
    }

    protected void removeHeader() {
        if (getAdapter() == null || header == null) return;
        if (bHeadered) {
            getAdapter().removeHeader(header);
            bHeadered = false;
        }
    }

    protected void showFreshingView() {
        showLoadingDialog();
    }
}
