/*
 * Shows coupons of category 1 from HttpRequestHelper.getMyCouponList in a list that pages by a
 * locally kept page number. initView shows the spinner and immediately calls onRefresh. Both
 * refresh, which sets page to 1, and load-more, which increments it, run through getBuyedListData,
 * and its isRefresh flag chooses between replacing and appending results. The response never sets
 * page, so a load-more failure decrements it to stay in step.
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

public class CouponCanuseFragment extends AbstractRecycleViewFregment_New{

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

        // Starting from 1 lets the response treat page == 1 as the first page when deciding
        // whether to show the empty state.
        page = 1;
        getBuyedListData(true);
    }



    @Override
    public void onLoadMore() {

        // When the last non-empty page said there is no more, the load-more footer is closed and
        // nothing is requested.
        if(!bCanloadMore){
            adapterLoadComplete();
        }else {

            // Moved forward before the request and stepped back if the request fails.
            page++;
            getBuyedListData(false);

        }

    }

    private void getBuyedListData(final boolean isRefresh){

        // Category argument 1 separates this list from CouponCannotuseFragment's category 2.
        boolean httpRequest = HttpRequestHelper.getMyCouponList(1,page,new StringCallbackRequestCall() {
            @Override
            public void onError(Call call, Exception e, int id) {

                endFreshingView();
                // A refresh failure needs no rollback because page is already 1; a load-more
                // failure undoes the increment so the same page is asked for again.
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

                    // Results are used only when a result with a non-empty list is present;
                    // anything else goes to the empty branch.
                    if (null != bean.result && null != bean.result.getList() && !bean.result.getList().isEmpty()) {

                        if(isRefresh){
                            //去刷新
                            adapterFresh(bean.result.getList());
                        }else{

                            //去加载更多
                            adapterLoadMore(bean.result.getList());
                        }

                        // Not recomputed on an empty reply, so bCanloadMore keeps whatever the
                        // last non-empty page set.
                        bCanloadMore = bean.result.isMore()&&(null!=bean.result.getList() && bean.result.getList().size() > 0);
                    } else {

                        // For example, if page 3 comes back empty, the list keeps pages 1 and 2
                        // and no empty state is shown.
                        if(page==1){

                            //显示空提示
                            adapterEmpty(R.drawable.ic_coupon_empty,"暂时没有优惠券哦",false,false);

                        }

                        // The callback returns null rather than the parsed bean when there were no
                        // coupons.
                        bean = null;
                    }
                }
                return bean;
            }
        });

        // A false return means no callback will arrive to stop the spinner.
        if(!httpRequest){

            endFreshingView();
        }

    }


    @Override
    protected BaseQuickAdapter<MyCouponItem, BaseViewHolder> getAdapter() {

        // page_size is reset to 10 each time getAdapter is called.
        page_size = 10;
        if(null == mAdapter){
            // Passes true, whereas CouponCannotuseFragment builds the same adapter with false.
            mAdapter = new MyCouponAdapter(getContext(),true);
            mAdapter.setOnLoadMoreListener(this);
            getRecyclerView().addOnItemTouchListener(mAdapter.innerItemListner);
        }

        return mAdapter;
    }
}
