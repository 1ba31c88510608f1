/*
 * Gift-card purchase screen. The presenter loads card types into the list, and the first card is
 * selected when data arrives. Plus and minus buttons keep a count between 1 and 99. The buy button
 * passes the selected card's id, name and price with that count to KsPayManager. The presenter
 * reports back through refreshData and the loading and network-error methods.
 */
package com.ks.kaishustory.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ks.kaishustory.app.R;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.MemberGiftCardBuyBean;
import com.ks.kaishustory.bean.member.MemberGiftCardDetailBean;
import com.ks.kaishustory.kspayimpl.KsPayManager;
import com.ks.kaishustory.presenter.MemberGiftCardBuyPresenter;
import com.ks.kaishustory.presenter.view.IMemberGiftCardBuyView;
import com.ks.kaishustory.ui.adapter.MemberGiftCardBuyAdapter;

/**
 * 购买会员礼品卡：选卡种、数量，交给支付弹窗
 */
public class MemberGiftCardBuyActivity extends KSAbstractActivity implements IMemberGiftCardBuyView {

    private static final int MAX_COUNT = 99;

    private MemberGiftCardBuyPresenter mPresenter;
    private MemberGiftCardBuyAdapter mAdapter;
    private TextView mCountTv;
    private int mCount = 1;
    /**
     * -1 until a card is selected; buy does nothing while this is outside the list's range.
     */
    private int mSelectedPosition = -1;

    public static void startMemberGiftCardActivity(Context context) {
        Intent intent = new Intent(context, MemberGiftCardBuyActivity.class);
        // A non-Activity context cannot start an Activity into an existing task, so
        // FLAG_ACTIVITY_NEW_TASK is added.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new MemberGiftCardBuyAdapter();
        mAdapter.setOnItemClickListener((adapter, view, position) -> selectCard(position));
        recyclerView.setAdapter(mAdapter);

        mCountTv = findViewById(R.id.tv_member_gift_card_count);
        findViewById(R.id.tv_member_gift_card_minus).setOnClickListener(v -> changeCount(-1));
        findViewById(R.id.tv_member_gift_card_plus).setOnClickListener(v -> changeCount(1));
        findViewById(R.id.btn_member_gift_card_buy).setOnClickListener(v -> buy());
        // A zero delta only writes the starting count of 1 into the text view.
        changeCount(0);

        mPresenter = new MemberGiftCardBuyPresenter(this, this);
        mPresenter.initData();
    }

    private void selectCard(int position) {
        mSelectedPosition = position;
        mAdapter.changeSelectByClick(position);
    }

    private void changeCount(int delta) {
        // Clamped to 1..MAX_COUNT: 99 plus 1 stays 99, and 1 minus 1 stays 1.
        mCount = Math.max(1, Math.min(MAX_COUNT, mCount + delta));
        mCountTv.setText(String.valueOf(mCount));
    }

    private void buy() {
        if (mSelectedPosition < 0 || mSelectedPosition >= mAdapter.getData().size()) {
            return;
        }
        MemberGiftCardDetailBean.GiftVipCardIndexBean card = mAdapter.getData().get(mSelectedPosition);
        MemberGiftCardBuyBean buyBean = new MemberGiftCardBuyBean();
        buyBean.productId = card.productid;
        buyBean.productName = card.getProductname();
        // An empty price string becomes 0; a non-numeric one makes parseDouble throw
        // NumberFormatException.
        buyBean.realityPrice = TextUtils.isEmpty(card.getRealityprice()) ? 0 : Double.parseDouble(card.getRealityprice());
        KsPayManager.getKsPayManager().payForMemberGiftCardBuy(this, buyBean, mCount);
    }

    @Override
    public void refreshData(MemberGiftCardDetailBean giftCardDetailBean) {
        // giftCardDetailBean must be non-null. A null or empty card list selects nothing, and buy
        // then returns because mSelectedPosition is out of range.
        mAdapter.setNewData(giftCardDetailBean.giftVipCardIndex);
        if (giftCardDetailBean.giftVipCardIndex != null && !giftCardDetailBean.giftVipCardIndex.isEmpty()) {
            selectCard(0);
        }
    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    @Override
    public void showNetLayout() {
        // Retrying from the error page reloads through the same presenter.
        showNetworkErrorPage(v -> mPresenter.initData());
    }

    @Override
    public void hideNetLayout() {
        removeNetworkErrorPage();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_member_gift_card_buy;
    }

    @Override
    protected String getTitleName() {
        return "购买礼品卡";
    }

    @Override
    protected String getUmPageName() {
        return "购买礼品卡";
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }
}
