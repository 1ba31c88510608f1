/*
 * Abstract callback that receives the created gift-card order with the activity, the original
 * purchase parameters and the count. MemberGiftAliPayMethod calls it only when non-null order data
 * arrives.
 */
package com.ks.kaishustory.kspay.giftbuy;

import android.app.Activity;

import com.ks.kaishustory.bean.MemberGiftBuyPayParamData;
import com.ks.kaishustory.bean.MemberGiftCardBuyBean;
import com.ks.kaishustory.kspay.inter.AbstractPayCallBack;

/**
 * 会员礼品卡下单成功后的支付回调，下单失败不回调
 */
public abstract class MemberGiftAliPayCallBack extends AbstractPayCallBack {
    public abstract void memberGiftAliPayCallBack(Activity activity, MemberGiftBuyPayParamData data, MemberGiftCardBuyBean paymentParam, int count);
}
