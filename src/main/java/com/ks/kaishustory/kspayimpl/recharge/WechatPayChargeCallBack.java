/*
 * Copies the server-signed payment fields into a WeChat PayReq and sends it through the given
 * IWXAPI. extData packs extra values separated by semicolons: for showMoney "6", exchangeKB "60"
 * and order number "A1" it becomes "6K币;60;A1;-1;1".
 */
package com.ks.kaishustory.kspayimpl.recharge;

import com.ks.kaishustory.bean.payment.WePayParamData;
import com.ks.kaishustory.kspay.inter.AbstractPayCallBack;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

public class WechatPayChargeCallBack extends AbstractPayCallBack {
    @Override
    public void wechatPayChargeCallBack(WePayParamData payParamData, String exchangeKB, String showMoney, IWXAPI mWxApi) {
        // A null parameter object sends nothing; mWxApi must be non-null whenever one is given.
        if (payParamData != null) {
            PayReq payreq = new PayReq();
            payreq.appId = payParamData.clientparam.appid;
            payreq.partnerId = payParamData.clientparam.partnerid;
            payreq.prepayId = payParamData.clientparam.prepayid;
            payreq.nonceStr = payParamData.clientparam.noncestr;
            payreq.timeStamp = payParamData.clientparam.timestamp;
            payreq.packageValue = payParamData.clientparam.packagee;
            // The signature comes from the server unchanged, so none of these fields may be
            // altered before sending.
            payreq.sign = payParamData.clientparam.sign;
            payreq.extData = showMoney + "K币;" + exchangeKB + ";" + payParamData.clientparam.orderno + ";-1;1";
            mWxApi.sendReq(payreq);
        }
    }
}
