/*
 * Shows the signed-in user's mall coupons of one card type as a paged list, ten items per page.
 * onRefresh resets the page to 1 and onLoadMore advances it; both feed getCouponListData, whose
 * callback hands results to handlerData. handlerData replaces or appends rows and reports the
 * total to an optional tab listener. The page counter and bCanloadMore belong to the base class
 * and decide whether later load-more calls send a request.
 */
package com.ks.kaishustory.pages.shopping.fragment;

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
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.listner.UpdateNotifyTab;
import com.ks.kaishustory.network.exception.ApiException;
import com.ks.kaishustory.pages.shopping.adapter.ShoppingCouponMineAdapter;
import com.ks.kaishustory.request.ShoppingHttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.userinfocenter.UserInfoCenterBridge;

import java.util.List;

/**
 * 我的优惠券列表
 */
public class ShoppingCouponListFragment extends AbstractLinearRecycleViewFregmengTwinkling {

    /**
     * Argument key for the card type, which is read once in onCreate and passed to both the
     * request and the adapter.
     */
    public static final String KEY_TYPE = "key_type";

    /**
     * Stays 0 when no arguments were supplied, or when the bundle lacks KEY_TYPE.
     */
    private int mCardType;
    private ShoppingCouponMineAdapter mAdapter;
    /**
     * Optional receiver of per-type totals; every use checks it for null.
     */
    private UpdateNotifyTab mNotifyListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(getArguments() != null) {
            mCardType = getArguments().getInt(KEY_TYPE);
        }
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Keeps the instance across configuration changes, then shows the refresh indicator and
        // loads page 1 at once.
        setRetainInstance(true);
        showFreshingView();
        onRefresh();
    }

    @Override
    protected String getTitleStr() {
        return "";
    }

    @Override
    protected String getUmengPageName() {
        return "";
    }

    @SuppressLint("CheckResult")
    private void getCouponListData(final boolean isRefresh){

        // A signed-out user gets no request and no error view, and the refreshing view shown by
        // initView is not ended here.
        if(!UserInfoCenterBridge.isLogined()) {
            return;
        }

        // When offline, the spinner stops and a network error view appears whose retry reloads
        // from page 1, even if a load-more was in progress.
        if (!CommonBaseUtils.isNetworkAvailable()) {
            endFreshingView();
            adapterNetworkError(view -> onRefresh());
            return;
        }

        // page and page_size are read at call time, so onRefresh or onLoadMore must set the
        // counter before calling this.
        ShoppingHttpRequestHelper.getCouponList(mCardType, page, page_size, new StringCallbackRequestCall<MyCouponNewListBean>(){
            @Override
            public PublicUseBean onResponse(MyCouponNewListBean response) {
                endFreshingView();
                // A null body still ends the refresh view and reaches the base handling, but it
                // leaves the list untouched.
                if(response == null){
                    return super.onResponse(null);
                }
                handlerData(response, isRefresh);
                return super.onResponse(response);
            }

            @Override
            public void onError(ApiException e) {
                endFreshingView();
                // A failed load-more undoes the ++page from onLoadMore so the next attempt asks
                // for the same page; a failed refresh leaves page at 1.
                if (!isRefresh) {
                    --page;
                    mAdapter.loadMoreFail();
                }
                super.onError(e);
            }

        });

    }

    private void handlerData(MyCouponNewListBean response, final boolean isRefresh){
        List<MyCouponNewItem> result = response.dataList;
        // Paging continues only when the server says there is more and this page had items; isMore
        // true with 0 items still stops it.
        bCanloadMore = response.isMore && result != null && result.size() > 0;
        if(result == null ||result.isEmpty()){
            // An empty later page changes nothing except bCanloadMore.
            if(page == 1){
                if(mNotifyListener != null){
                    mNotifyListener.updateTabCount(mCardType, 0);
                }
                adapterEmpty(R.drawable.ic_coupon, "暂时没有商城优惠券了~", false, false, false);
            }
        } else {
            // The tab count is updated by a refresh; an empty first page sets it to 0 above.
            if (isRefresh) {
                //更新标题
                if(mNotifyListener != null){
                    mNotifyListener.updateTabCount(mCardType, response.totalCount);
                }
                // Results from onRefresh go through adapterFresh, and results from onLoadMore go
                // through adapterLoadMore.
                adapterFresh(result);
            } else {
                adapterLoadMore(result);
            }
        }
    }

    @Override
    protected BaseQuickAdapter<MyCouponNewItem, BaseViewHolder> createAdapter() {
        // Every request made by this fragment asks for 10 items.
        page_size = 10;
        mAdapter = new ShoppingCouponMineAdapter(mCardType);
        mAdapter.setOnLoadMoreListener(this);//设置上拉加载更多
        // Row taps reach the adapter's own listener through the recycler view's touch handling.
        getRecyclerView().addOnItemTouchListener(mAdapter.innerItemListener);
        return mAdapter;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.recycleview_coupon_fragment;
    }

    @Override
    public void onRefresh() {
        page = 1;
        getCouponListData(true);
    }

    @Override
    public void onLoadMore() {
        // Once the last response said there is no more, this only closes the load-more footer and
        // sends no request.
        if(!bCanloadMore){
            adapterLoadComplete();
            return;
        }
        ++page;
        getCouponListData(false);
    }

    /**
     * Must be set before a response arrives, or that page's total never reaches the tab.
     */
    public void setNotifyListener(UpdateNotifyTab notifyListener){
        this.mNotifyListener = notifyListener;
    }
}
