/*
 * Base activity for a pull-to-refresh list screen. initView connects a TwinklingRefreshLayout
 * header to the subclass's onRefresh and sets up the RecyclerView and its empty view, then has the
 * subclass build its group adapter and then its normal adapter. Load-more requests from the
 * adapter arrive in onLoadMoreRequested and reach the onLoadMore hook. adapterEmpty fills the
 * shared empty view with an image, a text and an optional button, which by default leaves for the
 * main tab.
 */
package com.ks.kaishustory.base.activity.impl;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.base.activity.KSAbstractActivityBottomBar;
import com.ks.kaishustory.fresco.FrescoUtils;
import com.ks.kaishustory.view.KSLoadMoreViewmeiyougengduo;
import com.ks.kaishustory.view.TwinkingFreshLayout;
import com.ks.kaishustory.view.WrapContentLinearLayoutManager;
import com.ks.kaistory.providercenter.base.KsRouterHelper;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public abstract class ProductGroupRecycleViewActivity<T> extends KSAbstractActivityBottomBar implements BaseQuickAdapter.RequestLoadMoreListener {
    private RecyclerView recyclerView;

    private View notDataView;
    protected boolean bCanloadMore = false;

    protected int page = -1;
    protected int page_size = 10;

    protected TwinklingRefreshLayout refreshLayout;


    protected abstract void initGroupAdapter();

    protected abstract void initNormalAdapter();

    public abstract void onRefresh();

    protected void onLoadMore() {
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The layout must contain swipe_refresh_widget and recycler_view. Only the pull-down
        // header is used: overscroll and the layout's own load-more are turned off, and paging is
        // left to the adapter.
        refreshLayout = findViewById(R.id.swipe_refresh_widget);
        TwinkingFreshLayout header = new TwinkingFreshLayout(getContext());
        refreshLayout.setHeaderView(header);
        refreshLayout.setOverScrollRefreshShow(false);
        refreshLayout.setEnableOverScroll(false);
        refreshLayout.setEnableLoadmore(false);
        // Called before the adapters are built, so recyclerView and notDataView exist when
        // initGroupAdapter and initNormalAdapter run.
        getRecyclerView();
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // The subclass's onRefresh runs 100 ms after the pull, on a Handler bound to the
                // current thread's looper.
                new Handler().postDelayed(() -> {
                    ProductGroupRecycleViewActivity.this.onRefresh();
                }, 100);
            }
        });
        initGroupAdapter();
        initNormalAdapter();
    }

    /**
     * The first call finds the view, applies getLayoutManager, and inflates the empty view against
     * the list's parent so its layout params resolve. Later calls return the same instance.
     */
    public RecyclerView getRecyclerView() {
        if (recyclerView == null) {
            recyclerView = findViewById(R.id.recycler_view);
            recyclerView.setLayoutManager(getLayoutManager());
            recyclerView.setHasFixedSize(true);
            notDataView = getLayoutInflater().inflate(R.layout.view_adapter_empty, (ViewGroup) recyclerView.getParent(), false);
        }
        return recyclerView;
    }

    public LoadMoreView getLoadMoreView() {
        return new KSLoadMoreViewmeiyougengduo();
    }

    protected RecyclerView.LayoutManager getLayoutManager() {
        return new WrapContentLinearLayoutManager(getContext());
    }

    /**
     * Only a WrapContentLinearLayoutManager is queried. A subclass that returns another manager
     * from getLayoutManager, or a call made before setup, gets 0.
     */
    protected int getFirstItemPosition() {
        if (recyclerView == null) {
            return 0;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof WrapContentLinearLayoutManager) {
            return ((WrapContentLinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
        }
        return 0;
    }

    protected void showFreshingView() {
        showLoadingDialog();
    }

    /**
     * Ends both the pull-down animation and the loading dialog, so it closes a refresh started
     * either by the pull or by showFreshingView.
     */
    protected void endFreshingView() {
        if (refreshLayout != null) {
            refreshLayout.finishRefreshing();
        }
        dismissLoadingDialog();
    }

    @Override
    public void onLoadMoreRequested() {
        // Posting makes onLoadMore run after the adapter's current callback finishes, not inside
        // it.
        recyclerView.post(() -> onLoadMore());
    }

    /**
     * Passes an empty button label and a null listener, so the button keeps its layout text and
     * uses the default go-home action.
     */
    protected void adapterEmpty(int resId, String emptyText, boolean showMain) {
        adapterEmpty(resId, emptyText, "", showMain, null);
    }

    /**
     * notDataView must already exist, which getRecyclerView ensures. A resId of -1 hides the
     * image, and an empty emptyText keeps the text already in the layout.
     */
    protected void adapterEmpty(int resId, String emptyText, String goodViewText, boolean showMain, View.OnClickListener clickListener) {
        SimpleDraweeView image = notDataView.findViewById(R.id.simple_icon_drawwview);
        if (image != null) {
            if (resId == -1) {
                image.setVisibility(View.GONE);
            } else {
                image.setVisibility(View.VISIBLE);
                FrescoUtils.bindFrescoFromResource(image, resId);
            }
        }
        TextView tv_empty = notDataView.findViewById(R.id.tv_empty);
        if (tv_empty != null) {
            tv_empty.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(emptyText)) {
                tv_empty.setText(emptyText);
            }
        }
        TextView button = notDataView.findViewById(R.id.tv_go_home);
        if (button != null) {
            if (showMain) {
                button.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(goodViewText)) button.setText(goodViewText);
                if (clickListener != null) {
                    button.setOnClickListener(clickListener);
                } else {
                    // The default action closes this screen, with its exit transition on Lollipop
                    // and later, then routes to main tab 0 and logs look_around.
                    button.setOnClickListener(v -> {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            finishAfterTransition();
                        } else {
                            finish();
                        }
                        KsRouterHelper.mainTab(0);
                        AnalysisBehaviorPointRecoder.look_around();
                    });
                }
            } else {
                button.setVisibility(View.GONE);
            }
        }
    }
}
