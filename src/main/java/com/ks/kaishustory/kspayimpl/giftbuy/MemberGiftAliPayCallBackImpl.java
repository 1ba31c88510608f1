/*
 * Runs a gift card purchase through Alipay. payV2 runs on a new thread and its result is posted to
 * the main thread. There, status 6001 ends the flow silently, and any other status writes
 * paystatus into the server param and opens the gift card result page.
 */
package com.ks.kaishustory.kspayimpl.giftbuy;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.ks.kaishustory.bean.MemberGiftBuyPayParamData;
import com.ks.kaishustory.bean.MemberGiftCardBuyBean;
import com.ks.kaishustory.kspay.giftbuy.MemberGiftAliPayCallBack;
import com.ks.kaishustory.wxapi.protocal.AliPayResult;
import com.ks.kaistory.providercenter.base.KsRouterHelper;

import java.util.Map;

/**
 * 礼品卡支付宝支付：支付宝支付成功时结果页按订单号查询支付状态，否则显示支付失败
 */
public class MemberGiftAliPayCallBackImpl extends MemberGiftAliPayCallBack {
    /**
     * Static and bound to the main looper, so every instance posts its routing back to the UI
     * thread.
     */
    private static final Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    public void memberGiftAliPayCallBack(Activity activity, MemberGiftBuyPayParamData data, MemberGiftCardBuyBean paymentParam, int count) {
        if (activity == null || data == null || data.clientparam == null || paymentParam == null) {
            return;
        }
        MemberGiftBuyPayParamData.MemberGiftBuyPayParam param = data.clientparam;
        new Thread(() -> {
            // payV2 blocks until Alipay returns, which is why it runs on its own thread.
            Map<String, String> result = new PayTask(activity).payV2(param.order_info, true);
            AliPayResult payResult = new AliPayResult(result);
            mHandler.post(() -> {
                // Status 6001 opens no page, so the user stays on the current screen.
                if (TextUtils.equals(payResult.getResultStatus(), "6001")) {
                    return;
                }
                // paid: the result screen waits for the server (3); otherwise the payment failed (5)
                param.paystatus = TextUtils.equals(payResult.getResultStatus(), "9000") ? 3 : 5;
                // The same param object that was just updated is passed on, so the result page
                // sees the new paystatus.
                KsRouterHelper.memberGiftCardBuyResult(paymentParam.getProductId(), param, "支付宝支付");
            });
        }).start();
    }
}
