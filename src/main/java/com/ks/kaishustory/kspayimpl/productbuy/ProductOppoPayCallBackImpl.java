/*
 * Pays for a product through the OPPO game-center SDK. It builds a PayInfo from the server's pay
 * parameters and the product, starts doSinglePay, and turns the SDK callbacks into the shared
 * result page. On success it refreshes and opens the normal page, or opens the gift page when
 * datafrom is 3. On failure it opens the page with status 4000, unless the code is 1004.
 */
package com.ks.kaishustory.kspayimpl.productbuy;

import android.app.Activity;

import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.PayParamData;
import com.ks.kaishustory.kspay.productbuy.ProductOppoPayCallBack;
import com.ks.kaishustory.wxapi.AliPayEntryActivity;
import com.ks.kaishustory.wxapi.PayEventFreshUtil;
import com.nearme.game.sdk.GameCenterSDK;
import com.nearme.game.sdk.callback.SinglePayCallback;
import com.nearme.game.sdk.common.model.biz.PayInfo;

import java.math.BigDecimal;
import java.util.Random;

public class ProductOppoPayCallBackImpl extends ProductOppoPayCallBack {

    @Override
    public void productOppoPayCallBack(Activity activity, PayParamData data, CommonProductsBean bean, int quantify, double giftNum, int addr, String pa, boolean uoMonthlyFee) {
        if (activity == null || data == null || data.clientparam == null || bean == null) {
            return;
        }
        // showmoney feeds both the SDK amount and the result page text. For the SDK it is shifted
        // two decimal places: "12.34" becomes 1234, null becomes 0, and intValue drops any further
        // digits, so "0.005" becomes 0.
        PayParamData.PayParam param = data.clientparam;
        String productId = String.valueOf(bean.getProductid());
        // The first argument is the current millis plus a random 0–999, as a string. The server
        // order number is set separately through setOrder.
        PayInfo payInfo = new PayInfo("" + (System.currentTimeMillis() + new Random().nextInt(1000)), "", 0);
        payInfo.setProductName(bean.getProductname());
        payInfo.setProductDesc(bean.getProductname());
        // 金额单位为分
        payInfo.setAmount(new BigDecimal(param.showmoney == null ? "0" : param.showmoney).movePointRight(2).intValue());
        payInfo.setOrder(param.orderno);
        payInfo.setUseCachedChannel(false);
        payInfo.setShowCpSmsChannel(false);
        GameCenterSDK.getInstance().doSinglePay(activity, payInfo, new SinglePayCallback() {
            @Override
            public void onCallCarrierPay(PayInfo payInfo, boolean b) {
            }

            @Override
            public void onSuccess(String s) {
                // The gift choice here reads the server's datafrom, not addr. The gift branch
                // skips the refresh event.
                if (param.datafrom != 3) {
                    PayEventFreshUtil.zhifubaoPayFresh(bean.getProductid(), param.orderno);
                    AliPayEntryActivity.startActivity(KaishuApplication.getContext(), "OPPO支付", bean.getProductname(), param.showmoney, false, "9000", param.orderno, productId);
                } else {
                    AliPayEntryActivity.startActivityByGift(KaishuApplication.getContext(), "OPPO支付", bean.getProductname(), param.showmoney, false, "9000", param.orderno, param.datafrom, productId);
                }
            }

            @Override
            public void onFailure(String s, int i) {
                // Failure code 1004 ends with no page. Any other code shows status 4000.
                if (1004 != i) {
                    AliPayEntryActivity.startActivity(KaishuApplication.getContext(), "OPPO支付", bean.getProductname(), param.showmoney, false, "4000", param.orderno, productId);
                }
            }
        });
    }
}
