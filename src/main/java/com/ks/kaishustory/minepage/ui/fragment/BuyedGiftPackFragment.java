/*
 * Shows the logged-in user's bought gift packs in a two-column grid, ten rows per request.
 * initView and onRefresh start from page 1, and onLoadMore moves to the next page while
 * bCanloadMore allows it. Both paths end in getBuyedListData. It checks network and login, asks
 * HomeMineChargeService for the page, then either replaces the rows or appends them. The inherited
 * page counter and bCanloadMore are the state these methods share: the response sets bCanloadMore,
 * and the failure paths step page back.
 */
package com.ks.kaishustory.minepage.ui.fragment;

import android.annotation.SuppressLint;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.base.fragment.impl.AbstractGridRecycleViewFregmentTwinkling;
import com.ks.kaishustory.minepage.service.HomeMineChargeService;
import com.ks.kaishustory.minepage.service.impl.HomeMineChargeServiceImpl;
import com.ks.kaishustory.minepage.ui.adapter.MyBuyedGiftPackRecyclerAdapter;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.ListUtils;
import com.ks.userinfocenter.UserInfoCenterBridge;

/**
 * 已经购买的礼包列表
 */
public class BuyedGiftPackFragment extends AbstractGridRecycleViewFregmentTwinkling {

    /**
     * 礼包的Adapter
     */
    private MyBuyedGiftPackRecyclerAdapter mAdapter;
    /**
     * Built again by checkService just before every request, so it is set whenever
     * getMyGiftPackList is called.
     */
    private HomeMineChargeService mService;
    /**
     * Read once, in initView, to decide whether the show event is logged; it must be set before
     * the view is created.
     */
    public boolean needPoint;
    /**
     * Page length passed to the service together with page.
     */
    int pageSize = 10;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mybuy_gift_pack_layout;
    }

    @Override
    protected int getGridCount() {
        return 2;
    }




    @Override
    protected void initView(View view) {
        super.initView(view);
        page = 1;
        setRetainInstance(true);
        // The first page is fetched as soon as the view exists. setRetainInstance keeps this
        // fragment instance across configuration changes.
        onRefresh();
        if (needPoint)
            AnalysisBehaviorPointRecoder.my_buyed_show("user_gift_show");
    }

    @Override
    public void onRefresh() {
        page = 1;
        getBuyedListData(true);
    }


    @Override
    protected void onLoadMore() {
        super.onLoadMore();
        // When the last response ruled out more pages, the footer is closed without a request and
        // page stays where it is.
        if (!bCanloadMore) {
            adapterLoadComplete();
            return;
        }
        // Raised before the request; the offline and error paths lower it again, so a retry asks
        // for the same page.
        page++;
        getBuyedListData(false);
    }

    @Override
    protected BaseQuickAdapter getAdapter() {
        // Starts with no rows; getBuyedListData fills it through adapterFresh and adapterLoadMore.
        mAdapter = new MyBuyedGiftPackRecyclerAdapter(null);
        mAdapter.setOnLoadMoreListener(this);
        getRecyclerView().addOnItemTouchListener(mAdapter.innerItemListener);
        return mAdapter;
    }


    @SuppressLint("CheckResult")
    private void getBuyedListData(boolean refresh) {
        // Offline: the refresh indicator stops. For a later page the counter steps back and the
        // footer shows an error; a refresh keeps the rows already shown.
        if (!CommonBaseUtils.isNetworkAvailableNoTip()) {
            endFreshingView();
            if (!refresh) {
                page--;
                adapterLoadError();
            }
            return;
        }
        // Without a login no request is made, and only the refresh indicator is stopped.
        if (!UserInfoCenterBridge.isLogined()) {
            endFreshingView();
            return;
        }
        checkService();
        // bindToLifecycle ends the subscription with the fragment's lifecycle.
        mService.getMyGiftPackList(page, pageSize)
                .compose(bindToLifecycle())
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(data -> {
                    endFreshingView();
                    // A null or empty page leaves the list as it was; on a later page it ends
                    // load-more.
                    if (data == null || ListUtils.isEmpty(data.getList())) {
                        if (!refresh) {
                            bCanloadMore = false;
                            adapterLoadComplete();
                        }
                        return;
                    }
                    // More pages need the server flag, a non-empty page and total_count above the
                    // rows kept before this page is added (none on a refresh, which replaces them).
                    // Example: total_count 10 with 10 rows already shown stops paging even if
                    // isMore is true.
                    bCanloadMore = data.isMore() && data.getList() != null && data.getList().size() > 0 && (data.getTotal_count() > (refresh ? 0 : mAdapter.getItemCount()));
                    if (refresh) {
                        adapterFresh(data.getList());
                    } else {
                        adapterLoadMore(data.getList());
                    }
                }, throwable -> {
                    // A failed refresh keeps the old rows; a failed later page steps back so the
                    // footer retry asks for it again.
                    endFreshingView();
                    if (!refresh) {
                        page--;
                        adapterLoadError();
                    }
                });
    }

    /**
     * Makes a new service instance on each call.
     */
    private void checkService() {
        mService = new HomeMineChargeServiceImpl();
    }

}
