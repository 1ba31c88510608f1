/*
 * Shows what an exchange code redeemed, using the ExchangeBean that ExchangeActivity passes under
 * "exchange_key". Its one button goes to the main tab and then opens the VIP product list.
 */
package com.ks.kaishustory.activity.impl;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ks.kaishustory.R;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.ExchangeBean;
import com.ks.kaishustory.utils.CommonUtils;

public class ExchangeSuccessActivity extends KSAbstractActivity {

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_exchange_success_layout;
    }

    @Override
    protected String getTitleName() {
        return "兑换成功";
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        ExchangeBean exchangeBean = null;
        if (bundle != null) {
            exchangeBean = (ExchangeBean) bundle.getSerializable("exchange_key");
        }
        // Without the bean there is nothing to show, so the screen closes before any view is
        // bound.
        if (exchangeBean == null) {
            finish();
            return;
        }
        TextView kbTv = (TextView) findViewById(R.id.exchange_suc_kb_tv);
        String contentType = exchangeBean.result.contentType;
        // An empty contentType shows the money amount with the K币 suffix; otherwise the redeemed
        // content's name is shown.
        if (TextUtils.isEmpty(contentType)) {
            kbTv.setText("已为你成功兑换: " + exchangeBean.result.money + "K币");
        } else {
            kbTv.setText("已为你成功兑换: " + exchangeBean.result.contentname);
        }
        TextView selBtn = (TextView) findViewById(R.id.exchange_suc_sel_btn);
        selBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalysisBehaviorPointRecoder.exchange_code_choose_story();
                // Opens the main tab at index 0 first, then the VIP product list, and closes this
                // screen.
                MainTabActivity.startActivity(getContext(), 0);
                CommonUtils.startActivity(AllVipProductActivity.class,ExchangeSuccessActivity.this);
                finish();
            }
        });
    }

    @Override
    protected String getUmPageName() {
        return "兑换成功";
    }
}
