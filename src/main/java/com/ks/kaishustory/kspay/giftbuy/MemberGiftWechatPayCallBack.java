/*
 * Abstract callback that receives the created gift-card order, the purchase parameters, the count
 * and an IWXAPI handle. Subclasses implement memberGiftWechatPayCallBack to act on the order.
 */
package com.ks.kaishustory.kspay.giftbuy;

import com.ks.kaishustory.bean.MemberGiftBuyPayParamData;
import com.ks.kaishustory.bean.MemberGiftCardBuyBean;
import com.ks.kaishustory.kspay.inter.AbstractPayCallBack;
import com.tencent.mm.opensdk.openapi.IWXAPI;

/**
 * 会员礼品卡下单成功后的支付回调，下单失败不回调
 */
public abstract class MemberGiftWechatPayCallBack extends AbstractPayCallBack {
    public abstract void memberGiftWechatPayCallBack(MemberGiftBuyPayParamData data, MemberGiftCardBuyBean paymentParam, int count, IWXAPI iwxapi);
}
