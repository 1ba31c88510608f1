/*
 * Shows what a redeemed exchange code produced and sends the user to the matching page. It reads
 * the ExchangeBean that ExchangeActivity puts under "exchange_key" and closes at once if none is
 * present. The exchange type chooses the label, the tip and the destination of the view button,
 * and a content type of "vip_rights" first refreshes the user's rights data. Both type strings are
 * kept in fields because the click listener reads them later.
 */
package com.ks.kaishustory.pages.exchange;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ks.kaishustory.R;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.impl.BaseCommonAudioColumnActivity;
import com.ks.kaishustory.bean.ExchangeBean;
import com.ks.kaishustory.ui.activity.MainTabActivity;
import com.ks.kaishustory.minepage.ui.activity.KBBalanceActivity;
import com.ks.kaishustory.minepage.ui.activity.MyBuyedActivity;
import com.ks.kaishustory.minepage.ui.activity.MyCouponActivity;
import com.ks.kaishustory.utils.CommonNetRepUtil;
import com.ks.kaishustory.utils.CommonUtils;

public class ExchangeSuccessActivity extends BaseCommonAudioColumnActivity{
    private String mExchangeType;
    private String mContentType;
    @Override
    protected String getMidTitleName() {
        return "兑换成功";
    }

    @Override
    protected boolean isFragmentPage() {
        return false;
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        ExchangeBean exchangeBean = null;
        if(bundle != null){
            exchangeBean = (ExchangeBean) bundle.getSerializable("exchange_key");
        }
        // ExchangeActivity sends the bean only when its result is non-null, so result is read
        // below without a check.
        if(exchangeBean == null){
            finish();
            return;
        }
        mExchangeType = exchangeBean.result.exchangetype;
        mContentType = exchangeBean.result.contenttype;
        if("vip_rights".equals(mContentType)){
            CommonNetRepUtil.updateUserRightsInfo();
        }
        TextView exChangeNameTv = (TextView) findViewById(R.id.exchange_suc_name_tv);
        TextView tipTv = (TextView) findViewById(R.id.exchange_suc_tip_tv);
        TextView selBtn = (TextView) findViewById(R.id.exchange_suc_look_btn);
        // "kb" shows the amount in place of a content name; for any type not matched below, the
        // button and tip keep their layout text.
        if("kb".equals(mExchangeType)){
            exChangeNameTv.setText(CommonUtils.getEffectiveNum(exchangeBean.result.money)+"K币");
            selBtn.setText("立即查看");
            tipTv.setText("已放入\"我的→充值K币\"账户余额");
        }else{
            exChangeNameTv.setText(exchangeBean.result.contentname);
            if("vip_rights".equals(mExchangeType)) {
                selBtn.setText("立即体验");
                tipTv.setText("有效期至"+exchangeBean.result.expiretime+"24:00");
            }else if("product".equals(mExchangeType)){
                selBtn.setText("立即查看");
                tipTv.setText("已放入\"我的→已购买的\"");
            }else if("coupon".equals(mExchangeType)){
                selBtn.setText("立即查看");
                tipTv.setText("已放入\"我的→优惠券\"");
            }
        }
        // Each known type opens its own page; an unmatched type only records the analytics event
        // before the page closes.
        selBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //跳转到各自内容
                AnalysisBehaviorPointRecoder.exchange_code_choose_story();
                if("kb".equals(mExchangeType)){
                    CommonUtils.startActivity(KBBalanceActivity.class,getContext());
                }else if("vip_rights".equals(mExchangeType)) {
                    MainTabActivity.startActivity(getContext(), 0);
                }else if("product".equals(mExchangeType)){
                    MyBuyedActivity.startActivityWithOpenType(context,mContentType);
                }else if("coupon".equals(mExchangeType)){
                    MyCouponActivity.startActivity(getContext());
                }
                // Closes this page after every click, whether or not a destination was opened.
                finish();
            }
        });
    }

    @Override
    protected String getUmPageRealName() {
        return "兑换成功";
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_exchange_success_layout;
    }
}
