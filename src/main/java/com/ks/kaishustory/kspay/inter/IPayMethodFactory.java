/*
 * Supplies one payment method object per channel; each purchase flow implements it with its own
 * classes.
 */
package com.ks.kaishustory.kspay.inter;

public interface IPayMethodFactory {
    AbstractKsPayMethod getAliPayMethod();
    AbstractKsPayMethod getOppoPayMethod();
    AbstractKsPayMethod getKBPayMethod();
    AbstractKsPayMethod getWechatPayMethod();
    AbstractKsPayMethod getHuaweiPayMethod();
    AbstractKsPayMethod getCmbPayMethod();
}
