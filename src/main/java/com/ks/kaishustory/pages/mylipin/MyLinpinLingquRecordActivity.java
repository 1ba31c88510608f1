/*
 * Shows the redemption records for one gift order. The static starter passes the order number and
 * name as extras. initView closes the screen when the number is empty; otherwise it calls
 * onRefresh, which resets paging and fetches the records. The request callback fills the
 * order-number footer and the used/bought count label, then either shows an empty view or hands
 * the receiver list to the adapter. Two event-bus handlers react to payment and change events: one
 * marks bought items in the adapter, the other shows an empty view when the adapter holds no rows.
 */
package com.ks.kaishustory.pages.mylipin;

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
import com.ks.kaishustory.base.activity.impl.RecycleViewActivityTwinklingRefresh;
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

public class MyLinpinLingquRecordActivity extends RecycleViewActivityTwinklingRefresh {

    private String mOrderNo = "";
    private String mOrderName = "";

    /**
     * The extra keys "orderid" and "ordername" must match the keys initView reads back, or the
     * screen finishes immediately for lack of an order number.
     */
    public static void startActivity(Context context, String orderNo, String ordername) {
        Intent intent = new Intent(context, MyLinpinLingquRecordActivity.class);
        intent.putExtra("orderid", orderNo);
        intent.putExtra("ordername", ordername);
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

    private MyLingquRecordAdapter mAdapter;
    private TextView my_order_item_name_tv;

    private TextView tv_lingqu_count;

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        my_order_item_name_tv = (TextView) findViewById(R.id.my_order_item_name_tv);
        tv_lingqu_count = (TextView) findViewById(R.id.tv_lingqu_count);
        // mOrderNo is overwritten here from the intent and can become null if the extra is absent;
        // TextUtils.isEmpty below treats null and "" alike.
        mOrderNo = getIntent().getStringExtra("orderid");
        mOrderName = getIntent().getStringExtra("ordername");
        // Without an order number there is nothing to query, so the activity finishes instead of
        // sending a request.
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

    @Subscribe
    public void onEventpayOk(PayOkEvent event) {
        List<Integer> productids = event.productids;
        // Events without product ids, or arriving before getAdapter has created the adapter, are
        // ignored.
        if (productids == null || productids.size() == 0 || mAdapter == null) {
            return;
        }
        mAdapter.notifyItemChangeBuyed(productids);
    }

    TextView tv_order_no;
    List<LingquRecordBean> receiverList;

    /**
     * Asks for page + 1 with a page size of 999, so after onRefresh sets page to 0 this is a
     * single request for page 1 that can carry up to 999 records. isRefresh decides whether an
     * error, an empty result or a filled list replaces the adapter contents.
     */
    private void getOrderList(final boolean isRefresh) {
        HttpRequestHelper.getMyLipinLingquRecord(page + 1, 999, mOrderNo, new StringCallbackRequestCall() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (isRefresh) {
                    adapterLoadError();
                }
                endFreshingView();
            }

            @Override
            public PublicUseBean onResponse(RequestCall requestcall, String response, int id) {

                // Stopping the refresh indicator first means it stops even when parsing fails or
                // the server returns an error code.
                endFreshingView();
                LingquRecordBeanData orderBean = LingquRecordBeanData.parse(response);

                // A null parse result, a missing result or a nonzero errcode returns the bean
                // as-is without touching any view.
                if (orderBean == null || orderBean.result == null || orderBean.errcode != 0) {
                    return orderBean;
                }

                // Both labels change only when the response carries an order number; the count
                // reads used over bought, so usecount 2 and buyedcount 5 show "2/5". tv_order_no
                // comes from initFooter, so getAdapter must already have run.
                if (!TextUtils.isEmpty(orderBean.result.orderno)) {
                    tv_order_no.setText("订单号：" + orderBean.result.orderno);
                    tv_lingqu_count.setText(orderBean.result.usecount + "/" + orderBean.result.buyedcount);
                }

                LingquRecordBeanData.BBB receivers = orderBean.result.receivers;
                // A missing or empty receiver list shows the empty view on refresh and stops
                // before the adapter is updated.
                if (receivers == null || receivers.list == null || receivers.list.size() == 0) {
                    if (isRefresh) {
                        adapterEmpty(R.drawable.ic_shopping_cart, "还没有相关订单哦~", true);
                    }
                    return orderBean;
                }

                receiverList = orderBean.result.receivers.list;
                if (isRefresh) {
                    adapterFresh(receiverList);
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
    protected BaseQuickAdapter<LingquRecordBean, BaseViewHolder> getAdapter() {
        // Load-more is disabled on the adapter, so the list is filled only by refresh. The footer
        // and item touch listener are attached just once, when the adapter is first built.
        page_size = 10;
        if (mAdapter == null) {
            mAdapter = new MyLingquRecordAdapter(context);
            mAdapter.setEnableLoadMore(false);
            mAdapter.addFooterView(initFooter());
            getRecyclerView().addOnItemTouchListener(mAdapter.innerItemListener);
        }
        return mAdapter;
    }

    private View initFooter() {
        View viw = LayoutInflater.from(getContext()).inflate(R.layout.rrr_item_my_lingqurecordlist_footer, null);
        tv_order_no = (TextView) viw.findViewById(R.id.tv_order_no);
        tv_order_no.setText("订单号：" + mOrderNo);
        return viw;
    }

    @Override
    public void onRefresh() {
        // With bCanloadMore false, onLoadMore only reports completion and sends no request.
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
        // After a change notification, an adapter with no rows gets the empty view in place of the
        // list.
        if (mAdapter == null || mAdapter.getData() == null || mAdapter.getData().size() == 0) {
            adapterEmpty(R.drawable.ic_shopping_cart, "没有领取记录", true);
        }
    }

}
