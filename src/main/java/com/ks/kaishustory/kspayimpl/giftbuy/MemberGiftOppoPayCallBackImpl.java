/*
 * Pays for a gift card through the OPPO game center SDK. It builds a PayInfo from the server's
 * order and the product, then starts doSinglePay. The SDK callback sets the param's paystatus and
 * opens the gift card result page: 3 on success and 5 on failure. Failure code 1004 opens nothing.
 */
package com.ks.kaishustory.kspayimpl.giftbuy;

import android.app.Activity;

import com.ks.kaishustory.bean.MemberGiftBuyPayParamData;
import com.ks.kaishustory.bean.MemberGiftCardBuyBean;
import com.ks.kaishustory.kspay.giftbuy.MemberGiftOppoPayCallBack;
import com.ks.kaistory.providercenter.base.KsRouterHelper;
import com.nearme.game.sdk.GameCenterSDK;
import com.nearme.game.sdk.callback.SinglePayCallback;
import com.nearme.game.sdk.common.model.biz.PayInfo;

import java.math.BigDecimal;
import java.util.Random;

public class MemberGiftOppoPayCallBackImpl extends MemberGiftOppoPayCallBack {

    @Override
    public void memberGiftOppoPayCallBack(Activity activity, MemberGiftBuyPayParamData data, MemberGiftCardBuyBean paymentParam, int count) {
        if (activity == null || data == null || data.clientparam == null || paymentParam == null) {
            return;
        }
        MemberGiftBuyPayParamData.MemberGiftBuyPayParam param = data.clientparam;
        // The first PayInfo argument is the current time plus a random 0–999 offset, which makes
        // repeats unlikely between quick calls; the real order number is set separately through
        // setOrder.
        PayInfo payInfo = new PayInfo("" + (System.currentTimeMillis() + new Random().nextInt(1000)), "", 0);
        payInfo.setProductName(paymentParam.getProductName());
        payInfo.setProductDesc(paymentParam.getProductName());
        // 金额单位为分
        payInfo.setAmount(new BigDecimal(param.totalprice == null ? "0" : param.totalprice).movePointRight(2).intValue());
        payInfo.setOrder(param.orderno);
        payInfo.setUseCachedChannel(false);
        payInfo.setShowCpSmsChannel(false);
        GameCenterSDK.getInstance().doSinglePay(activity, payInfo, new SinglePayCallback() {
            // Carrier pay is left empty; only success and failure drive the result page.
            @Override
            public void onCallCarrierPay(PayInfo payInfo, boolean b) {
            }

            @Override
            public void onSuccess(String s) {
                param.paystatus = 3;
                KsRouterHelper.memberGiftCardBuyResult(paymentParam.getProductId(), param, "OPPO支付");
            }

            @Override
            public void onFailure(String s, int i) {
                // Failure code 1004 opens no result page; every other code marks the order failed
                // and shows it.
                if (1004 != i) {
                    param.paystatus = 5;
                    KsRouterHelper.memberGiftCardBuyResult(paymentParam.getProductId(), param, "OPPO支付");
                }
            }
        });
    }
}
