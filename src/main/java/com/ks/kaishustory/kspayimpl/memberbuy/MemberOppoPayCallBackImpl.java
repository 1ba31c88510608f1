/*
 * Pays for a membership through the OPPO game center SDK. It builds a PayInfo from the server's
 * product name, total fee and order number, then starts doSinglePay. The SDK callback opens the
 * member open result page with code 4 on success or 3 on failure. Failure code 1004 opens no page.
 */
package com.ks.kaishustory.kspayimpl.memberbuy;

import android.app.Activity;

import com.ks.kaishustory.bean.member.MemberBuyParamData;
import com.ks.kaishustory.bean.member.MemberOpenPageBean;
import com.ks.kaishustory.kspay.memberbuy.MemberOppoPayCallBack;
import com.ks.kaistory.providercenter.base.KsRouterHelper;
import com.nearme.game.sdk.GameCenterSDK;
import com.nearme.game.sdk.callback.SinglePayCallback;
import com.nearme.game.sdk.common.model.biz.PayInfo;

import java.math.BigDecimal;
import java.util.Random;

public class MemberOppoPayCallBackImpl extends MemberOppoPayCallBack {

    @Override
    public void memberOppoPayCallBack(Activity activity, MemberBuyParamData payParamData, MemberOpenPageBean.VipPackageBean vipPackageBean, String payChannel) {
        if (activity == null || payParamData == null || payParamData.clientparam == null || vipPackageBean == null) {
            return;
        }
        MemberBuyParamData.ClientParam param = payParamData.clientparam;
        // The first PayInfo argument is the current time plus a random 0–999 offset; the real
        // order number is set separately through setOrder.
        PayInfo payInfo = new PayInfo("" + (System.currentTimeMillis() + new Random().nextInt(1000)), "", 0);
        payInfo.setProductName(param.productName);
        payInfo.setProductDesc(param.productName);
        // 金额单位为分
        payInfo.setAmount(new BigDecimal(param.totalFee == null ? "0" : param.totalFee).movePointRight(2).intValue());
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
                // Unlike the gift card flow, nothing is written to param before routing; the
                // result code alone carries the outcome.
                KsRouterHelper.memberOpenResult(0, vipPackageBean.getCardType(), vipPackageBean.getIsMonthly(), 4,
                        param.orderno, param.datafrom, "", false, String.valueOf(param.productid));
            }

            @Override
            public void onFailure(String s, int i) {
                // 1004 is the only failure code that opens no page.
                if (1004 != i) {
                    KsRouterHelper.memberOpenResult(0, vipPackageBean.getCardType(), vipPackageBean.getIsMonthly(), 3,
                            param.orderno, param.datafrom, "", false, String.valueOf(param.productid));
                }
            }
        });
    }
}
