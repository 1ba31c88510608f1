/*
 * Supplies recharge payment methods. Each getter builds a fresh object, so per-instance state such
 * as the repeat-pay stamp is not shared between calls.
 */
package com.ks.kaishustory.kspay.inter.impl;

import com.ks.kaishustory.kspay.inter.AbstractKsPayMethod;
import com.ks.kaishustory.kspay.inter.IPayMethodFactory;
import com.ks.kaishustory.kspay.recharge.AlipayChargeMethod;
import com.ks.kaishustory.kspay.recharge.CmbPayChargeMethod;
import com.ks.kaishustory.kspay.recharge.HuaweiChargeMethod;
import com.ks.kaishustory.kspay.recharge.OppoPayChargeMethod;
import com.ks.kaishustory.kspay.recharge.WechatPayChargeMethod;

public class ChargePayMethodFactory implements IPayMethodFactory {
    @Override
    public AlipayChargeMethod getAliPayMethod() {
        return new AlipayChargeMethod();
    }

    @Override
    public OppoPayChargeMethod getOppoPayMethod() {
        return new OppoPayChargeMethod();
    }

    /**
     * Recharge has no KB channel: this always returns null, so callers choosing the KB type here
     * must handle a null result.
     */
    @Override
    public AbstractKsPayMethod getKBPayMethod() {
        return null;
    }

    @Override
    public WechatPayChargeMethod getWechatPayMethod() {
        return new WechatPayChargeMethod();
    }

    @Override
    public HuaweiChargeMethod getHuaweiPayMethod() {
        return new HuaweiChargeMethod();
    }

    @Override
    public CmbPayChargeMethod getCmbPayMethod() {
        return new CmbPayChargeMethod();
    }

}
