/*
 * Shows the logged-in user's coupons for one card type, which is taken from the fragment
 * arguments, paged 10 at a time through HomeMineServiceImpl. initView starts the first load.
 * onLoadMore moves page forward and getBuyedListData sets it back on failure. handlerData either
 * replaces or appends rows, depending on the isRefresh flag passed through from the caller. A
 * refresh also reports the total coupon count for this card type to an optional UpdateNotifyTab
 * listener.
 */
package com.ks.kaishustory.minepage.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.base.fragment.impl.AbstractLinearRecycleViewFregmengTwinkling;
import com.ks.kaishustory.bean.MyCouponNewItem;
import com.ks.kaishustory.bean.MyCouponNewListBean;
import com.ks.kaishustory.listner.UpdateNotifyTab;
import com.ks.kaishustory.minepage.service.impl.HomeMineServiceImpl;
import com.ks.kaishustory.minepage.ui.adapter.MyCouponAdapter;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.userinfocenter.UserInfoCenterBridge;

import java.util.List;

public class CouponListFragment extends AbstractLinearRecycleViewFregmengTwinkling {
    /**
     * Argument key for the card type int; if no arguments are given, mCardType stays 0.
     */
    public static final String KEY_TYPE                 = "key_type";

    private MyCouponAdapter mAdapter;
    private int mCardType;
    /**
     * Set by the host through setNotifyListener; while it is null, tab counts are not reported.
     */
    private UpdateNotifyTab mNotifyListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mCardType = getArguments().getInt(KEY_TYPE);
        }
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        setRetainInstance(true);
        // The spinner is started and the first page requested as soon as the view exists, without
        // waiting for the tab to be visible.
        showFreshingView();
        onRefresh();
    }

    /**
     * 我的优惠券列表
     */
    @SuppressLint("CheckResult")
    private void getBuyedListData(boolean isRefresh) {
        // When logged out, nothing is requested, the spinner stops and the list is left as it is.
        if (!UserInfoCenterBridge.isLogined()) {
            endFreshingView();
            return;
        }
        boolean networkAvailable = CommonBaseUtils.isNetworkAvailable();
        if (!networkAvailable) {
            endFreshingView();
            adapterNetworkError(v -> onRefresh());
            return;
        }
        String mMasterid = UserInfoCenterBridge.getMasterUserId();
        HomeMineServiceImpl mService = new HomeMineServiceImpl();
        // page and page_size come from the shared paging fields, so onRefresh or onLoadMore must
        // set them before this call.
        mService.getCouponList(mMasterid, mCardType, 1, page, page_size)
                .compose(bindToLifecycle())
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(myConponNewListBean -> {
                    endFreshingView();
                    // A null body is ignored after the spinner stops, so the current rows stay on
                    // screen.
                    if (myConponNewListBean != null) {
                        handlerData(page, myConponNewListBean, isRefresh);
                    }
                }, throwable -> {
                    endFreshingView();
                    // A failed refresh leaves the list as it was. A failed load-more steps page
                    // back, e.g. from 3 to 2, and shows the footer retry.
                    if (!isRefresh) {
                        page--;
                        adapterLoadError();
                    }
                });

    }

    /**
     * pageNo tells a first page from a later one only in the no-data branch; the data branch
     * relies on isRefresh instead.
     */
    private void handlerData(int pageNo, MyCouponNewListBean myConponBean, boolean isRefresh) {
        List<MyCouponNewItem> dataList = myConponBean.dataList;
        if (dataList != null && !dataList.isEmpty()) {
            if (isRefresh) {
                if (mNotifyListener != null) {
                    // The tab count is updated by a refresh; one with no coupons sets it to 0 below.
                    mNotifyListener.updateTabCount(mCardType, myConponBean.totalCount);
                }
                adapterFresh(dataList);
            } else {
                adapterLoadMore(dataList);
            }
            // bCanloadMore follows hasMore when a page has items. An empty later page turns it off.
            bCanloadMore = myConponBean.hasMore && dataList != null && dataList.size() > 0;
        } else {
            // No coupons on page 1 sets the tab count to 0 and shows the empty state. An empty
            // later page just ends paging.
            if(pageNo == 1){// 列表为空
                if (mNotifyListener != null) {
                    mNotifyListener.updateTabCount(mCardType, 0);
                }
                adapterEmpty(R.drawable.ic_coupon, "暂无优惠券哦~",false,false,false);
            } else {
                bCanloadMore = false;
                adapterLoadComplete();
            }
        }
    }

    @Override
    protected BaseQuickAdapter<MyCouponNewItem, BaseViewHolder> createAdapter() {
        // The page size is set to 10 here as well as in onRefresh, and the adapter is built with
        // the card type that onCreate read before the view was created.
        page_size = 10;
        mAdapter = new MyCouponAdapter(mCardType);
        mAdapter.setOnLoadMoreListener(this);
        getRecyclerView().addOnItemTouchListener(mAdapter.innerItemListener);
        return mAdapter;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.recycleview_coupon_fragment;
    }

    @Override
    protected String getTitleStr() {
        return "";
    }

    @Override
    protected String getUmengPageName() {
        return "";
    }

    @Override
    public void onRefresh() {
        // Every refresh restarts at page 1 with 10 rows and replaces the list.
        page = 1;
        page_size = 10;
        getBuyedListData(true);
    }

    @Override
    public void onLoadMore() {
        // With no more pages, the footer is closed and no request is made.
        if (!bCanloadMore) {
            adapterLoadComplete();
            return;
        }
        page += 1;
        getBuyedListData(false);
    }

    public void setNotifyListener(UpdateNotifyTab mNotifyListener) {
        this.mNotifyListener = mNotifyListener;
    }

}
