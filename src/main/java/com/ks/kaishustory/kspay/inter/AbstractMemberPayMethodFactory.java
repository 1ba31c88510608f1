/*
 * Narrows the factory return types so member-purchase callers get the concrete member-buy classes
 * without casting. getCmbPayMethod is not redeclared, so it keeps the interface's
 * AbstractKsPayMethod return type and stays abstract for subclasses.
 */
package com.ks.kaishustory.kspay.inter;

import com.ks.kaishustory.kspay.memberbuy.MemberBuyAliPayMethod;
import com.ks.kaishustory.kspay.memberbuy.MemberBuyHuaWeiPayMethod;
import com.ks.kaishustory.kspay.memberbuy.MemberBuyKbPayMethod;
import com.ks.kaishustory.kspay.memberbuy.MemberBuyOppoPayMethod;
import com.ks.kaishustory.kspay.memberbuy.MemberBuyWechatPayMethod;

public abstract class AbstractMemberPayMethodFactory implements IPayMethodFactory {
    @Override
    public abstract MemberBuyAliPayMethod getAliPayMethod();

    @Override
    public abstract MemberBuyWechatPayMethod getWechatPayMethod();

    @Override
    public abstract MemberBuyOppoPayMethod getOppoPayMethod();

    @Override
    public abstract MemberBuyKbPayMethod getKBPayMethod();

    @Override
    public abstract MemberBuyHuaWeiPayMethod getHuaweiPayMethod();
}
