/*
 * Declares the hook ProductCMBPayMethod calls when doOrder returns data with a non-null
 * clientparam; unlike the sibling callbacks it extends AbstractPayCallBack directly.
 */
package com.ks.kaishustory.kspay.productbuy;

import android.app.Activity;

import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.PayParamData;
import com.ks.kaishustory.kspay.inter.AbstractPayCallBack;

/**
 * 类描述：支付返回
 */
public abstract class ProductCMBPayCallBack extends AbstractPayCallBack {

    public abstract void productCMBPayCallBack(Activity activity, PayParamData data, CommonProductsBean bean, int quantify, double giftNum, int addr, String pa, boolean uoMonthlyFee);
}
