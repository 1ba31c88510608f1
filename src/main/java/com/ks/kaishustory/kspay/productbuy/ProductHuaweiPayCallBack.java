/*
 * Declares the hook ProductHuaweiPayMethod calls, with a Context rather than an Activity, once
 * doOrderHuawei returns non-null HuaweiPayParamData, echoing the order inputs.
 */
package com.ks.kaishustory.kspay.productbuy;

import android.content.Context;

import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.payment.HuaweiPayParamData;
import com.ks.kaishustory.kspay.inter.impl.ProductPayCallBack;

/**
 * 类描述：支付返回
 */
public abstract class ProductHuaweiPayCallBack extends ProductPayCallBack {

    public abstract void productHuaweiPayCallBack(Context ctx, HuaweiPayParamData data, CommonProductsBean bean, int quantify, double giftNum, int addr, String pa, boolean uoMonthlyFee);
}
