/*
 * Builds a WeChat PayReq from the gift card order's client param and sends it through IWXAPI. The
 * buyer, product and order details are packed into extData so the WeChat entry activity can finish
 * the flow.
 */
package com.ks.kaishustory.kspayimpl.giftbuy;

import com.ks.kaishustory.bean.MemberGiftBuyPayParamData;
import com.ks.kaishustory.bean.MemberGiftCardBuyBean;
import com.ks.kaishustory.kspay.giftbuy.MemberGiftWechatPayCallBack;
import com.ks.userinfocenter.UserInfoCenterBridge;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

/**
 * 礼品卡微信支付：结果由 WXPayEntryActivity 按 member_buy_gift_card 格式处理
 */
public class MemberGiftWechatCallBackImpl extends MemberGiftWechatPayCallBack {

    @Override
    public void memberGiftWechatPayCallBack(MemberGiftBuyPayParamData data, MemberGiftCardBuyBean paymentParam, int count, IWXAPI iwxapi) {
        // Missing data, product or API sends nothing and reports nothing.
        if (data == null || data.clientparam == null || paymentParam == null || iwxapi == null) {
            return;
        }
        MemberGiftBuyPayParamData.MemberGiftBuyPayParam param = data.clientparam;
        PayReq req = new PayReq();
        req.appId = param.appid;
        req.partnerId = param.partnerid;
        req.prepayId = param.prepayid;
        req.nonceStr = param.noncestr;
        req.timeStamp = param.timestamp;
        req.packageValue = param.packagee;
        req.sign = param.sign;
        // member_buy_gift_card;购买人;商品id;订单号;内容类型;商品名;订单id
        req.extData = "member_buy_gift_card;" + UserInfoCenterBridge.getMasterUserId() + ";" + paymentParam.getProductId() + ";"
                + param.orderno + ";" + param.contenttype + ";" + paymentParam.getProductName() + ";" + param.orderid;
        // Values are joined in a fixed order with no escaping, so a null value appears as the text
        // null in its slot.
        iwxapi.sendReq(req);
    }
}
