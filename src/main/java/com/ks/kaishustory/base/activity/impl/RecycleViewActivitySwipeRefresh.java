/*
 * initView finds the SwipeRefreshLayout, wires the title-bar audio icon and builds the
 * RecyclerView through getRecyclerView. Subclasses supply getAdapter and onRefresh, which is the
 * SwipeRefreshLayout callback. They then report results through the adapter methods: adapterFresh
 * replaces rows, adapterLoadMore appends a page, and the empty, error and end methods change what
 * the adapter shows. Load-more requests from the adapter reach onLoadMore one message later.
 * Pull-to-refresh is optional, and every use of refreshLayout checks it for null.
 */
package com.ks.kaishustory.base.activity.impl;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.ks.kaishustory.R;
import com.ks.kaishustory.event.AudioIconClickEvent;
import com.ks.kaishustory.event.EXOPlayStateEvent;
import com.ks.kaishustory.storyaudioservice.MusicServiceUtil;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.view.KSLoadMoreViewEmpty;
import com.ks.kaishustory.view.KSLoadMoreViewmeiyougengduo;
import com.ks.kaishustory.view.WrapContentLinearLayoutManager;

import org.greenrobot.eventbus.Subscribe;

import java.util.List;

/**
 * 下拉刷新（SwipeRefreshLayout）、加载更多和空页面的列表页基类，带分享和标题栏的播放图标。
 * T 是 adapterFresh / adapterLoadMore 传入的条目类型。
 */
public abstract class RecycleViewActivitySwipeRefresh<T> extends AbstractActivitySelfCustomizeShare implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    protected boolean bCanloadMore = false;
    private RecyclerView recyclerView;
    protected SwipeRefreshLayout refreshLayout;
    private ImageView mAudioPlayIcon;
    protected int page = -1;
    protected int page_size = 10;
    protected View headerView;
    /**
     * Records whether headerView is currently attached, so repeated addHeader or removeHeader
     * calls act only once.
     */
    protected boolean bHeadered = false;
    /**
     * Inflated once in getRecyclerView and reused by every adapterEmpty call, so settings made on
     * it persist between calls.
     */
    private View notDataView;
    private View viewNetworkError;

    /**
     * Must return the same adapter on every call. Each helper calls it afresh, so a new instance
     * per call would split data, load-more state and the empty view across adapters.
     */
    protected abstract BaseQuickAdapter getAdapter();

    @Override
    protected void initView(Bundle savedInstanceState) {
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_widget);
        if (refreshLayout != null) {
            refreshLayout.setColorSchemeResources(R.color.color1, R.color.color2, R.color.color3, R.color.color4);
            // The listener is this activity, so a pull runs the onRefresh that the subclass
            // implements.
            refreshLayout.setOnRefreshListener(this);
        }
        mAudioPlayIcon = (ImageView) findViewById(R.id.title_audio_state_iv);
        if (mAudioPlayIcon != null) {
            mAudioPlayIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BusProvider.getInstance().post(new AudioIconClickEvent());
                }
            });
        }
        // Builds the list now, so the adapter is attached before the subclass loads any data.
        getRecyclerView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        freshPlayingIcon();
    }

    @Subscribe
    public void onEventPlayState(EXOPlayStateEvent event) {
        freshPlayingIcon();
    }

    protected void freshPlayingIcon() {
        if (mAudioPlayIcon == null) {
            return;
        }
        mAudioPlayIcon.setVisibility(View.VISIBLE);
        if (MusicServiceUtil.isPlaying()) {
            // The cast needs this drawable to be an animation-list.
            AnimationDrawable animation = (AnimationDrawable) ContextCompat.getDrawable(getContext(), R.drawable.ic_equalizer_newyear_red_36dp);
            mAudioPlayIcon.setImageDrawable(animation);
            animation.start();
        } else {
            mAudioPlayIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_equalizer1_red_36dp));
        }
    }

    /**
     * 第一次调用时建好列表并装上adapter；getAdapter里可以再调用本方法
     */
    public RecyclerView getRecyclerView() {
        if (recyclerView == null) {
            recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
            // Runs only on the first call. The layout must contain recycler_view, or this line
            // fails with a null view.
            recyclerView.setLayoutManager(getLayoutManager());
            recyclerView.setHasFixedSize(true);
            // getLoadMoreView is read only here, on the first build; override it to change the
            // footer.
            getAdapter().setLoadMoreView(getLoadMoreView());
            recyclerView.setAdapter(getAdapter());
            // Inflated with the list's parent for layout params but not attached; the adapter
            // shows it later as its empty view.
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
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        dismissLoadingDialog();
    }

    @Override
    public void onLoadMoreRequested() {
        // Posted, so onLoadMore runs after the adapter's current callback has returned, not inside
        // it.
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
        // Load-more is off while setNewData swaps the list and on again afterwards. Each refresh
        // therefore ends with load-more enabled, even after adapterLoadComplete ended it.
        getAdapter().setEnableLoadMore(false);
        getAdapter().setNewData(data);
        getAdapter().setEnableLoadMore(true);
    }

    protected void adapterLoadMore(List<T> data) {
        // Saves whether pull-to-refresh was on, blocks it while the page is appended, then
        // restores that saved state. A page that had refresh off keeps it off.
        boolean refreshEnabled = refreshLayout != null && refreshLayout.isEnabled();
        if (refreshLayout != null) {
            refreshLayout.setEnabled(false);
        }
        getAdapter().addData(data);
        getAdapter().loadMoreComplete();
        if (refreshLayout != null) {
            refreshLayout.setEnabled(refreshEnabled);
        }
    }

    protected void adapterLoadComplete() {
        // Tells the adapter that no more pages follow; adapterFresh turns load-more back on.
        getAdapter().loadMoreEnd();
    }

    protected void adapterLoadEmptyMoreView() {
        // Replaces the footer for all later load-more states, and the one from getRecyclerView is
        // not put back.
        getAdapter().setLoadMoreView(new KSLoadMoreViewEmpty());
    }

    protected void adapterLoadError() {
        getAdapter().loadMoreFail();
    }

    /**
     * 接口返回错误：列表显示错误页，点击重新加载
     */
    protected void adapterLoadSystemError() {
        adapterNetworkError(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the loading dialog first, then reruns onRefresh as if the user had pulled.
                showFreshingView();
                onRefresh();
            }
        });
    }

    protected void adapterEmpty(int resourseId, String emptyText, boolean bHomeFlag) {
        // An empty button text keeps the layout's text, and null selects EmptyViewFiller's default
        // go-home listener.
        adapterEmpty(resourseId, emptyText, "", bHomeFlag, null);
    }

    protected void adapterEmpty(int resourseId, String emptyText, String buttontxt, boolean bHomeFlag, View.OnClickListener clickListener) {
        adapterEmptyChangeBgColor(resourseId, emptyText, buttontxt, bHomeFlag, 0, clickListener);
    }

    /**
     * bgColor 为 0 时保持空页面默认背景
     */
    protected void adapterEmptyChangeBgColor(int resourseId, String emptyText, String buttontxt, boolean bHomeFlag, int bgColor, View.OnClickListener clickListener) {
        // Makes sure notDataView exists before it is filled.
        getRecyclerView();
        EmptyViewFiller.fill(this, notDataView, resourseId, emptyText, buttontxt, bHomeFlag, clickListener);
        // A colour stays on the shared view: a later call with 0 keeps it rather than restoring
        // the default.
        if (bgColor != 0) {
            notDataView.setBackgroundColor(bgColor);
        }
        getAdapter().setEmptyView(notDataView);
    }

    protected void adapterEmptyWithoutTabLayout(int resourseId, String emptyText, boolean bHomeFlag, View.OnClickListener clickListener) {
        // Inflates a new view on each call, unlike notDataView, so nothing carries over from
        // earlier calls.
        View emptyView = getLayoutInflater().inflate(R.layout.view_adapter_empty_without_tablayout, (ViewGroup) getRecyclerView().getParent(), false);
        EmptyViewFiller.fill(this, emptyView, resourseId, emptyText, "", bHomeFlag, clickListener);
        getAdapter().setEmptyView(emptyView);
    }

    protected void adapterNetworkError(View.OnClickListener onRetryListener) {
        if (viewNetworkError == null) {
            viewNetworkError = getLayoutInflater().inflate(R.layout.view_adapter_network_error, (ViewGroup) getRecyclerView().getParent(), false);
        }
        TextView retry = viewNetworkError.findViewById(R.id.tv_net_retry);
        // A null listener leaves in place whatever listener an earlier call attached.
        if (retry != null && onRetryListener != null) {
            retry.setOnClickListener(onRetryListener);
        }
        getAdapter().setEmptyView(viewNetworkError);
    }

    protected void addHeader() {
        // Adds only when a header exists and is not yet attached. Reassigning headerView while it
        // is attached would make removeHeader target the new view.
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
