/*
 * Shows the user's orders as a paged list inside the shared recycler-view base activity.
 * initContentView shows a loading dialog and calls onRefresh, which resets paging and requests the
 * first page; onLoadMore requests the next page while bCanloadMore allows it. Responses are parsed
 * into order beans and routed to the base class's refresh, load-more, empty or error handling. Two
 * EventBus subscribers respond to other events. A payment event marks the paid product ids as
 * bought in the adapter, and a change notice shows the empty state when the adapter holds no
 * orders.
 */
package com.ks.kaishustory.pages.mybuyed;

import android.os.Bundle;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ks.kaishustory.R;
import com.ks.kaishustory.minepage.ui.adapter.MyOrderRecylcerAdapter;
import com.ks.kaishustory.base.activity.impl.BaseCommonAudioColumnRecycleViewActivity;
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
        List<Integer> productids = event.productids;
        if (productids == null || productids.size() == 0) {
            return;
        }

        if (mAdapter != null) {
            mAdapter.notifyItemChangeBuyed(productids);
        }
    }

    private void getOrderList(final boolean isRefresh) {
        // Asks for page + 1, where page holds the last page the server returned. After onRefresh
        // sets page to 0, the request asks for page 1; a reply with page_no 1 makes the next
        // load-more ask for page 2.
        HttpRequestHelper.getMyOrderList(page + 1, page_size,new StringCallbackRequestCall(){
            @Override
            public void onError(Call call, Exception e, int id) {
                if (isRefresh) {
                    // A failed refresh shows a network-error view whose retry runs onRefresh
                    // again; a failed load-more shows the load-error footer instead.
                    adapterNetworkError(view -> onRefresh());
                } else {
                    adapterLoadError();
                }
                endFreshingView();
            }

            @Override
            public PublicUseBean onResponse(RequestCall requestCall, String response, int id) {
                endFreshingView();
                MyOrderBeanData orderBean = MyOrderBeanData.parse(response);
                if (orderBean != null && orderBean.errcode == 0 && orderBean.result!=null) {
                    List<MyOrderBeanData.OrderBean> list = orderBean.result.getList();
                    // Paging continues only when the server reports more and this page had items;
                    // isMore true with an empty list stops it.
                    bCanloadMore = orderBean.result.isMore() && (list != null && list.size() > 0);
                    page = orderBean.result.getPage_no();
                    if (list == null || list.isEmpty()) {
                        // The empty state appears only for page 1; an empty later page leaves the
                        // orders already shown untouched.
                        if (page == 1) {
                            adapterEmptyWithoutTabLayout(R.drawable.ic_shopping_cart, "还没有相关的订单哦~",true,null);
                        }
                    } else {
                        if (isRefresh) {
                            adapterFresh(orderBean.result.getList());
                        } else {
                            adapterLoadMore(orderBean.result.getList());
                        }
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

    @Override
    protected BaseQuickAdapter<MyOrderBeanData.OrderBean, BaseViewHolder> getAdapter() {
        // page_size is set to 10 whenever the adapter is requested, and getOrderList sends it with
        // every request.
        page_size = 10;
        if (mAdapter == null) {
            mAdapter = new MyOrderRecylcerAdapter(context);
            mAdapter.setOnLoadMoreListener(this);
            getRecyclerView().addOnItemTouchListener(mAdapter.innerItemListener);
        }
        return mAdapter;
    }

    @Override
    protected String getUmPageRealName() {
        return "我的订单";
    }

    @Override
    public void onRefresh() {
        // Resetting to 0 makes the next request ask for page 1 and blocks load-more until a
        // response allows it.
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
        // Shows the empty state only when the adapter is missing or holds no orders; a non-empty
        // list is left as it is.
        if (mAdapter == null || mAdapter.getData() == null || mAdapter.getData().size() == 0) {
            adapterEmptyWithoutTabLayout(R.drawable.ic_shopping_cart, "还没有相关的订单哦~",true,null);
        }
    }
}
