/*
 * Declares the hook ProductOppoPayMethod calls when doOrder returns PayParamData with a non-null
 * clientparam, passing back the Activity and all order inputs.
 */
package com.ks.kaishustory.kspay.productbuy;

import android.app.Activity;

import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.PayParamData;
import com.ks.kaishustory.kspay.inter.impl.ProductPayCallBack;

/**
 * 类描述：支付返回
 */
public abstract class ProductOppoPayCallBack extends ProductPayCallBack {

    public abstract void productOppoPayCallBack(Activity activity, PayParamData data, CommonProductsBean bean, int quantify, double giftNum, int addr, String pa, boolean uoMonthlyFee);
}
