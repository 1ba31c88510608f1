/*
 * Lists the user's bought stories in a two-column grid, sorted by recently bought (mSort 1) or
 * recently updated (mSort 2). Requests go to MyBuyedPresenter with type 1 and the per-user cache
 * key. Results come back through the MyBuyedView callbacks, which set bCanloadMore, fill or append
 * rows, step page back on failure and stop the refresh indicator. initView picks the first sort
 * from the saved last action. Tapping a tab changes mSort, restyles both tabs and reloads from
 * page 1.
 */
package com.ks.kaishustory.minepage.ui.fragment;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.base.fragment.impl.AbstractGridRecycleViewFregmentTwinkling;
import com.ks.kaishustory.bean.MyBuyedItem;
import com.ks.kaishustory.minepage.presenter.MyBuyedPresenter;
import com.ks.kaishustory.minepage.presenter.view.MyBuyedView;
import com.ks.kaishustory.minepage.ui.activity.MyBuyedActivity;
import com.ks.kaishustory.minepage.ui.adapter.MyBuyedStoryRecylcerAdapter;
import com.ks.kaishustory.utils.SPUtils;

import java.util.List;

/**
 * 已经购买的列表
 */
public class BuyedStoryFragment extends AbstractGridRecycleViewFregmentTwinkling implements MyBuyedView, View.OnClickListener {

    /**
     * The key for the user logged in now, so a user who logs in after another reads and writes
     * their own cached purchases. The "_1" suffix matches the type 1 passed to the presenter.
     */
    public static String getCacheDataKey() {
        return "getMyBuyedList_" + LoginController.getMasterUserId() + "_1";
    }
    /**
     * Header holding the two sort tabs; it is hidden with the empty view and shown again when rows
     * are refreshed in.
     */
    private View mViewHead;
    private TextView mTvRecentlyUpdate;
    private TextView mTvRecentlyBuy;


    private MyBuyedStoryRecylcerAdapter mAdapter;


    //1 最近购买 2，最近更新
    private int mSort = 1;

    /**
     * Created in initView; onRefresh and onLoadMore skip the request while it is still null.
     */
    private MyBuyedPresenter mPresenter;

    @Override
    protected int getLayoutId() {
        return R.layout.recycleview_buystory_frrgment;
    }

    @Override
    protected int getGridCount() {
        return 2;
    }

    @Override
    protected String getTitleStr() {
        return "";
    }

    @Override
    protected String getUmengPageName() {
        return "已购买的故事";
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
        // Pull-to-refresh is allowed only while the first grid item is fully visible, so a
        // downward pull in mid-list scrolls instead of refreshing.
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

        //先显示loading
        showFreshingView();

        // The key is shared with BuyedWeikeFragment and defaults to STORY_BUYED. Any stored value
        // other than STORY_UPDATE opens on recently bought.
        int lastAction = (int) SPUtils.get("my_buyed_last_action", MyBuyedActivity.STORY_BUYED);
        if (lastAction != MyBuyedActivity.STORY_UPDATE) {
            loadRecentlyBuyed();
        } else {
            loadRecentlyUpdate();
        }
    }

    @Override
    protected BaseQuickAdapter getAdapter() {
        mAdapter = new MyBuyedStoryRecylcerAdapter(getContext());
        mAdapter.setOnLoadMoreListener(this);
        getRecyclerView().addOnItemTouchListener(mAdapter.innerItemListener);
        return mAdapter;
    }

    @Override
    public void onRefresh() {
        // Every refresh, including a sort change, restarts at page 1 with the current mSort.
        page = 1;
        if (mPresenter != null)
            mPresenter.getBuyedListData(mSort, page, true, 1, getActivity(), getCacheDataKey());
    }

    @Override
    public void onLoadMore() {
        // Once the presenter reports no more pages, the footer is closed and page is not advanced.
        if (!bCanloadMore) {
            adapterLoadComplete();
            return;
        }
        page++;
        if (mPresenter != null)
            mPresenter.getBuyedListData(mSort, page, false, 1, getActivity(), getCacheDataKey());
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

        // The tab views are set in initView; before that, this call does nothing, not even a
        // refresh.
        if(mTvRecentlyBuy != null) {
            AnalysisBehaviorPointRecoder.myBoughtButtonClick(false);

            mSort = 1;
            mTvRecentlyBuy.setSelected(true);
            mTvRecentlyBuy.getPaint().setFakeBoldText(true);

            mTvRecentlyUpdate.setSelected(false);
            mTvRecentlyUpdate.getPaint().setFakeBoldText(false);

            // Shows the dialog, then reloads page 1 with the new mSort.
            showLoadingDialog();
            onRefresh();

            // The first call comes from initView restoring the saved choice, so nothing is
            // written; later calls come from taps and are saved.
            if (!isFirstLoadData) {
                SPUtils.put("my_buyed_last_action", MyBuyedActivity.STORY_BUYED);
            }
            isFirstLoadData = false;
        }
    }

    /**
     * 加载最近更新的
     */
    @Override
    public void loadRecentlyUpdate() {
        if(mTvRecentlyBuy != null) {
            AnalysisBehaviorPointRecoder.myBoughtButtonClick(true);
            mSort = 2;
            mTvRecentlyBuy.setSelected(false);
            mTvRecentlyBuy.getPaint().setFakeBoldText(false);
            mTvRecentlyUpdate.setSelected(true);
            mTvRecentlyUpdate.getPaint().setFakeBoldText(true);
            showLoadingDialog();
            onRefresh();

            if (!isFirstLoadData) {
                SPUtils.put("my_buyed_last_action", MyBuyedActivity.STORY_UPDATE);
            }
            isFirstLoadData = false;
        }
    }

    @Override
    public void onEndFreshingView() {
        endFreshingView();
    }

    @Override
    public void onLoadDataSuccess(List<MyBuyedItem> data, boolean isRefresh) {
        // An empty first page shows the empty view with no button; an empty later page adds
        // nothing.
        if (data == null || data.isEmpty()) {
            if(isRefresh){
                adapterEmpty(R.drawable.ic_shopping_cart, "还没有相关的订单哦~", true, false);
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
        adapterLoadError();
    }

    /**
     * True until the first sort load has run; it stops the initial restore from being saved back.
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
        // Before initView has found the header, the empty view is not shown at all.
        if (mViewHead != null) {
            super.adapterEmpty(bg, text, showbg, showbtn);
            mViewHead.setVisibility(View.GONE);
        }
    }

    @Override
    protected void adapterFresh(List data) {
        // Rows are shown only once the header exists; then the header becomes visible again.
        if (mViewHead != null) {
            super.adapterFresh(data);
            mViewHead.setVisibility(View.VISIBLE);
        }
    }
}
