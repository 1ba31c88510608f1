/*
 * Shows one category of the user's coupons, category 2 of HttpRequestHelper.getMyCouponList, in a
 * paged list. initView shows the spinner and refreshes at once. onRefresh sets page to 1 and
 * onLoadMore advances it, and both go through getBuyedListData, whose isRefresh flag decides
 * whether results replace or extend the adapter's list. page is kept locally rather than taken
 * from the response, so a failed load-more has to step it back by hand.
 */
package com.ks.kaishustory.fragment.impl;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ks.kaishustory.R;
import com.ks.kaishustory.minepage.ui.adapter.MyCouponAdapter;
import com.ks.kaishustory.bean.MyCouponItem;
import com.ks.kaishustory.bean.MyCouponListBean;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.fragment.AbstractRecycleViewFregment_New;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.zhy.http.okhttp.request.RequestCall;

import okhttp3.Call;

public class CouponCannotuseFragment extends AbstractRecycleViewFregment_New{

    private MyCouponAdapter mAdapter;

    @Override
    protected String getUmengPageName() {
        return "";
    }

    @Override
    protected String getTitleStr() {
        return "";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.recycleview_coupon_fragment;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        setRetainInstance(true);
        showFreshingView();
        onRefresh();
    }

    @Override
    public void onRefresh() {

        // Because refresh always starts at 1, the page == 1 check in the response identifies an
        // empty first page.
        page = 1;
        getBuyedListData(true);
    }



    @Override
    public void onLoadMore() {

        // No request is sent once the previous response reported no further pages.
        if(!bCanloadMore){
            adapterLoadComplete();
        }else {

            // page moves forward before the request; a failed request moves it back.
            page++;
            getBuyedListData(false);

        }

    }

    private void getBuyedListData(final boolean isRefresh){

        // The first argument, 2, is the only request difference from CouponCanuseFragment, which
        // passes 1.
        boolean httpRequest = HttpRequestHelper.getMyCouponList(2,page,new StringCallbackRequestCall() {
            @Override
            public void onError(Call call, Exception e, int id) {

                endFreshingView();
                // Only a load-more failure steps page back, so the next attempt retries the same
                // page; a failed refresh leaves page at 1.
                if(!isRefresh){
                    page--;
                    adapterLoadComplete();
                }
            }

            @Override
            public PublicUseBean onResponse(RequestCall requestCall, String s, int i) {

                endFreshingView();
                MyCouponListBean bean = MyCouponListBean.parse(s);
                if (null != bean && bean.errcode == 0) {

                    // A missing result, a null list and an empty list all fall through to the else
                    // branch.
                    if (null != bean.result && null != bean.result.getList() && !bean.result.getList().isEmpty()) {

                        if(isRefresh){
                            //去刷新
                            adapterFresh(bean.result.getList());
                        }else{

                            //去加载更多
                            adapterLoadMore(bean.result.getList());
                        }

                        // Updated only after a non-empty page, so an empty reply leaves
                        // bCanloadMore at its previous value.
                        bCanloadMore = bean.result.isMore()&&(null!=bean.result.getList() && bean.result.getList().size() > 0);
                    } else {

                        // The empty state appears only when the first page is empty, so an empty
                        // later page keeps the coupons already shown.
                        if(page==1){

                            //显示空提示
                            adapterEmpty(R.drawable.ic_coupon_empty,"暂时没有优惠券哦",false,false);

                        }

                        // An empty result makes the callback return null instead of the parsed
                        // bean.
                        bean = null;
                    }
                }
                return bean;
            }
        });

        // No request was sent, so no callback will close the spinner.
        if(!httpRequest){

            endFreshingView();
        }

    }


    @Override
    protected BaseQuickAdapter<MyCouponItem, BaseViewHolder> getAdapter() {

        // Sets the shared page_size to 10 on every getAdapter call, even when the adapter already
        // exists.
        page_size = 10;
        if(null == mAdapter){
            // The false flag is what distinguishes this adapter from the one in
            // CouponCanuseFragment, which passes true.
            mAdapter = new MyCouponAdapter(getContext(),false);
            mAdapter.setOnLoadMoreListener(this);
            getRecyclerView().addOnItemTouchListener(mAdapter.innerItemListner);
        }

        return mAdapter;
    }
}
