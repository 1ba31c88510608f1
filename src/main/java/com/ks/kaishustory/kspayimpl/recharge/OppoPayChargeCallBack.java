/*
 * Starts an OPPO SDK single payment for a top-up from the server's client parameters and opens
 * AliPayEntryActivity with the outcome. Success passes status "9000" and failure passes "4000",
 * while a failure with code 1004 opens nothing. The order number, product name and product id
 * given to the result screen come from the same clientparam as the payment itself.
 */
package com.ks.kaishustory.kspayimpl.recharge;

import com.ks.kaishustory.BaseBridgeApp;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.bean.ChargePayResultParam;
import com.ks.kaishustory.kspay.inter.AbstractPayCallBack;
import com.ks.kaishustory.wxapi.AliPayEntryActivity;
import com.nearme.game.sdk.GameCenterSDK;
import com.nearme.game.sdk.callback.SinglePayCallback;
import com.nearme.game.sdk.common.model.biz.PayInfo;

import java.util.Random;

public class OppoPayChargeCallBack extends AbstractPayCallBack {
    @Override
    public void oppoPayChargeCallBack(ChargePayResultParam chargePayResultParam, String paymoney) {
        // A null parameter object or clientparam starts no payment and opens no screen.
        if (chargePayResultParam != null && chargePayResultParam.clientparam != null) {
            // The first PayInfo argument is the current time in milliseconds plus a random 0 to
            // 999, as a string; for example 1000000 plus 42 gives "1000042".
            PayInfo payInfo = new PayInfo("" + (System.currentTimeMillis() + new Random().nextInt(1000)), "", 0);
            payInfo.setProductName(chargePayResultParam.clientparam.productName);
            payInfo.setProductDesc(chargePayResultParam.clientparam.productDesc);
            payInfo.setAmount(chargePayResultParam.clientparam.amount);//支付金额
            payInfo.setOrder(chargePayResultParam.clientparam.orderno);//订单号
            payInfo.setCallbackUrl(chargePayResultParam.clientparam.url);//callback
            payInfo.setUseCachedChannel(false);
            payInfo.setShowCpSmsChannel(false);
            GameCenterSDK.getInstance().doSinglePay(BaseBridgeApp.getContext(), payInfo, new SinglePayCallback() {
                @Override
                public void onCallCarrierPay(PayInfo payInfo, boolean b) {
                }

                @Override
                public void onSuccess(String s) {
                    // The amount passed in as paymoney and the "9000" status travel to the result
                    // screen alongside the order number and product id.
                    AliPayEntryActivity.startActivity(KaishuApplication.getContext(), "OPPO支付", chargePayResultParam.clientparam.productName, paymoney, true, "9000", chargePayResultParam.clientparam.orderno, String.valueOf(chargePayResultParam.clientparam.productid));
                }

                @Override
                public void onFailure(String s, int i) {
                    // Only failure code 1004 is skipped; every other code opens the result screen
                    // with status "4000".
                    if (1004 != i) {
                        AliPayEntryActivity.startActivity(KaishuApplication.getContext(), "OPPO支付", chargePayResultParam.clientparam.productName, paymoney, true, "4000", chargePayResultParam.clientparam.orderno, String.valueOf(chargePayResultParam.clientparam.productid));
                    }
                }
            });
        }

    }
}
