/*
 * Concrete factory for membership purchases that returns a fresh member-buy object from every
 * getter, so no state carries over between calls.
 */
package com.ks.kaishustory.kspay.inter.impl;

import com.ks.kaishustory.kspay.inter.AbstractMemberPayMethodFactory;
import com.ks.kaishustory.kspay.memberbuy.MemberBuyAliPayMethod;
import com.ks.kaishustory.kspay.memberbuy.MemberBuyCmbPayMethod;
import com.ks.kaishustory.kspay.memberbuy.MemberBuyHuaWeiPayMethod;
import com.ks.kaishustory.kspay.memberbuy.MemberBuyKbPayMethod;
import com.ks.kaishustory.kspay.memberbuy.MemberBuyOppoPayMethod;
import com.ks.kaishustory.kspay.memberbuy.MemberBuyWechatPayMethod;

public class MemberPayMethodFactory extends AbstractMemberPayMethodFactory {
    @Override
    public MemberBuyAliPayMethod getAliPayMethod() {
        return new MemberBuyAliPayMethod();
    }

    @Override
    public MemberBuyOppoPayMethod getOppoPayMethod() {
        return new MemberBuyOppoPayMethod();
    }

    @Override
    public MemberBuyKbPayMethod getKBPayMethod() {
        return new MemberBuyKbPayMethod();
    }

    @Override
    public MemberBuyWechatPayMethod getWechatPayMethod() {
        return new MemberBuyWechatPayMethod();
    }

    @Override
    public MemberBuyHuaWeiPayMethod getHuaweiPayMethod() {
        return new MemberBuyHuaWeiPayMethod();
    }

    /**
     * The abstract parent does not redeclare this getter. Through an
     * AbstractMemberPayMethodFactory or IPayMethodFactory reference, the result is typed only as
     * AbstractKsPayMethod and needs a cast to be used as MemberBuyCmbPayMethod.
     */
    @Override
    public MemberBuyCmbPayMethod getCmbPayMethod() {
        return new MemberBuyCmbPayMethod();
    }

}
