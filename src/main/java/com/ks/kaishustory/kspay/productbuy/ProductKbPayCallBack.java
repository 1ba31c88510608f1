/*
 * Declares the hook ProductKBPayMethod calls once doOrderKB returns non-null data; unlike the
 * sibling callbacks, it carries no gift count or monthly-fee flag.
 */
package com.ks.kaishustory.kspay.productbuy;

import android.content.Context;

import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.payment.KBPayParamData;
import com.ks.kaishustory.kspay.inter.impl.ProductPayCallBack;

/**
 * 类描述：K币支付结束处理
 */
public abstract class ProductKbPayCallBack extends ProductPayCallBack {

    public abstract void productKbPayCallBack(Context ctx, KBPayParamData data, CommonProductsBean bean, int quantify, int addr, String pa);
}
