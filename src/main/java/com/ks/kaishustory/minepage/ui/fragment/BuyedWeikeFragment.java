/*
 * Lists the user's bought short courses in a three-column grid, sorted by recently bought (mSort
 * 1) or recently updated (mSort 2). Requests go to MyBuyedPresenter with type 3 and the per-user
 * cache key. Results come back through the MyBuyedView callbacks, which set bCanloadMore, fill or
 * append rows, step page back on failure and stop the refresh indicator. initView restores the
 * saved sort, and a tab tap switches it and reloads from page 1. The loading view appears only on
 * the first refresh, through the inherited bfresh flag.
 */
package com.ks.kaishustory.minepage.ui.fragment;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.base.fragment.impl.AbstractGridRecycleViewFregmentTwinkling;
import com.ks.kaishustory.bean.MyBuyedItem;
import com.ks.kaishustory.minepage.presenter.MyBuyedPresenter;
import com.ks.kaishustory.minepage.presenter.view.MyBuyedView;
import com.ks.kaishustory.minepage.ui.activity.MyBuyedActivity;
import com.ks.kaishustory.minepage.ui.adapter.MyBuyedWeikeRecylcerAdapter;
import com.ks.kaishustory.utils.SPUtils;

import java.util.List;

/**
 * 已经购买的列表
 */
public class BuyedWeikeFragment extends AbstractGridRecycleViewFregmentTwinkling implements MyBuyedView, View.OnClickListener {

    /**
     * The key for the user logged in now, so a user who logs in after another reads and writes
     * their own cached purchases. The "_3" suffix matches the type 3 passed to the presenter.
     */
    public static String getCacheDataKey() {
        return "getMyBuyedList_" + LoginController.getMasterUserId() + "_3";
    }

    /**
     * Header with the sort tabs; hidden with the empty view and shown when rows are refreshed in.
     */
    private View mViewHead;
    private TextView mTvRecentlyUpdate;
    private TextView mTvRecentlyBuy;


    //1 最近购买 2，最近更新
    private int mSort = 1;

    /**
     * Set in initView; onRefresh and onLoadMore send nothing while it is null.
     */
    private MyBuyedPresenter mPresenter;

    private MyBuyedWeikeRecylcerAdapter mAdapter;


    @Override
    protected int getLayoutId() {
        return R.layout.recycleview_buyweike_frrgment;
    }

    @Override
    protected int getGridCount() {
        return 3;
    }

    @Override
    protected String getTitleStr() {
        return "";
    }

    @Override
    protected String getUmengPageName() {
        return "已购买的微课";
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        mPresenter = new MyBuyedPresenter(this, this);
        mViewHead = view.findViewById(R.id.view_head);
        mTvRecentlyBuy = (TextView) view.findViewById(R.id.tv_recently_buy);
        mTvRecentlyBuy.setOnClickListener(this);
        mTvRecentlyUpdate = (TextView) view.findViewById(R.id.tv_recently_update);
        mTvRecentlyUpdate.setOnClickListener(this);
        // Pull-to-refresh is allowed only while the first grid item is fully visible.
        getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                GridLayoutManager layoutManager = (GridLayoutManager) getRecyclerView().getLayoutManager();
                refreshLayout.setEnableRefresh(layoutManager.findFirstCompletelyVisibleItemPosition() == 0);
            }
        });
        setRetainInstance(true);

        // The key is shared with BuyedStoryFragment and defaults to WEIKE_BUYED. Any stored value
        // other than WEIKE_UPDATE opens on recently bought.
        int lastAction = (int) SPUtils.get("my_buyed_last_action", MyBuyedActivity.WEIKE_BUYED);
        if (lastAction != MyBuyedActivity.WEIKE_UPDATE) {
            loadRecentlyBuyed();
        } else {
            loadRecentlyUpdate();
        }
    }


    @Override
    protected BaseQuickAdapter getAdapter() {
        mAdapter = new MyBuyedWeikeRecylcerAdapter(getContext());
        mAdapter.setOnLoadMoreListener(this);
        // The item touch listener is added only when the recycler view already exists.
        RecyclerView recyclerView = getRecyclerView();
        if(recyclerView != null)
            recyclerView.addOnItemTouchListener(mAdapter.innerItemListener);
        return mAdapter;
    }

    @Override
    public void onRefresh() {
        //首次刷新时显示loading视图
        if (!bfresh) {
            // bfresh stays true afterwards, so later refreshes and sort changes skip the full
            // loading view.
            bfresh = true;
            showFreshingView();
        }
        // Each refresh restarts at page 1 with the current mSort.
        page = 1;
        if (mPresenter != null)
            mPresenter.getBuyedListData(mSort, page, true, 3, getActivity(), getCacheDataKey());
    }

    @Override
    public void onLoadMore() {
        // No request once the presenter has reported the last page; page is left unchanged.
        if (!bCanloadMore) {
            adapterLoadComplete();
            return;
        }
        page++;
        if (mPresenter != null)
            mPresenter.getBuyedListData(mSort, page, false, 3, getActivity(), getCacheDataKey());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * 加载最近购买的
     */
    @Override
    public void loadRecentlyBuyed() {
        // The sort is set and the refresh is sent even when the tab views are still null; only the
        // styling is skipped.
        mSort = 1;
        if (mTvRecentlyBuy != null) {
            mTvRecentlyBuy.setSelected(true);
            mTvRecentlyBuy.getPaint().setFakeBoldText(true);
        }

        if (mTvRecentlyUpdate != null) {
            mTvRecentlyUpdate.setSelected(false);
            mTvRecentlyUpdate.getPaint().setFakeBoldText(false);
        }

        // Reloads page 1 with the sort just chosen.
        showLoadingDialog();
        onRefresh();

        // The call made from initView is not saved; later calls come from taps and store the
        // choice.
        if (!isFirstLoadData) {
            SPUtils.put("my_buyed_last_action", MyBuyedActivity.WEIKE_BUYED);
        }
        isFirstLoadData = false;
    }

    /**
     * 加载最近更新的
     */
    @Override
    public void loadRecentlyUpdate() {
        mSort = 2;
        if (mTvRecentlyBuy != null) {
            mTvRecentlyBuy.setSelected(false);
            mTvRecentlyBuy.getPaint().setFakeBoldText(false);
        }

        if (mTvRecentlyUpdate != null) {
            mTvRecentlyUpdate.setSelected(true);
            mTvRecentlyUpdate.getPaint().setFakeBoldText(true);
        }

        showLoadingDialog();
        onRefresh();

        if (!isFirstLoadData) {
            SPUtils.put("my_buyed_last_action", MyBuyedActivity.WEIKE_UPDATE);
        }
        isFirstLoadData = false;

    }

    @Override
    public void onEndFreshingView() {
        endFreshingView();
    }

    @Override
    public void onLoadDataSuccess(List<MyBuyedItem> data, boolean isRefresh) {
        // An empty first page shows the empty view with its button; an empty later page adds
        // nothing.
        if (data == null || data.isEmpty()) {
            if(isRefresh){
                adapterEmpty(R.drawable.ic_shopping_cart, "还没有相关的订单哦~", true, true);
            }
            return;
        }
        if (isRefresh) {
            adapterFresh(data);
        } else {
            adapterLoadMore(data);
        }
    }

    @Override
    public void onLoadMoreInfo(boolean bCanloadMore) {
        this.bCanloadMore = bCanloadMore;
    }

    @Override
    public void onLoadMoreFail() {
        // The page that failed is asked for again by the footer's retry.
        page--;
        // Steps back so the footer retry asks for the same page again.
        adapterLoadError();
    }

    /**
     * True until the first sort load; it keeps the initial restore from being saved back.
     */
    private boolean isFirstLoadData = true;

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.tv_recently_update) {
            this.loadRecentlyUpdate();

        } else if (i == R.id.tv_recently_buy) {
            this.loadRecentlyBuyed();
        }
    }


    @Override
    protected void adapterEmpty(int bg, String text, boolean showbg, boolean showbtn) {
        // The base empty view is always shown; only hiding the header waits for the header view to
        // exist.
        super.adapterEmpty(bg, text, showbg, showbtn);
        if (mViewHead != null) {
            mViewHead.setVisibility(View.GONE);
        }
    }

    @Override
    protected void adapterFresh(List data) {
        // The rows are always replaced; the header is shown when it exists.
        super.adapterFresh(data);
        if (mViewHead != null) {
            mViewHead.setVisibility(View.VISIBLE);
        }
    }
}
