/*
 * Turns a member order's client param into a WeChat PayReq and sends it through IWXAPI. The
 * package's card type and monthly flag ride along in extData, next to the order fields, for the
 * WeChat entry activity to read.
 */
package com.ks.kaishustory.kspayimpl.memberbuy;

import com.ks.kaishustory.bean.member.MemberBuyParamData;
import com.ks.kaishustory.bean.member.MemberOpenPageBean;
import com.ks.kaishustory.kspay.memberbuy.MemberWechatPayCallBack;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

/**
 * 会员微信支付：结果由 WXPayEntryActivity 按 extData 的 memberpay 格式处理
 */
public class MemberWechatPayCallBackImpl extends MemberWechatPayCallBack {

    @Override
    public void memberWechatPayCallBack(MemberOpenPageBean.VipPackageBean vipPackageBean, MemberBuyParamData paymentParamBean, String payChannel, IWXAPI iwxapi) {
        // Any missing input ends the call without a request or an error report.
        if (vipPackageBean == null || paymentParamBean == null || paymentParamBean.clientparam == null || iwxapi == null) {
            return;
        }
        MemberBuyParamData.ClientParam param = paymentParamBean.clientparam;
        PayReq req = new PayReq();
        req.appId = param.appid;
        req.partnerId = param.partnerid;
        req.prepayId = param.prepayid;
        req.nonceStr = param.noncestr;
        req.timeStamp = param.timestamp;
        req.packageValue = param.packagee;
        req.sign = param.sign;
        // memberpay;名称;订单号;商品id;金额;来源;会员类型;是否连续包月
        req.extData = "memberpay;" + param.productName + ";" + param.orderno + ";" + param.productid + ";" + param.totalFee + ";"
                + param.datafrom + ";" + vipPackageBean.getCardType() + ";" + vipPackageBean.getIsMonthly();
        // Values are concatenated as they are, so a null field shows up as the text null in its
        // slot.
        iwxapi.sendReq(req);
    }
}
