/*
 * Abstract base for list screens that pairs a pull-to-refresh layout with a RecyclerView fed by
 * the subclass's RecyclerArrayAdapter. initView sets the refresh colors and listener, then
 * getRecyclerView builds the list once and caches it. Subclasses supply getAdapter, refresh
 * handling and, if they want them, onLoadMore and a header. endFreshingView and showFreshingView
 * pair the refresh spinner with the loading dialog.
 */
package com.ks.kaishustory.activity.impl;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.ks.kaishustory.R;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.view.WrapContentLinearLayoutManager;

public abstract class RecycleViewActivity extends KSAbstractActivity implements RecyclerArrayAdapter.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {


    protected boolean bCanloadMore = false;
    private RecyclerView recyclerView;
    protected SwipeRefreshLayout refreshLayout;
    /**
     * Page counter for subclasses, starting at -1.
     */
    protected int page = -1;
    protected RecyclerArrayAdapter.ItemView header;
    /**
     * Tracks whether header is currently in the adapter, so add and remove each act only once.
     */
    protected boolean bHeadered =false;

    /**
     * Called at setup and on every header change, so it should return the same adapter instance
     * that was attached.
     */
    protected abstract RecyclerArrayAdapter getAdapter();
    @Override
    protected void initView(Bundle savedInstanceState) {
        refreshLayout = findViewById(R.id.swipe_refresh_widget);
        refreshLayout.setColorSchemeResources(R.color.color1, R.color.color2, R.color.color3, R.color.color4);
        refreshLayout.setOnRefreshListener(this);
        getRecyclerView();
    }

    /**
     * Built on the first call and reused after that; the layout must contain recycler_view.
     */
    public RecyclerView getRecyclerView() {
        if (recyclerView == null) {
            recyclerView = findViewById(R.id.recycler_view);
            RecyclerView.LayoutManager mLayoutManager = new WrapContentLinearLayoutManager(getContext());
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setHasFixedSize(true);
            recyclerView.setAdapter(getAdapter());
        }

        return recyclerView;
    }

    protected void endFreshingView() {
        // Stops the spinner only if it is running, but always dismisses the loading dialog.
        if (refreshLayout!=null&&refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        dismissLoadingDialog();
    }


    /**
     * Empty by default; subclasses that page override it.
     */
    @Override
    public void onLoadMore() {

    }

    protected void addHeader() {
        if(getAdapter()!=null&&header!=null){
            if(!bHeadered){
                getAdapter().addHeader(header);
                bHeadered = true;
            }
        }
    }

    protected void removeHeader() {
        if(getAdapter()!=null&&header!=null){
            if(bHeadered) {
                getAdapter().removeHeader(header);
                bHeadered = false;
            }
        }
    }

    protected void showFreshingView() {
        showLoadingDialog();
    }

}
