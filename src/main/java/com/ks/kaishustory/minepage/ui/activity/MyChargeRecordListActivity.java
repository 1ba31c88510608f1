/*
 * Pages through the user's recharge records, with MyChargeRecordListPresenter doing the loading
 * and reporting back through the MyChargeRecordListView callbacks below. onRefresh resets page and
 * requests page 1, onPageInfo stores the server's page number and whether more pages exist, and
 * onLoadMore then asks for page + 1. Logged-out users are sent away at once.
 */
package com.ks.kaishustory.minepage.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.base.activity.impl.BaseCommonAudioColumnRecycleViewActivity;
import com.ks.kaishustory.minepage.data.protocol.ChargeRecordItem;
import com.ks.kaishustory.minepage.data.protocol.ChargeRecordItemData;
import com.ks.kaishustory.minepage.data.protocol.ChargeRecordSection;
import com.ks.kaishustory.minepage.presenter.MyChargeRecordListPresenter;
import com.ks.kaishustory.minepage.presenter.view.MyChargeRecordListView;
import com.ks.kaishustory.minepage.ui.adapter.MyChargeListAdapter;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/ks_mine_center/my_charge_record_list")
public class MyChargeRecordListActivity extends BaseCommonAudioColumnRecycleViewActivity<ChargeRecordSection> implements MyChargeRecordListView {
    private MyChargeListAdapter adapter;
    private MyChargeRecordListPresenter mMyChargeRecordListPresenter;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_my_charge_list;
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        // Finishes before the presenter is created, so later onRefresh and onLoadMore calls do
        // nothing because of their null checks.
        if (!LoginController.isLogined()) {
            finish();
            return;
        }
        mMyChargeRecordListPresenter = new MyChargeRecordListPresenter(this, this);
        showFreshingView();
        onRefresh();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected boolean isSwipteBackEnable() {
        return true;
    }

    @Override
    protected String getTitleName() {
        return "充值记录";
    }

    @Override
    protected String getUmPageName() {
        return "充值记录";
    }

    @Override
    protected BaseQuickAdapter<ChargeRecordSection, BaseViewHolder> getAdapter() {
        // Twenty records are requested per page; the same value is passed to every presenter call.
        page_size = 20;
        if (adapter == null) {
            adapter = new MyChargeListAdapter();
            adapter.setOnLoadMoreListener(this);
        }
        return adapter;
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalysisBehaviorPointRecoder.my_album_list_show();
    }

    @Override
    protected int marginBottom(String name) {
        return -1;
    }

    /**
     * 不带参数启动充值记录页
     */
    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, MyChargeRecordListActivity.class));
    }

    @Override
    public void onRefresh() {
        // Resets to page 0 and asks for page + 1, because the server's page numbers start at 1.
        page = 0;
        if (mMyChargeRecordListPresenter != null) {
            mMyChargeRecordListPresenter.rechargeRecordlist(page + 1, page_size);//默认页码从1开始
        }
    }

    @Override
    protected void onLoadMore() {
        super.onLoadMore();
        // When onPageInfo has ruled out more pages, the load-more state is completed without a
        // request.
        if (!bCanloadMore) {
            adapterLoadComplete();
            return;
        }
        if (mMyChargeRecordListPresenter != null) {
            mMyChargeRecordListPresenter.rechargeRecordlist(page + 1, page_size);
        }
    }

    @Override
    public void onEndFreshingView() {
        endFreshingView();
    }

    @Override
    public void onNetworkError() {
        // The network-error view's retry action starts again from page 1 through onRefresh.
        adapterNetworkError(view -> onRefresh());
    }

    @Override
    public void onAdapterEmptyWithoutTabLayout() {
        adapterEmptyWithoutTabLayout(R.drawable.ic_recharge, "还没有充值过哦~", false, null);
    }

    @Override
    public void onAdapterFresh(List<ChargeRecordSection> chargeRecordSectionList) {
        adapterFresh(chargeRecordSectionList);
    }

    @Override
    public void onAdapterLoadMore(List<ChargeRecordSection> chargeRecordSectionList) {
        adapterLoadMore(chargeRecordSectionList);

    }

    @Override
    public void onPageInfo(ChargeRecordItemData chargeRecordItemData) {
        // Example: page_no 2, more true and 20 items set bCanloadMore true, so the next load
        // requests page 3; a null or empty list stops paging even when more is true.
        page = chargeRecordItemData.page_no;
        ArrayList<ChargeRecordItem> data = chargeRecordItemData.list;
        bCanloadMore = chargeRecordItemData.more && data != null && data.size() > 0;
    }
}
