/*
 * Narrows every factory getter to the member gift card classes, so code holding this type can call
 * MemberGiftWechatPayMethod.pay directly on the result. All six interface methods are redeclared
 * abstract, so a concrete subclass must supply all of them.
 */
package com.ks.kaishustory.kspay.inter;

import com.ks.kaishustory.kspay.giftbuy.MemberGiftAliPayMethod;
import com.ks.kaishustory.kspay.giftbuy.MemberGiftCMBPayMethod;
import com.ks.kaishustory.kspay.giftbuy.MemberGiftHuaweiPayMethod;
import com.ks.kaishustory.kspay.giftbuy.MemberGiftKBPayMethod;
import com.ks.kaishustory.kspay.giftbuy.MemberGiftOppoPayMethod;
import com.ks.kaishustory.kspay.giftbuy.MemberGiftWechatPayMethod;

public abstract class AbstractMembertGiftPayMethodFactory implements IPayMethodFactory {
    @Override
    public abstract MemberGiftAliPayMethod getAliPayMethod();

    @Override
    public abstract MemberGiftOppoPayMethod getOppoPayMethod();

    @Override
    public abstract MemberGiftKBPayMethod getKBPayMethod();

    @Override
    public abstract MemberGiftWechatPayMethod getWechatPayMethod();

    @Override
    public abstract MemberGiftHuaweiPayMethod getHuaweiPayMethod();

    @Override
    public abstract MemberGiftCMBPayMethod getCmbPayMethod();
}
