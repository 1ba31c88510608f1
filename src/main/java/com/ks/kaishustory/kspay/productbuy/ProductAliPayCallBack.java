/*
 * Declares the hook that ProductAliPayMethod calls once doOrderAli returns non-null
 * AliPayParamData, passing back the Activity and every order input unchanged.
 */
package com.ks.kaishustory.kspay.productbuy;

import android.app.Activity;

import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.payment.AliPayParamData;
import com.ks.kaishustory.kspay.inter.impl.ProductPayCallBack;

/**
 * 类描述：支付返回
 */
public abstract class ProductAliPayCallBack extends ProductPayCallBack {

    public abstract void productAliPayCallBack(Activity activity, AliPayParamData data, CommonProductsBean bean, int quantify, double giftNum, int addr, String pa, boolean uoMonthlyFee);
}
