/*
 * Base fragment for a paged vertical list with pull-to-refresh and load-more, laid out by
 * WrapContentLinearLayoutManager. initView wires the refresh layout and builds the list once from
 * hview with the subclass's adapter and the load-more view, and also inflates an empty-state view.
 * Subclasses load pages themselves and report back through adapterFresh, adapterLoadMore,
 * adapterLoadComplete and adapterEmpty; the adapter's load-more request reaches their onLoadMore.
 * Because getAdapter is called again on every path, it must return one and the same adapter each
 * time.
 */
package com.ks.kaishustory.fragment;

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
import com.ks.kaishustory.base.fragment.AbstractFatherFragment;
import com.ks.kaishustory.ui.activity.MainTabActivity;
import com.ks.kaishustory.fresco.FrescoUtils;
import com.ks.kaishustory.view.KSLoadMoreViewmeiyougengduo;
import com.ks.kaishustory.view.WrapContentLinearLayoutManager;

import java.util.List;

/**
 * 带下拉刷新和加载更多的线性列表基类
 */
public abstract class AbstractRecycleViewFregment_New<T> extends AbstractFatherFragment implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    protected SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    protected boolean bCanloadMore = false;
    /**
     * page starts at -1 and page_size at 10; only subclasses read or update these and
     * bCanloadMore.
     */
    protected int page = -1;
    protected int page_size = 10;
    private View notDataView;
    protected View notLoadingView = null;
    protected View headerView;
    protected boolean bHeadered = false;
    /**
     * Public flag for subclasses; this class neither reads nor writes it.
     */
    public boolean bfresh = false;


    @Override
    protected void initView(View view) {
        refreshLayout = view.findViewById(R.id.swipe_refresh_widget);
        refreshLayout.setColorSchemeResources(R.color.color1, R.color.color2, R.color.color3, R.color.color4);
        refreshLayout.setOnRefreshListener(this);
        getRecyclerView();
    }

    protected abstract BaseQuickAdapter getAdapter();

    public RecyclerView getRecyclerView() {
        // Runs once, and only once hview is set; before that the method returns null. The
        // load-more view is set before setAdapter.
        if (null == recyclerView && null != hview) {
            recyclerView = hview.findViewById(R.id.recycler_view);
            WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(getContext());
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setHasFixedSize(true);
            getAdapter().setLoadMoreView(getLoadMoreView());
            recyclerView.setAdapter(getAdapter());
            // The empty view borrows the list's parent for layout params but is left detached
            // until adapterEmpty installs it.
            notDataView = getActivity().getLayoutInflater().inflate(R.layout.myorder_empty_view, (ViewGroup) recyclerView.getParent(), false);
        }
        return recyclerView;
    }

    public LoadMoreView getLoadMoreView() {
        return new KSLoadMoreViewmeiyougengduo();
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
    public void onLoadMoreRequested() {
        // onLoadMore runs on a later main-thread pass rather than inside the adapter callback;
        // this needs the list to exist already.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                onLoadMore();
            }
        });
    }

    /**
     * 加载更多的时候
     */
    protected void onLoadMore() {
    }


    protected void adapterEmpty(int resourseId, String str, boolean bHomeFlag, boolean isToWeike) {
        if (null != notDataView) {
            SimpleDraweeView imgView = notDataView.findViewById(R.id.simple_icon_drawwview);
            if (null != imgView) {
                // -1 means no icon; other ids are bound through FrescoUtils.
                if (resourseId == -1) {
                    imgView.setVisibility(View.GONE);
                } else {
                    imgView.setVisibility(View.VISIBLE);
                    FrescoUtils.bindFrescoFromResource(imgView, resourseId);
                }
            }

            TextView tv_empty = notDataView.findViewById(R.id.tv_empty);
            if (null != tv_empty) {
                tv_empty.setVisibility(View.VISIBLE);
                // Text is replaced only when str is non-empty.
                if (!TextUtils.isEmpty(str)) {
                    tv_empty.setText(str);
                }
            }
            Button tv_go_home = notDataView.findViewById(R.id.tv_go_home);
            if (null != tv_go_home) {
                tv_go_home.setVisibility(View.VISIBLE);
                tv_go_home.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getActivity().finish();
                        // The button closes this screen and opens MainTabActivity with 1 if
                        // isToWeike, otherwise 0.
                        if (isToWeike) {
                            MainTabActivity.startActivity(getContext(), 1);
                        } else {
                            MainTabActivity.startActivity(getContext(), 0);
                        }
                    }
                });
                // Final visibility comes from bHomeFlag.
                if (bHomeFlag) {
                    tv_go_home.setVisibility(View.VISIBLE);
                } else {
                    tv_go_home.setVisibility(View.GONE);
                }
            }
            // Hands the filled view to the adapter, which shows it when its data list is empty.
            getAdapter().setEmptyView(notDataView);
        }
    }


    /**
     * 刷新类
     */
    protected void adapterFresh(List<T> recommends) {
        // Switching load-more off around setNewData keeps the replacement from firing a load
        // request; it is re-enabled for the fresh list.
        getAdapter().setEnableLoadMore(false);
        getAdapter().setNewData(recommends);
        getAdapter().setEnableLoadMore(true);
    }

    /**
     * 加载完毕,没有更多数据
     */
    protected void adapterLoadComplete() {
        // Marks paging finished so the adapter stops requesting more and shows the end state.
        getAdapter().loadMoreEnd();
        return;
    }

    /**
     * 加载更多类
     */
    protected void adapterLoadMore(List<T> recommends) {
        // Refresh is blocked while the new page is appended and the load-more state is closed, so
        // a pull cannot begin mid-append.
        refreshLayout.setEnabled(false);
        getAdapter().addData(recommends);
        getAdapter().loadMoreComplete();
        refreshLayout.setEnabled(true);
        return;

    }

    /**
     * 加载错误
     */
    protected void adapterLoadError() {
    }


    /**
     * 添加headview
     */
    protected void addHeader() {
        // bHeadered keeps the same header from being added twice or removed when not present.
        if (null != getAdapter() && null != headerView && !bHeadered) {
            getAdapter().addHeaderView(headerView);
            bHeadered = true;
        }
    }

    protected void removeHeader() {
        if (null != getAdapter() && null != headerView && bHeadered) {
            getAdapter().removeHeaderView(headerView);
            bHeadered = false;
        }
    }


}
