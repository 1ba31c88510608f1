/*
 * Shows the screen that confirms a redemption. It reads a serialized ExchangeBean from the
 * launching intent's extras under "exchange_key" and fills the name, tip and button text according
 * to the bean's exchangetype. The button then opens the matching destination and closes this
 * screen. The exchange and content types are stored in fields so that the click listener, set up
 * in initContentView, can branch later on the same values.
 */
package com.ks.kaishustory.minepage.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.base.activity.impl.BaseCommonAudioColumnActivity;
import com.ks.kaishustory.minepage.data.protocol.ExchangeBean;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaistory.providercenter.base.KsRouterHelper;

public class ExchangeSuccessActivity extends BaseCommonAudioColumnActivity {
    /**
     * Values that exchangetype is compared against. Any other value leaves the tip and button text
     * as the layout has them, and the button then only records the event and closes the screen.
     */
    private final String KB = "kb";
    private final String PRODUCT = "product";
    private final String COUPON = "coupon";
    private final String VIP_RIGHTS = "vip_rights";
    private String mExchangeType;
    private String mContentType;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_exchange_success_layout;
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        Bundle extras = getIntent().getExtras();
        ExchangeBean exchangeBean = null;
        if (extras != null) {
            exchangeBean = (ExchangeBean) extras.getSerializable("exchange_key");
        }
        // With no bean there is nothing to show, so the screen closes at once and no view is
        // looked up or filled.
        if (exchangeBean == null) {
            finish();
            return;
        }
        mExchangeType = exchangeBean.exchangetype;
        mContentType = exchangeBean.contenttype;
        TextView exchange_suc_name_tv = findViewById(R.id.exchange_suc_name_tv);
        TextView exchange_suc_tip_tv = findViewById(R.id.exchange_suc_tip_tv);
        TextView exchange_suc_look_btn = findViewById(R.id.exchange_suc_look_btn);
        // The constant is on the left of equals, so a null exchangetype takes the else branch:
        // contentname is shown and no tip or label is set.
        if (KB.equals(mExchangeType)) {
            // money goes through CommonUtils.getEffectiveNum before "K币" is appended.
            exchange_suc_name_tv.setText(String.format("%sK币", CommonUtils.getEffectiveNum(exchangeBean.money)));
            exchange_suc_look_btn.setText("立即查看");
            exchange_suc_tip_tv.setText("已放入\"我的→充值K币\"账户余额");
        } else {
            exchange_suc_name_tv.setText(exchangeBean.contentname);
            if (VIP_RIGHTS.equals(mExchangeType)) {
                exchange_suc_look_btn.setText("立即体验");
                // expiretime is inserted as given in front of the fixed time suffix.
                exchange_suc_tip_tv.setText(String.format("有效期至%s24:00", exchangeBean.expiretime));
            } else if (PRODUCT.equals(mExchangeType)) {
                exchange_suc_look_btn.setText("立即查看");
                exchange_suc_tip_tv.setText("已放入\"我的→已购买的\"");
            } else if (COUPON.equals(mExchangeType)) {
                exchange_suc_look_btn.setText("立即查看");
                exchange_suc_tip_tv.setText("已放入\"我的→优惠券\"");
            }
        }
        // The listener reads the fields at click time. Every branch, including unmatched types,
        // ends in finish(), so this screen leaves the back stack.
        exchange_suc_look_btn.setOnClickListener((v) -> {
            AnalysisBehaviorPointRecoder.exchange_code_choose_story();
            if (KB.equals(mExchangeType)) {
                CommonUtils.startActivity(KBBalanceActivity.class, getContext());
            } else {
                if (VIP_RIGHTS.equals(mExchangeType)) {
                    KsRouterHelper.mainTab(0);
                } else if (PRODUCT.equals(mExchangeType)) {
                    // contenttype is passed as the open type of the purchased-items screen.
                    MyBuyedActivity.startActivityWithOpenType(context, mContentType);
                } else if (COUPON.equals(mExchangeType)) {
                    MyCouponActivity.startActivity(getContext());
                }
            }
            finish();
        });
    }

    @Override
    protected String getTitleName() {
        return "兑换成功";
    }


    @Override
    protected String getUmPageName() {
        return "兑换成功";
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }
}
