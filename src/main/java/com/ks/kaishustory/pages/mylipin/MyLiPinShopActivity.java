/*
 * Shows the gift card shop as a six-column grid in which each item sets its own width, loaded from
 * the server in one request. onRefresh resets paging and calls getOrderList. getOrderList turns
 * the server result into display items through changeToShowItem and puts them in the adapter.
 * Every successful response clears bCanloadMore, so onLoadMore then only ends the adapter's
 * loading state. A PayOkEvent marks the paid product ids as bought in the existing adapter without
 * reloading.
 */
package com.ks.kaishustory.pages.mylipin;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ks.kaishustory.R;
import com.ks.kaishustory.minepage.ui.adapter.LipinShopRecyclerAdapter;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.impl.BaseCommonAudioColumnRecycleViewActivity;
import com.ks.kaishustory.bean.LipinShopBean;
import com.ks.kaishustory.bean.LipinShopData;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.event.NotifyChangeEvent;
import com.ks.kaishustory.event.PayOkEvent;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class MyLiPinShopActivity extends BaseCommonAudioColumnRecycleViewActivity {

    @Override
    protected boolean isSwipteBackEnable() {
        return true;
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_my_lipinkalist;
    }

    @Override
    protected String getMidTitleName() {
        return "礼品卡商城";
    }

    @Override
    protected boolean isFragmentPage() {
        return false;
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        AnalysisBehaviorPointRecoder.card_store_show();
        showLoadingDialog();
        onRefresh();
    }

    @Subscribe
    public void onEventpayOk(PayOkEvent event) {
        List<Integer> productids = event.productids;
        // An event with a null or empty id list changes nothing.
        if (null == productids || productids.size() == 0) {
            return;
        }

        // Without an adapter there are no items to mark as bought.
        if (mAdapter != null) {
            mAdapter.notifyItemChangeBuyed(productids);
        }
    }


    /**
     * 请求网络数据
     */
    private void getOrderList(final boolean is_refresh) {
        // Asks for page + 1 with a page size of 999, so the whole shop comes back in one response;
        // the local page counter is never updated from the reply.
        HttpRequestHelper.getLipinShopList(page + 1, 999, new StringCallbackRequestCall() {
            @Override
            public void onError(okhttp3.Call call, java.lang.Exception e, int id) {
                // Only a failed refresh shows the network error, with a retry that reruns
                // onRefresh; other failures only end the refresh state.
                if (is_refresh) {
                    adapterNetworkError(v -> onRefresh());
                }
                endFreshingView();
            }

            @Override
            public PublicUseBean onResponse(com.zhy.http.okhttp.request.RequestCall requestCall, String response, int id) {
                endFreshingView();

                LipinShopData orderBean;
                orderBean = LipinShopData.parse(response);
                if (orderBean != null && orderBean.errcode == 0 && orderBean.result != null) {
                    // changeToShowItem gives the flat item list that the grid renders, and each
                    // item reports its own span size to the lookup below.
                    List<LipinShopBean> orderBeans = orderBean.result.changeToShowItem();
                    bCanloadMore = false;//一次性获取全部数据
                    if (is_refresh) {
                        adapterFresh(orderBeans);
                    } else {
                        adapterLoadMore(orderBeans);
                    }
                }

                return orderBean;
            }

            @Override
            public void netError() {
                endFreshingView();
            }
        });
    }

    private LipinShopRecyclerAdapter mAdapter;

    @Override
    protected BaseQuickAdapter getAdapter() {
        if (mAdapter == null) {
            // With 6 spans, an item of span 6 fills a row, span 3 puts two items on a row and span
            // 2 puts three.
            GridLayoutManager manager = new GridLayoutManager(getContext(), 6);
            getRecyclerView().setLayoutManager(manager);

            mAdapter = new LipinShopRecyclerAdapter();
            BaseQuickAdapter.SpanSizeLookup minelookup = new BaseQuickAdapter.SpanSizeLookup() {
                @Override
                public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                    // The span is read from the item at this position; with no data, or if reading
                    // the item throws, for example for a position outside the data, the lookup
                    // returns 0.
                    int count = 0;
                    if (mAdapter.getData() != null && mAdapter.getData().size() != 0) {
                        try {
                            count = mAdapter.getData().get(position).getSpanSize();
                        } catch (Exception e) {
                        }
                        return count;
                    }
                    return count;
                }
            };
            mAdapter.setSpanSizeLookup(minelookup);
            // With load-more enabled, reaching the end calls onLoadMore, which here only calls
            // adapterLoadComplete.
            mAdapter.setEnableLoadMore(true);
            mAdapter.setOnLoadMoreListener(this);
            getRecyclerView().addOnItemTouchListener(mAdapter.innerItemListner);
        }
        return mAdapter;
    }

    @Override
    protected String getUmPageRealName() {
        return "礼品卡商城";
    }


    @Override
    public void onRefresh() {
        // Resetting page to 0 keeps the request at page 1 on every refresh.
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
        // The empty state appears only when the grid holds no items; items already shown stay as
        // they are.
        if (null == mAdapter || mAdapter.getData() == null || mAdapter.getData().size() == 0) {
            adapterEmpty(R.drawable.ic_shopping_cart, "您还没有相关订单", true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AnalysisBehaviorPointRecoder.card_store_back();
    }
}
