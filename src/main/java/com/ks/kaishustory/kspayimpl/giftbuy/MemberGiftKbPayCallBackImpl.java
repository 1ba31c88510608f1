/*
 * Needs no activity: only the data, its client param and the product are checked before routing to
 * the result page.
 */
package com.ks.kaishustory.kspayimpl.giftbuy;

import android.app.Activity;

import com.ks.kaishustory.bean.MemberGiftBuyPayParamData;
import com.ks.kaishustory.bean.MemberGiftCardBuyBean;
import com.ks.kaishustory.kspay.giftbuy.MemberGiftKbPayCallBack;
import com.ks.kaistory.providercenter.base.KsRouterHelper;

/**
 * K币购买礼品卡在下单时由服务端扣款，结果页按订单号查询支付状态
 */
public class MemberGiftKbPayCallBackImpl extends MemberGiftKbPayCallBack {

    @Override
    public void memberGiftKbPayCallBack(Activity activity, MemberGiftBuyPayParamData data, MemberGiftCardBuyBean paymentParam, int count) {
        if (data == null || data.clientparam == null || paymentParam == null) {
            return;
        }
        // The client param goes through unchanged, so its paystatus is whatever the server
        // returned.
        KsRouterHelper.memberGiftCardBuyResult(paymentParam.getProductId(), data.clientparam, "K币支付");
    }
}
