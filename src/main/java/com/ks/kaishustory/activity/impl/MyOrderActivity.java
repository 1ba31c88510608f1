/*
 * Shows the user's orders, paged from the server. initContentView shows a loading dialog and calls
 * onRefresh. onRefresh resets page to 0, turns off load-more, and calls getOrderList(true);
 * onLoadMore calls getOrderList(false), but only when bCanloadMore is set. getOrderList asks for
 * page page+1, copies the page number from the response, and allows more loading only while the
 * server reports more and returned items. The @Subscribe methods update the list on payment and
 * change events.
 */
package com.ks.kaishustory.activity.impl;

import android.os.Bundle;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ks.kaishustory.R;
import com.ks.kaishustory.base.activity.impl.BaseCommonAudioColumnRecycleViewActivity;
import com.ks.kaishustory.minepage.ui.adapter.MyOrderRecylcerAdapter;
import com.ks.kaishustory.bean.MyOrderBeanData;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.event.NotifyChangeEvent;
import com.ks.kaishustory.event.PayOkEvent;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;

public class MyOrderActivity extends BaseCommonAudioColumnRecycleViewActivity {
    private MyOrderRecylcerAdapter mAdapter;

    @Override
    protected boolean isSwipteBackEnable() {
        return true;
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_my_orderlist;
    }

    @Override
    protected String getMidTitleName() {
        return "我的订单";
    }

    @Override
    protected boolean isFragmentPage() {
        return false;
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        showLoadingDialog();
        onRefresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Subscribe
    public void onEventpayOk(PayOkEvent event) {
        if (mAdapter != null) {
            mAdapter.notifyItemChangeBuyed(event.productids);
        }
    }

    private void getOrderList(final boolean isRefresh) {
        // Asks for page+1 with page_size 10; after onRefresh that is page 1, and later requests
        // follow the page number the server returned.
        boolean b = HttpRequestHelper.getMyOrderList(page + 1, page_size, new StringCallbackRequestCall() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On the first page's failure, page is still 0, so a network-error view is shown
                // whose click calls onRefresh again; later failures show the adapter's load-error
                // state.
                if (page == 0) {
                    adapterNetworkError(view -> onRefresh());
                } else {
                    adapterLoadError();
                }
                endFreshingView();
            }
            @Override
            public PublicUseBean onResponse(RequestCall requestcall, String response, int id) {
                endFreshingView();
                MyOrderBeanData orderBean = MyOrderBeanData.parse(response);
                if (orderBean != null) {
                    if (orderBean.errcode == 0 && orderBean.result != null) {
                        List<MyOrderBeanData.OrderBean> list = orderBean.result.getList();

                        // Paging continues only if the server reports more and this page had
                        // items, so an empty page stops load-more even if isMore is true.
                        bCanloadMore = orderBean.result.isMore() && list!=null && list.size()>0;
                        // page takes the server's page_no, for example 2, so the next load-more
                        // asks for page 3.
                        page = orderBean.result.getPage_no();
                        if (list == null || list.isEmpty()) {
                            // An empty result shows the placeholder only for page 1; an empty
                            // later page leaves the list as it is.
                            if (page == 1) {
                                adapterEmpty(R.drawable.empty_alreadybuy, "您还没有相关订单", true);
                            }
                        } else {
                            // A refresh replaces the adapter's data, and a load-more appends to
                            // it.
                            if (isRefresh) {
                                adapterFresh(orderBean.result.getList());
                            } else {
                                adapterLoadMore(orderBean.result.getList());
                            }
                        }
                    }
                }
                return orderBean;
            }
        });
        // When the helper sends no request, no callback will run, so the refresh indicator is
        // stopped here.
        if (!b) {
            endFreshingView();
        }
    }

    @Override
    protected BaseQuickAdapter<MyOrderBeanData.OrderBean, BaseViewHolder> getAdapter() {
        // This page_size is the value getOrderList sends with each request.
        page_size = 10;
        if (mAdapter == null) {
            mAdapter = new MyOrderRecylcerAdapter(context);
            mAdapter.setOnLoadMoreListener(this);
            getRecyclerView().addOnItemTouchListener(mAdapter.innerItemListner);
        }
        return mAdapter;
    }

    @Override
    protected String getUmPageRealName() {
        return "我的订单";
    }

    @Override
    public void onRefresh() {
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

    /**
     * Change event handler: shows the empty-orders placeholder when the adapter is missing or
     * holds no items.
     */
    @Subscribe
    public void onEventNotifyData(NotifyChangeEvent event) {
        if (mAdapter == null || mAdapter.getData() == null || mAdapter.getData().size() == 0) {
            adapterEmpty(R.drawable.empty_alreadybuy, "您还没有相关订单", true);
        }
    }
}
