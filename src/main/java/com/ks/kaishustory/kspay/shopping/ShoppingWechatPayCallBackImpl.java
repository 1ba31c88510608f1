/*
 * Copies the server's WeChat pay_result into a PayReq and sends it through the given IWXAPI. The
 * outcome comes back later through the WeChat entry activity, which tells this flow apart by
 * extData.
 */
package com.ks.kaishustory.kspay.shopping;

import android.app.Activity;

import com.ks.kaishustory.bean.shopping.ShoppingPayParamsResultBean;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

/**
 * 商城微信支付：结果由 WXPayEntryActivity 按 payshopping 格式处理
 */
public class ShoppingWechatPayCallBackImpl extends ShoppingWechatCallBack {

    @Override
    public void shoppingWechatCallBack(Activity activity, ShoppingPayParamsResultBean.WechatPayParamBondsResult payParam, IWXAPI iwxapi) {
        // Any missing piece ends the call with no request and no error report.
        if (payParam == null || payParam.getPay_result() == null || iwxapi == null) {
            return;
        }
        ShoppingPayParamsResultBean.WechatPayParamBondsResult.PayResult result = payParam.getPay_result();
        PayReq req = new PayReq();
        req.appId = result.appid;
        req.partnerId = result.partnerid;
        req.prepayId = result.prepayid;
        req.nonceStr = result.noncestr;
        req.timeStamp = result.timestamp;
        req.packageValue = result.packagee;
        req.sign = result.sign;
        // payshopping;支付方式;订单号
        req.extData = "payshopping;wechat;" + result.tradeNo;
        // sendReq only hands the request to WeChat; nothing here waits for the payment outcome.
        iwxapi.sendReq(req);
    }
}
