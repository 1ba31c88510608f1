/*
 * Generic base for list screens whose RecyclerView uses a BaseQuickAdapter of items of type T,
 * with optional pull-to-refresh, paging and an empty view. initView hooks up the refresh layout if
 * the layout has one, then getRecyclerView builds the list once. That attaches the load-more
 * footer, the adapter and an unattached empty-state view. Subclasses fetch data and report results
 * through adapterFresh for a first page, adapterLoadMore for later pages, and adapterLoadComplete
 * or adapterEmpty at the end. Load-more requests from the adapter are posted to the list and
 * handed to onLoadMore.
 */
package com.ks.kaishustory.activity.impl;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.R;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.fresco.FrescoUtils;
import com.ks.kaishustory.view.KSLoadMoreViewEmpty;
import com.ks.kaishustory.view.KSLoadMoreViewmeiyougengduo;
import com.ks.kaishustory.view.WrapContentLinearLayoutManager;
import com.ks.kaishustory.ui.activity.MainTabActivity;

import java.util.List;

public abstract class RecycleViewActivity_New<T> extends KSAbstractActivity implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {


    protected boolean bCanloadMore = false;
    private RecyclerView recyclerView;
    protected SwipeRefreshLayout refreshLayout;
    /**
     * The page counter starts at -1; a page_size of 10 is the default page length subclasses can
     * use.
     */
    protected int page = -1;
    protected int page_size = 10;
    protected View headerView;
    protected boolean bHeadered = false;
    /**
     * Empty-state view made in getRecyclerView; adapterEmpty fills it and installs it, so
     * getRecyclerView must run first.
     */
    private View notDataView;

    protected abstract BaseQuickAdapter getAdapter();

    @Override
    protected void initView(Bundle savedInstanceState) {
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_widget);
        // The refresh layout is optional here, so screens without swipe_refresh_widget still get
        // their list.
        if (refreshLayout != null) {
            refreshLayout.setColorSchemeResources(R.color.color1, R.color.color2, R.color.color3, R.color.color4);
            refreshLayout.setOnRefreshListener(this);
        }


        getRecyclerView();
    }

    public RecyclerView getRecyclerView() {
        if (recyclerView == null) {
            recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
            recyclerView.setLayoutManager(getLayoutManager());
            recyclerView.setHasFixedSize(true);
            // The footer is set before the adapter is attached to the list.
            getAdapter().setLoadMoreView(getLoadMoreView());
            recyclerView.setAdapter(getAdapter());
            // Inflated with the list's parent for its layout params but not attached; the adapter
            // shows it only after adapterEmpty.
            notDataView = getLayoutInflater().inflate(R.layout.myorder_empty_view, (ViewGroup) recyclerView.getParent(), false);

        }

        return recyclerView;
    }

    /**
     * Override to change the footer; the default is KSLoadMoreViewmeiyougengduo.
     */
    public LoadMoreView getLoadMoreView() {
        return new KSLoadMoreViewmeiyougengduo();
    }

    protected RecyclerView.LayoutManager getLayoutManager() {
        RecyclerView.LayoutManager mLayoutManager = new WrapContentLinearLayoutManager(getContext());
        return mLayoutManager;
    }

    protected void endFreshingView() {
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        dismissLoadingDialog();
    }


    @Override
    public void onLoadMoreRequested() {
        // Posting runs onLoadMore on a later turn of the UI loop instead of inside the adapter's
        // own callback.
        recyclerView.post(new Runnable() {

            @Override
            public void run() {
                onLoadMore();
            }
        });
    }

    protected void onLoadMore() {
    }

    protected void adapterEmpty(int resourseId, String emptyText, boolean bHomeFlag) {
        // Passes empty button text, which keeps the layout's label, and no listener, so the
        // default go-home action is used.
        adapterEmpty(resourseId, emptyText, "", bHomeFlag, null);
    }

    protected void adapterEmpty(int resourseId, String emptyText, String buttontxt, boolean bHomeFlag, View.OnClickListener clickListener) {
        SimpleDraweeView iv_empty = notDataView.findViewById(R.id.simple_icon_drawwview);
        if (iv_empty != null) {
            // -1 hides the icon; any other value is loaded as a drawable resource through Fresco.
            if (resourseId == -1) {
                iv_empty.setVisibility(View.GONE);
            } else {
                iv_empty.setVisibility(View.VISIBLE);
                FrescoUtils.bindFrescoFromResource(iv_empty, resourseId);
            }
        }
        TextView tv_empty = notDataView.findViewById(R.id.tv_empty);
        if (tv_empty != null) {
            tv_empty.setVisibility(View.VISIBLE);
            // Empty text keeps whatever the layout already shows.
            if (!TextUtils.isEmpty(emptyText))
                tv_empty.setText(emptyText);
        }
        Button tv_go_home = notDataView.findViewById(R.id.tv_go_home);
        if (tv_go_home != null) {
            if (!TextUtils.isEmpty(buttontxt))
                tv_go_home.setText(buttontxt);
            // Made visible here, but the bHomeFlag check below sets the final visibility.
            tv_go_home.setVisibility(View.VISIBLE);
            if (clickListener != null)
                tv_go_home.setOnClickListener(clickListener);
            else {
                tv_go_home.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The default action closes this screen, with its exit transition on
                        // Lollipop and later, and opens the main tab screen at index 0.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            finishAfterTransition();
                        } else {
                            finish();
                        }
                        MainTabActivity.startActivity(getContext(), 0);
                    }
                });
            }
            if (bHomeFlag) {
                tv_go_home.setVisibility(View.VISIBLE);
            } else {
                tv_go_home.setVisibility(View.GONE);
            }
        }
        // Set on each call, so the latest icon, text and button settings apply.
        getAdapter().setEmptyView(notDataView);
    }

    protected void adapterFresh(List<T> recommends) {
        // Load-more is off while the list is replaced, so the new data doesn't trigger a page
        // request; it is then turned back on.
        getAdapter().setEnableLoadMore(false);
        getAdapter().setNewData(recommends);
        getAdapter().setEnableLoadMore(true);
    }


    protected void adapterLoadComplete() {
        // Tells the adapter that no further pages exist, so it stops asking for more.
        getAdapter().loadMoreEnd();

    }

    protected void adapterLoadEmptyMoreView() {
        getAdapter().setLoadMoreView(new KSLoadMoreViewEmpty());

    }

    protected void adapterLoadMore(List<T> recommends) {
        // Refresh is disabled while rows are appended and loading is marked complete, so a pull
        // can't start a reload in between.
        refreshLayout.setEnabled(false);
        getAdapter().addData(recommends);
        getAdapter().loadMoreComplete();
        refreshLayout.setEnabled(true);

    }

    protected void adapterLoadError() {
    }

    /**
     * bHeadered keeps headerView from being added or removed twice; add and remove do nothing
     * while headerView is null.
     */
    protected void addHeader() {
        if (getAdapter() != null && headerView != null) {
            if (!bHeadered) {
                getAdapter().addHeaderView(headerView);
                bHeadered = true;
            }
        }
    }

    protected void removeHeader() {
        if (getAdapter() != null && headerView != null) {
            if (bHeadered) {
                getAdapter().removeHeaderView(headerView);
                bHeadered = false;
            }
        }
    }

    protected void showFreshingView() {
        showLoadingDialog();
    }

}
