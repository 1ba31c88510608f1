/*
 * List fragment base that ties a TwinklingRefreshLayout pull-to-refresh to onRefresh, builds the
 * RecyclerView with one cached adapter and a load-more footer, and swaps in empty and
 * network-error views. initView finds the refresh layout and calls getRecyclerView. On its first
 * call after inflation, that sets the layout manager, attaches the adapter and inflates the
 * default empty view. Subclasses load data in onRefresh and onLoadMore and report results through
 * adapterFresh, adapterLoadMore, adapterLoadComplete and adapterLoadError. The refresh layout is
 * optional, and every use of it here checks for null.
 */
package com.ks.kaishustory.base.fragment.impl;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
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
import com.ks.kaishustory.base.fragment.AbstractFatherFragment;
import com.ks.kaishustory.fresco.FrescoUtils;
import com.ks.kaishustory.view.KSLoadMoreViewmeiyougengduo;
import com.ks.kaishustory.view.TwinkingFreshLayout;
import com.ks.kaishustory.view.WrapContentLinearLayoutManager;
import com.ks.kaistory.providercenter.base.KsRouterHelper;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.List;

/**
 * 下拉刷新（TwinklingRefreshLayout）、加载更多和空页面的列表 fragment 基类。
 * 布局里需要 swipe_refresh_widget 和 recycler_view；T 是 adapterFresh / adapterLoadMore 传入的条目类型。
 */
public abstract class AbstractLinearRecycleViewFregmengTwinkling<T> extends AbstractFatherFragment implements BaseQuickAdapter.RequestLoadMoreListener {

    protected TwinklingRefreshLayout refreshLayout;
    protected RecyclerView recyclerView;
    protected BaseQuickAdapter ksAdapter;
    public boolean bfresh = false;
    protected boolean bCanloadMore = false;
    protected int page = -1;
    protected int page_size = 10;
    protected View headerView;
    /**
     * Guards addHeader and removeHeader so the header is added or removed at most once in a row.
     */
    protected boolean bHeadered = false;
    /**
     * Shared default empty view, built in getRecyclerView. Until then it is null and the
     * adapterEmpty variants that use it return at once.
     */
    private View notDataView;

    protected abstract BaseQuickAdapter createAdapter();

    public abstract void onRefresh();

    @Override
    protected void initView(View view) {
        refreshLayout = view.findViewById(R.id.swipe_refresh_widget);
        if (refreshLayout != null) {
            refreshLayout.setHeaderView(new TwinkingFreshLayout(getContext()));
            // Overscroll and the layout's own load-more are switched off; paging is left to the
            // adapter's load-more footer.
            refreshLayout.setOverScrollRefreshShow(false);
            refreshLayout.setEnableOverScroll(false);
            refreshLayout.setEnableLoadmore(false);
            refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
                @Override
                public void onRefresh(TwinklingRefreshLayout layout) {
                    // Qualified with the outer class because the listener's onRefresh(layout)
                    // hides the fragment's onRefresh() by name inside this anonymous class.
                    AbstractLinearRecycleViewFregmengTwinkling.this.onRefresh();
                }
            });
        }
        // hview is already assigned when initView runs, so the list is built here on first
        // inflation.
        getRecyclerView();
    }

    protected BaseQuickAdapter getAdapter() {
        return adapter();
    }

    /**
     * The list's one adapter. The grid fragments override getAdapter to make a new one, so the base
     * itself always goes through here.
     */
    private BaseQuickAdapter adapter() {
        // The first call, usually from getRecyclerView, creates the adapter and later calls return
        // that same instance, so every adapterXxx helper acts on the adapter attached to the list.
        if (ksAdapter == null) {
            ksAdapter = createAdapter();
        }
        return ksAdapter;
    }

    /**
     * 布局创建后第一次调用时建好列表并装上adapter，之前返回null
     */
    public RecyclerView getRecyclerView() {
        // Returns null until the layout is inflated. recycler_view must exist in that layout,
        // since it is used without a check.
        if (recyclerView == null && hview != null) {
            recyclerView = hview.findViewById(R.id.recycler_view);
            recyclerView.setLayoutManager(getLayoutManager());
            // Tells the RecyclerView that adapter changes do not change its own size, so it need
            // not lay itself out again for them.
            recyclerView.setHasFixedSize(true);
            BaseQuickAdapter adapter = adapter();
            adapter.setLoadMoreView(getLoadMoreView());
            recyclerView.setAdapter(adapter);
            // Inflated with the list's parent for layout params but not attached; it appears only
            // once an adapterEmpty call hands it to setEmptyView.
            notDataView = getLayoutInflater().inflate(R.layout.myorder_empty_view, (ViewGroup) recyclerView.getParent(), false);
        }
        return recyclerView;
    }

    protected RecyclerView.LayoutManager getLayoutManager() {
        // isReverseLayout lets a subclass lay the list out from the bottom.
        return new WrapContentLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, isReverseLayout());
    }

    /**
     * 列表是否从底部开始排列
     */
    protected boolean isReverseLayout() {
        return false;
    }

    public LoadMoreView getLoadMoreView() {
        return new KSLoadMoreViewmeiyougengduo();
    }

    protected void showFreshingView() {
        showLoadingDialog();
    }

    /**
     * Stops the pull animation and dismisses the HUD, so it ends either kind of refresh indicator.
     */
    protected void endFreshingView() {
        if (refreshLayout != null) {
            refreshLayout.finishRefreshing();
        }
        dismissLoadingDialog();
    }

    @Override
    public void onLoadMoreRequested() {
        // Before the list exists there is nothing to load into. Posting runs onLoadMore on a later
        // pass of the main loop, not inside the adapter's callback.
        if (recyclerView == null) {
            return;
        }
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
        // Load-more is off while the data is replaced and back on afterwards, so the new first
        // page starts with load-more enabled.
        adapter().setEnableLoadMore(false);
        adapter().setNewData(data);
        adapter().setEnableLoadMore(true);
    }

    protected void adapterLoadMore(List<T> data) {
        if (refreshLayout != null) {
            // Pull-to-refresh is disabled while the page is appended and the footer is reset, then
            // enabled again.
            refreshLayout.setEnableRefresh(false);
        }
        adapter().addData(data);
        adapter().loadMoreComplete();
        if (refreshLayout != null) {
            refreshLayout.setEnableRefresh(true);
        }
    }

    protected void adapterLoadComplete() {
        // Marks the last page; the footer shows its no-more state.
        adapter().loadMoreEnd();
    }

    /**
     * gone 为 true 时不显示“没有更多”
     */
    protected void adapterLoadComplete(boolean gone) {
        adapter().loadMoreEnd(gone);
    }

    protected void adapterLoadError() {
        // Puts the footer into its failed state.
        adapter().loadMoreFail();
    }

    protected void adapterEmpty(int resourseId, String str, boolean bHomeFlag, boolean isToWeike) {
        adapterEmpty(resourseId, str, bHomeFlag, isToWeike, false);
    }

    /**
     * resourseId 为 -1 时不显示图片；按钮回到首页的故事或课程 tab
     */
    protected void adapterEmpty(int resourseId, String str, boolean bHomeFlag, final boolean isToWeike, boolean withoutTabLayout) {
        // The tab-less layout is inflated fresh on each call, while the default one is the shared
        // notDataView, so text and image set here overwrite an earlier call's. Before the list
        // exists both are null and nothing happens.
        View emptyView = withoutTabLayout ? inflateEmptyView(R.layout.view_adapter_empty_without_tablayout) : notDataView;
        if (emptyView == null) {
            return;
        }
        // With bHomeFlag false no listener is passed and fillEmptyView hides the button. With it
        // true, isToWeike true routes to tab 1 and false to tab 0.
        fillEmptyView(emptyView, resourseId, str, null, bHomeFlag ? new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KsRouterHelper.mainTab(isToWeike ? 1 : 0);
            }
        } : null);
        adapter().setEmptyView(emptyView);
    }

    /**
     * 空页面带一个按钮，点击去电台
     */
    protected void adapterEmpty(Activity activity, String buttonText, int resourseId, String str) {
        // The activity is only checked for null; a null one leaves the empty view unchanged.
        if (notDataView == null || activity == null) {
            return;
        }
        fillEmptyView(notDataView, resourseId, str, buttonText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KsRouterHelper.broadcastStation(0);
            }
        });
        adapter().setEmptyView(notDataView);
    }

    protected void adapterEmptyWithoutTabLayout(int resourseId, String str, boolean bHomeFlag, boolean isToWeike) {
        adapterEmpty(resourseId, str, bHomeFlag, isToWeike, true);
    }

    /**
     * 下载页的空页面：标题和提示两行文字，没有按钮
     */
    protected void adapterEmptyByDownload(int resourseId, String title, String tip) {
        if (notDataView == null) {
            return;
        }
        // For example, title "A" and tip "B" give "A", a line break, then "B"; an empty tip gives
        // just "A".
        fillEmptyView(notDataView, resourseId, TextUtils.isEmpty(tip) ? title : title + "\n" + tip, null, null);
        adapter().setEmptyView(notDataView);
    }

    /**
     * 没有按钮的空页面，bgColor 为 -1 时保持默认背景
     */
    protected void adapterEmptyWithoutBtn(int resourseId, String str, int bgColor) {
        if (notDataView == null) {
            return;
        }
        fillEmptyView(notDataView, resourseId, str, null, null);
        // -1 means keep the background; any other int is used as a color. Because notDataView is
        // shared, that color stays for later empty states.
        if (bgColor != -1) {
            notDataView.setBackgroundColor(bgColor);
        }
        adapter().setEmptyView(notDataView);
    }

    protected void adapterNetworkError(View.OnClickListener onRetryListener) {
        // Built once and reused. While the list does not exist it stays null and nothing is shown.
        if (viewNetworkError == null) {
            viewNetworkError = inflateEmptyView(R.layout.view_adapter_network_error);
        }
        if (viewNetworkError == null) {
            return;
        }
        TextView retry = viewNetworkError.findViewById(R.id.tv_net_retry);
        if (retry != null && onRetryListener != null) {
            retry.setOnClickListener(onRetryListener);
        }
        adapter().setEmptyView(viewNetworkError);
    }

    /**
     * 点击空页面
     */
    protected void onEmptyViewClick() {
    }

    private View inflateEmptyView(int layoutId) {
        // Returns null if the layout is not inflated; otherwise getRecyclerView also builds the
        // list if needed.
        if (getRecyclerView() == null) {
            return null;
        }
        return getLayoutInflater().inflate(layoutId, (ViewGroup) recyclerView.getParent(), false);
    }

    private void fillEmptyView(View emptyView, int resourseId, String str, String buttonText, View.OnClickListener buttonListener) {
        SimpleDraweeView imgView = emptyView.findViewById(R.id.simple_icon_drawwview);
        if (imgView != null) {
            // -1 hides the image; any other value is bound as a drawable resource.
            if (resourseId == -1) {
                imgView.setVisibility(View.GONE);
            } else {
                imgView.setVisibility(View.VISIBLE);
                FrescoUtils.bindFrescoFromResource(imgView, resourseId);
            }
        }
        TextView tv_empty = emptyView.findViewById(R.id.tv_empty);
        if (tv_empty != null) {
            tv_empty.setVisibility(View.VISIBLE);
            // A null or empty text keeps what the view already shows, from the layout or an
            // earlier call.
            if (!TextUtils.isEmpty(str)) {
                tv_empty.setText(str);
            }
        }
        Button tv_go_home = emptyView.findViewById(R.id.tv_go_home);
        if (tv_go_home != null) {
            if (!TextUtils.isEmpty(buttonText)) {
                tv_go_home.setText(buttonText);
            }
            // The button is visible only when it has a listener; an empty buttonText leaves its
            // previous text.
            tv_go_home.setOnClickListener(buttonListener);
            tv_go_home.setVisibility(buttonListener != null ? View.VISIBLE : View.GONE);
        }
        // A tap anywhere on a filled empty view goes to onEmptyViewClick, which does nothing
        // unless overridden.
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onEmptyViewClick();
            }
        });
    }

    protected void addHeader() {
        // headerView must be set by the subclass first; while bHeadered is true, repeated calls do
        // nothing.
        if (adapter() != null && headerView != null && !bHeadered) {
            adapter().addHeaderView(headerView);
            bHeadered = true;
        }
    }

    protected void removeHeader() {
        // Only removes a header that addHeader added, then allows it to be added again.
        if (adapter() != null && headerView != null && bHeadered) {
            adapter().removeHeaderView(headerView);
            bHeadered = false;
        }
    }
}
