/*
 * Shows the user's purchased stories in a two-column grid, filled from a paged server list
 * requested with list kind 1. onRefresh resets the inherited page counter to 1 and replaces the
 * grid contents, while onLoadMore advances the page and appends. Both go through getBuyedListData,
 * whose callback also updates the inherited bCanloadMore flag that gates the next load-more. A
 * failed load-more moves page back so the same page is asked for again.
 */
package com.ks.kaishustory.fragment.impl;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ks.kaishustory.R;
import com.ks.kaishustory.minepage.ui.adapter.MyBuyedStoryRecylcerAdapter;
import com.ks.kaishustory.bean.MyBuyedBean;
import com.ks.kaishustory.bean.MyBuyedResultData;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.fragment.AbstractGridRecycleViewFregment_New;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.zhy.http.okhttp.request.RequestCall;

import okhttp3.Call;

public class BuyedStroryFragment extends AbstractGridRecycleViewFregment_New{
    private MyBuyedStoryRecylcerAdapter mAdapter;

    @Override
    protected String getTitleStr() {
        return "";
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        setRetainInstance(true);
        // The first load starts as soon as the view is built, with the refreshing indicator
        // already shown.
        showFreshingView();
        onRefresh();
    }

    @Override
    protected int getGridCount() {
        return 2;
    }

    /**
     * isRefresh picks between replacing the adapter contents and appending to them, and whether a
     * failure rolls back the page counter.
     */
    private void getBuyedListData(boolean  isRefresh){
        // The first argument is 1 here and 3 in BuyedWeikeFragment; a false return means no
        // request was sent, so no callback will end the indicator.
        boolean requested = HttpRequestHelper.getMyBuyedList(1, page, new StringCallbackRequestCall() {
            @Override
            public void onError(Call call, Exception e, int id) {
                    endFreshingView();
                    if (!isRefresh) {
                        // onLoadMore has already incremented page, so undoing it lets a retry
                        // request the same page: page 2 becomes 3, the request fails, and page
                        // returns to 2.
                        page--;
                        adapterLoadComplete();
                    }
            }

            @Override
            public PublicUseBean onResponse(RequestCall requestCall, String response, int id) {
                endFreshingView();
                MyBuyedBean orderBean = MyBuyedBean.parse(response);
                if (orderBean != null && orderBean.errcode == 0) {
                    if (orderBean.result != null && orderBean.result.getList() != null && !orderBean.result.getList().isEmpty()) {
                        // This is only reached with a non-empty list, so here the flag follows the
                        // server's more value.
                        bCanloadMore = orderBean.result.isMore() && orderBean.result.getList() != null
                                && orderBean.result.getList().size() > 0;

                        if (isRefresh) {
                            adapterFresh(orderBean.result.getList());
                        } else {
                            adapterLoadMore(orderBean.result.getList());
                        }
                    } else {
                        // An empty result shows the empty placeholder only on the first page; an
                        // empty later page changes no adapter state.
                        if (page == 1) {
                            adapterEmpty(R.drawable.empty_alreadybuy, "您还没有相关订单", true, false);
                        }
                        // Returning null from onResponse marks an empty result the same way as a
                        // failed parse.
                        orderBean = null;
                    }
                }
                return orderBean;
            }

        });

        if (!requested) {
                endFreshingView();
        }
    }

    @Override
    protected String getUmengPageName() {
        return "已购买的故事";
    }

    @Override
    protected BaseQuickAdapter getAdapter() {
        // The adapter is built once and cached, so the touch listener is added to the RecyclerView
        // only once.
        if(mAdapter==null){
            mAdapter=new MyBuyedStoryRecylcerAdapter(getContext());
            mAdapter.setOnLoadMoreListener(this);
            getRecyclerView().addOnItemTouchListener(mAdapter.innerItemListener);
        }
        return mAdapter;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.recycleview_buystory_frrgment;
    }

    @Override
    public void onRefresh() {
        page = 1;
        getBuyedListData(true);
    }

    @Override
    public void onLoadMore() {
        // With no more pages known, the footer is closed without a request and page stays
        // unchanged.
        if(!bCanloadMore){
            adapterLoadComplete();
        }else {
            page++;
            getBuyedListData(false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

}
