/*
 * Lists the signed-in user's orders page by page. initContentView shows a loading dialog, calls
 * onRefresh and records a page-show event. onRefresh resets paging, and getOrderList then requests
 * page + 1 with page_size, which getAdapter sets to 10, from a HomeMineServiceImpl created once.
 * The response either replaces the adapter data or is appended to it, and onLoadMore repeats the
 * fetch while bCanloadMore, set from the last response, is true. EventBus events mark bought
 * products or show the empty view, and both back paths record a back event.
 */
package com.ks.kaishustory.minepage.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.base.activity.impl.BaseCommonAudioColumnRecycleViewActivity;
import com.ks.kaishustory.bean.MyOrderBeanData;
import com.ks.kaishustory.event.NotifyChangeEvent;
import com.ks.kaishustory.event.PayOkEvent;
import com.ks.kaishustory.minepage.service.HomeMineService;
import com.ks.kaishustory.minepage.service.impl.HomeMineServiceImpl;
import com.ks.kaishustory.minepage.ui.adapter.MyOrderRecylcerAdapter;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.userinfocenter.UserInfoCenterBridge;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

@Route(path = "/ks_mine_center/my_order")
public class MyOrderActivity extends BaseCommonAudioColumnRecycleViewActivity {
    private MyOrderRecylcerAdapter mAdapter;
    private HomeMineService mineService;


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_my_orderlist;
    }

    @Override
    protected String getTitleName() {
        return "我的订单";
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        showLoadingDialog();
        onRefresh();
        AnalysisBehaviorPointRecoder.my_order_show();

    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Subscribe
    public void onEventPayOk(PayOkEvent event) {
        // An event with a null or empty product id list is ignored.
        List<Integer> productids = event.productids;
        if(productids == null || productids.size() == 0)
            return;
        if (mAdapter != null) {
            mAdapter.notifyItemChangeBuyed(productids);
        }
    }


    @SuppressLint("CheckResult")
    private void getOrderList(boolean isRefresh) {
        // When offline, both refresh and load-more end the refresh indicator and show the
        // network-error view, whose retry calls onRefresh.
        if (!CommonBaseUtils.isNetworkAvailable()) {
            endFreshingView();
            adapterNetworkError(view -> onRefresh());
            return;
        }

        // A signed-out user gets no request. The method returns without ending the refresh
        // indicator or changing the list.
        if (!UserInfoCenterBridge.isLogined()) {
            return;
        }
        checkService();

        mineService.getMyOrderList(
                page + 1,
                page_size
        ).compose(bindToLifecycle())
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(
                        retObj -> {
                            endFreshingView();

                            if (retObj != null) {

                                List<MyOrderBeanData.OrderBean> list = retObj.getList();
                                // More pages are expected only when the server says so and this
                                // page is non-empty.
                                bCanloadMore = retObj.isMore() && list != null && list.size() > 0;
                                // The page counter follows the server's page_no, so the next
                                // load-more requests page_no + 1.
                                page = retObj.getPage_no();

                                if (null != list && !list.isEmpty()) {
                                    if (isRefresh) {
                                        adapterFresh(list);
                                    } else {
                                        adapterLoadMore(list);
                                    }
                                } else if (page == 1) {
                                    // Only an empty page 1 shows the empty order view. An empty
                                    // later page leaves the loaded orders in place.
                                    adapterEmptyWithoutTabLayout(R.drawable.ic_shopping_cart, "还没有相关的订单哦~",true,null);
                                }
                            }
                        },
                        throwable -> {
                            // Page 0 means nothing has loaded since the last refresh, so the
                            // full-screen retryable error is shown. After that, failures only mark
                            // load-more as failed.
                            if (page == 0)
                                adapterNetworkError(view -> onRefresh());
                            else
                                adapterLoadError();
                            endFreshingView();
                        }
                );
    }


    private void checkService() {
        // The service is created on first use and then reused for every later request.
        if (mineService == null) {
            mineService = new HomeMineServiceImpl();
        }
    }

    @Override
    protected BaseQuickAdapter<MyOrderBeanData.OrderBean, BaseViewHolder> getAdapter() {
        // Sets the page size used by getOrderList, and does so on every call, not only when the
        // adapter is first built.
        page_size = 10;
        if (mAdapter == null) {
            mAdapter = new MyOrderRecylcerAdapter(this.context);
            mAdapter.setOnLoadMoreListener(this);
            getRecyclerView().addOnItemTouchListener(mAdapter.innerItemListener);
        }
        return mAdapter;
    }


    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    /**
     * 是否可以侧滑返回
     */
    @Override
    protected boolean isSwipteBackEnable() {
        return true;
    }

    @Override
    public void onRefresh() {
        // Page 0 makes the next request ask for page 1. bCanloadMore stays false until the
        // response sets it.
        page = 0;
        bCanloadMore = false;
        getOrderList(true);

    }

    @Override
    public void onLoadMore() {
        if (!bCanloadMore) {
            adapterLoadComplete();
        } else {
            getOrderList(false);
        }
    }


    @Subscribe
    public void onEventNotifyData(NotifyChangeEvent event) {
        // Shows the empty order view only when the adapter is missing or holds no orders.
        if (mAdapter == null || mAdapter.getData() == null || mAdapter.getData().size() == 0) {
            adapterEmptyWithoutTabLayout(R.drawable.ic_shopping_cart, "还没有相关的订单哦~",true,null);
        }
    }


    @Override
    protected void customBack() {
        // Both customBack and onBackPressed record the same back event, so each back path is
        // tracked.
        AnalysisBehaviorPointRecoder.my_order_back();

    }

    @Override
    public void onBackPressed() {
        AnalysisBehaviorPointRecoder.my_order_back();
        super.onBackPressed();
    }

    @Override
    public String getCurBigDataPageCodeName() {
        return "my-order";
    }

    @Override
    protected String getUmPageName() {
        return "我的订单";
    }
}
