/*
 * Shows who has claimed the gift cards of one order, identified by the "orderid" and "ordername"
 * extras that startActivity puts into the intent. The presenter is created in
 * setContentViewBefore, so it already exists when initView reads the extras and calls onRefresh.
 * onRefresh asks the presenter for page 1 with up to 999 records. The presenter answers through
 * the View contract: refreshData fills in the order number, the used/bought count and the record
 * list; hideLoading ends the refresh indicator; and showNetLayout shows a retryable error page. A
 * footer added when the adapter is built carries the order number line.
 */
package com.ks.kaishustory.minepage.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.base.activity.impl.RecycleViewActivityTwinklingRefresh;
import com.ks.kaishustory.bean.LingquRecordBean;
import com.ks.kaishustory.bean.LingquRecordBeanData;
import com.ks.kaishustory.event.NotifyChangeEvent;
import com.ks.kaishustory.event.PayOkEvent;
import com.ks.kaishustory.minepage.presenter.MyLinpinLingquRecordPresenter;
import com.ks.kaishustory.minepage.presenter.view.MyLinpinLingquRecordRecordContract;
import com.ks.kaishustory.minepage.ui.adapter.MyLingquRecordAdapter;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 我的礼品卡领取
 */
@Route(path = "/ks_mine_center/my_lipinka_lingqu_record")
public class MyLinpinLingquRecordActivity extends RecycleViewActivityTwinklingRefresh implements MyLinpinLingquRecordRecordContract.View {

    private MyLingquRecordAdapter mAdapter;
    private MyLinpinLingquRecordRecordContract.Presenter mPresenter;
    private String mOrderNo = "";
    private String mOrderName = "";
    private TextView my_order_item_name_tv;
    private TextView tv_lingqu_count;
    TextView tv_order_no;

    /**
     * Puts the order id and name into the intent under the keys that initView reads back.
     */
    public static void startActivity(Context activity, String orderid,String ordername) {
        Intent intent = new Intent(activity, MyLinpinLingquRecordActivity.class);
        intent.putExtra("orderid", orderid);
        intent.putExtra("ordername", ordername);
        activity.startActivity(intent);
    }

    @Override
    protected void setContentViewBefore() {
        super.setContentViewBefore();
        // The presenter must exist before initView calls onRefresh, which uses mPresenter
        // directly.
        mPresenter = new MyLinpinLingquRecordPresenter(this);
    }

    @Override
    protected String getTitleName() {
        return "领取记录";
    }



    @Override
    protected int getLayoutResId() {
        return R.layout.activity_my_linpinlingqu;
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        my_order_item_name_tv = findViewById(R.id.my_order_item_name_tv);
        tv_lingqu_count = findViewById(R.id.tv_lingqu_count);
        mOrderNo = getIntent().getStringExtra("orderid");
        mOrderName = getIntent().getStringExtra("ordername");
        // An order id is required, so a missing or empty id finishes the activity. The order name
        // is shown as given, even when it is null.
        if(TextUtils.isEmpty(mOrderNo)){
            finish();
            return ;
        }
        my_order_item_name_tv.setText(mOrderName);
        showLoadingDialog();
        onRefresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    @Subscribe
    public void onEventPayOk(PayOkEvent event) {
        List<Integer> productids = event.productids;
        if(productids == null || productids.size() == 0)
            return;
        if (mAdapter != null) {
            mAdapter.notifyItemChangeBuyed(productids);
        }
    }


    @Override
    protected BaseQuickAdapter<LingquRecordBean, BaseViewHolder> getAdapter() {
        // Sets page_size to 10 on every call. The requests in this class, however, pass 999
        // explicitly.
        page_size = 10;
        if (mAdapter == null) {
            mAdapter = new MyLingquRecordAdapter(this.context);
            mAdapter.setEnableLoadMore(false);
            // The footer is built once, together with the adapter. refreshData later replaces its
            // text with the order number returned by the server.
            mAdapter.addFooterView(initFooter());
            getRecyclerView().addOnItemTouchListener(mAdapter.innerItemListener);
        }
        return mAdapter;
    }


    private View initFooter() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.rrr_item_my_lingqurecordlist_footer, null);
        tv_order_no = view.findViewById(R.id.tv_order_no);
        // Renders as "订单号：" followed by the order number, for example "订单号：A123".
        tv_order_no.setText(String.format("订单号：%s",mOrderNo));
        return view;
    }


    @Override
    public void onRefresh() {
        page = 0;
        bCanloadMore = false;
                // Page 0 plus one requests page 1 with a size of 999, so a single request is
                // expected to return the whole record list.
                mPresenter.getMyLipinLingquRecord(this,mOrderNo,
                page + 1, 999);
    }

    @Override
    public void onLoadMore() {
        // While bCanloadMore is false, the adapter is only told that loading finished. Otherwise
        // the same request for page + 1 with size 999 is sent.
        if (!bCanloadMore) {
            adapterLoadComplete();
        } else {
                    mPresenter.getMyLipinLingquRecord(this, mOrderNo,
                    page + 1, 999);

        }
    }






    @Override
    public void showNetLayout() {
        showNetworkErrorPage(view -> {
            onRefresh();
        });
    }

    @Override
    public void hideNetLayout() {

    }

    @Override
    public void refreshData(int page,LingquRecordBeanData lingquRecordBeanData) {
        // A null response or a non-zero errcode returns early, leaving the header, the list and
        // the empty view unchanged.
        if(lingquRecordBeanData == null || lingquRecordBeanData.errcode != 0){
            return;
        }
        // The header texts change only when the response carries an order number. The count reads
        // used over bought, so usecount 3 and buyedcount 5 show "3/5".
        if(!TextUtils.isEmpty(lingquRecordBeanData.orderno)){
            tv_order_no.setText(String.format("订单号：%s",lingquRecordBeanData.orderno));
            tv_lingqu_count.setText(String.format("%d/%d",lingquRecordBeanData.usecount,lingquRecordBeanData.buyedcount));
        }
        if(lingquRecordBeanData != null
                && lingquRecordBeanData.receivers != null
                && lingquRecordBeanData.receivers.list != null && lingquRecordBeanData.receivers.list.size() != 0 ) {

            // The records are stored in receiverList, but only a page-1 response puts them into
            // the adapter.
            receiverList = lingquRecordBeanData.receivers.list;

            if (page == 1)
                adapterFresh(receiverList);
        } else{
            // An empty or missing record list shows the empty view only for page 1.
            if(page == 1)
                adapterEmpty(R.drawable.ic_shopping_cart,"还没有相关订单哦~",true);
        }
    }

    List<LingquRecordBean> receiverList ;

    @Override
    public void hideLoading() {
        // Ending the refresh indicator is the only loading state this view handles, because
        // showLoading does nothing.
        endFreshingView();
    }

    @Override
    public void showLoading() {

    }


    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected boolean isSwipteBackEnable() {
        return true;
    }

    @Override
    protected int marginBottom(String umPageName) {
        return -1;
    }

    @Override
    protected String getUmPageName() {
        return "领取记录";
    }

    @Subscribe
    public void onEventNotifyData(NotifyChangeEvent event) {
        // Shows the "没有领取记录" empty view only when the adapter is missing or holds no records.
        if (mAdapter == null || mAdapter.getData() == null || mAdapter.getData().size() == 0) {
            adapterEmpty(R.drawable.ic_shopping_cart, "没有领取记录",true);
        }
    }
}
