/*
 * Concrete factory for gift card purchases that builds a new channel object on every call. The
 * repeat-pay stamp in AbstractKsPayMethod lives on the instance, so the 8-second guard holds only
 * if the caller keeps and reuses the object it got. Asking the factory again yields an object that
 * is not throttled.
 */
package com.ks.kaishustory.kspay.inter.impl;

import com.ks.kaishustory.kspay.giftbuy.MemberGiftAliPayMethod;
import com.ks.kaishustory.kspay.giftbuy.MemberGiftCMBPayMethod;
import com.ks.kaishustory.kspay.giftbuy.MemberGiftHuaweiPayMethod;
import com.ks.kaishustory.kspay.giftbuy.MemberGiftKBPayMethod;
import com.ks.kaishustory.kspay.giftbuy.MemberGiftOppoPayMethod;
import com.ks.kaishustory.kspay.giftbuy.MemberGiftWechatPayMethod;
import com.ks.kaishustory.kspay.inter.AbstractMembertGiftPayMethodFactory;

public class MemberGiftCardPayMethodFactory extends AbstractMembertGiftPayMethodFactory {
    @Override
    public MemberGiftAliPayMethod getAliPayMethod() {
        return new MemberGiftAliPayMethod();
    }

    @Override
    public MemberGiftOppoPayMethod getOppoPayMethod() {
        return new MemberGiftOppoPayMethod();
    }

    @Override
    public MemberGiftKBPayMethod getKBPayMethod() {
        return new MemberGiftKBPayMethod();
    }

    @Override
    public MemberGiftWechatPayMethod getWechatPayMethod() {
        return new MemberGiftWechatPayMethod();
    }

    @Override
    public MemberGiftHuaweiPayMethod getHuaweiPayMethod() {
        return new MemberGiftHuaweiPayMethod();
    }

    @Override
    public MemberGiftCMBPayMethod getCmbPayMethod() {
        return new MemberGiftCMBPayMethod();
    }

}
