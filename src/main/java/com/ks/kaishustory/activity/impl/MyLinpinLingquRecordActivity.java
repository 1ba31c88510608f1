/*
 * Shows the receiving records of one order, found by the order number passed in the launch intent.
 * startActivity puts the order number and name into the intent, and initView reads them back. If
 * the number is empty, initView closes the screen; otherwise it calls onRefresh, which resets page
 * to 0 and calls getOrderList. getOrderList fetches all records in one request of size 999, writes
 * the order number and the used/bought count, and gives the list to the adapter. getAdapter builds
 * the adapter once, with load-more turned off and a footer, and the @Subscribe methods react to
 * payment and change events.
 */
package com.ks.kaishustory.activity.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ks.kaishustory.R;
import com.ks.kaishustory.minepage.ui.adapter.MyLingquRecordAdapter;
import com.ks.kaishustory.bean.LingquRecordBean;
import com.ks.kaishustory.bean.LingquRecordBeanData;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.event.NotifyChangeEvent;
import com.ks.kaishustory.event.PayOkEvent;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;

public class MyLinpinLingquRecordActivity extends RecycleViewActivity_New {

    private TextView my_order_item_name_tv;
    private MyLingquRecordAdapter mAdapter;
    private String mOrderNo = "";
    private String mOrderName = "";
    private TextView tv_lingqu_count;

    /**
     * Builds the launch intent; the "orderid" and "ordername" keys must match the ones initView
     * reads, or the screen finishes at once.
     */
    public static void startActivity(Context context, String orderNo, String name) {
        Intent intent = new Intent(context, MyLinpinLingquRecordActivity.class);
        intent.putExtra("orderid", orderNo);
        intent.putExtra("ordername", name);
        context.startActivity(intent);
    }

    @Override
    protected boolean isSwipteBackEnable() {
        return true;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_my_linpinlingqu;
    }

    @Override
    protected String getTitleName() {
        return "领取记录";
    }

    @Override
    protected String getUmPageName() {
        return "领取记录";
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        my_order_item_name_tv = findViewById(R.id.my_order_item_name_tv);
        tv_lingqu_count = findViewById(R.id.tv_lingqu_count);
        mOrderNo = getIntent().getStringExtra("orderid");
        mOrderName = getIntent().getStringExtra("ordername");
        // TextUtils.isEmpty is true for null as well as "", so a missing extra also closes the
        // screen before any request is made.
        if (TextUtils.isEmpty(mOrderNo)) {
            finish();
        } else {
            my_order_item_name_tv.setText(mOrderName);
            showLoadingDialog();
            onRefresh();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Payment event handler: passes the event's product ids to the adapter's
     * notifyItemChangeBuyed, and does nothing if getAdapter has not built the adapter yet.
     */
    @Subscribe
    public void onEventpayOk(PayOkEvent event) {
        if (mAdapter != null) {
            mAdapter.notifyItemChangeBuyed(event.productids);
        }
    }

    /**
     * Asks for page page+1 with size 999, so one request returns every record; onRefresh sets page
     * to 0, so the request is for page 1. Nothing in this method advances page.
     */
    private void getOrderList(final boolean isRefresh) {
        boolean b = HttpRequestHelper.getMyLipinLingquRecord(page + 1, 999, mOrderNo, new StringCallbackRequestCall() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // The error view is shown only while page is 0; for any other page, only the
                // refresh indicator is stopped.
                if (page == 0) {
                    adapterLoadError();
                }
                endFreshingView();
            }

            @Override
            public PublicUseBean onResponse(RequestCall requestcall, String response, int id) {
                endFreshingView();
                LingquRecordBeanData orderBean = LingquRecordBeanData.parse(response);
                if (orderBean != null) {
                    if (orderBean.errcode == 0) {
                        // The order number and count are updated only when the result has a
                        // non-empty orderno. tv_order_no is the footer view made in initFooter, so
                        // getAdapter must have run before this response arrives.
                        if (orderBean.result != null && !TextUtils.isEmpty(orderBean.result.orderno)) {
                            tv_order_no.setText("订单号：" + orderBean.result.orderno);
                            // Shows used over bought count, for example usecount 2 and buyedcount
                            // 5 gives "2/5".
                            tv_lingqu_count.setText(orderBean.result.usecount + "/" + orderBean.result.buyedcount);
                        }
                        if (orderBean.result != null) {
                            LingquRecordBeanData.BBB receivers = orderBean.result.receivers;
                            // A missing receivers object, a missing list, or an empty list all
                            // count as empty, but the placeholder appears only for the first page.
                            if (receivers == null || receivers.list == null || receivers.list.size() == 0) {
                                if (page == 0) {
                                    adapterEmpty(R.drawable.empty_alreadybuy, "您还没有相关订单", true);
                                }
                            } else {
                                // The list is kept in listttt in every case, but only a refresh
                                // call hands it to the adapter; with isRefresh false the data is
                                // not shown.
                                listttt = orderBean.result.receivers.list;
                                if (isRefresh) {
                                    adapterFresh(listttt);
                                }
                            }
                        }
                    }
                }
                return orderBean;
            }
        });
        // Covers the case where no request was sent, so no callback will ever stop the refresh
        // indicator.
        if (!b) {
            endFreshingView();
        }
    }

    List<LingquRecordBean> listttt;

    @Override
    protected BaseQuickAdapter<LingquRecordBean, BaseViewHolder> getAdapter() {
        // page_size is set to 10 here, but getOrderList always asks for 999.
        page_size = 10;
        if (mAdapter == null) {
            mAdapter = new MyLingquRecordAdapter(context);
            // Load-more is disabled because one request already returns the whole list; the footer
            // is added once, together with the adapter.
            mAdapter.setEnableLoadMore(false);
            mAdapter.addFooterView(initFooter());
            // The adapter's item touch listener is attached once, when the adapter is first built,
            // so repeated getAdapter calls add no duplicate listeners.
            getRecyclerView().addOnItemTouchListener(mAdapter.innerItemListner);
        }
        return mAdapter;
    }

    TextView tv_order_no;

    /**
     * Inflates the footer with no parent. Until a response replaces it, the footer shows the order
     * number taken from the intent.
     */
    private View initFooter() {
        View viw = LayoutInflater.from(getContext()).inflate(R.layout.rrr_item_my_lingqurecordlist_footer, null);
        tv_order_no = viw.findViewById(R.id.tv_order_no);
        tv_order_no.setText("订单号：" + mOrderNo);
        return viw;
    }

    @Override
    public void onRefresh() {
        page = 0;
        // Nothing in this class sets bCanloadMore to true, so onLoadMore here only calls
        // adapterLoadComplete.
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
     * Change event handler: shows the empty placeholder when the adapter is missing or holds no
     * items.
     */
    @Subscribe
    public void onEventNotifyData(NotifyChangeEvent event) {
        if (mAdapter == null || mAdapter.getData() == null || mAdapter.getData().size() == 0) {
            adapterEmpty(R.drawable.empty_alreadybuy, "没有领取记录", true);
        }
    }
}
