/*
 * Implements every factory getter by returning null, so no channel is available through it and
 * callers must check each result for null before use.
 */
package com.ks.kaishustory.kspay.inter;

public class AbstractShoppingPayFactory implements IPayMethodFactory{
    @Override
    public AbstractKsPayMethod getAliPayMethod() {
        return null;
    }

    @Override
    public AbstractKsPayMethod getOppoPayMethod() {
        return null;
    }

    @Override
    public AbstractKsPayMethod getKBPayMethod() {
        return null;
    }

    @Override
    public AbstractKsPayMethod getWechatPayMethod() {
        return null;
    }

    @Override
    public AbstractKsPayMethod getHuaweiPayMethod() {
        return null;
    }

    @Override
    public AbstractKsPayMethod getCmbPayMethod() {
        return null;
    }
}
