/*
 * Declares the hook ProductWechatPayMethod calls with the order inputs, the WePayParamData from
 * doOrderWechat and the IWXAPI instance it already created and checked, so the receiver can reuse
 * it.
 */
package com.ks.kaishustory.kspay.productbuy;

import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.payment.WePayParamData;
import com.ks.kaishustory.kspay.inter.impl.ProductPayCallBack;
import com.tencent.mm.opensdk.openapi.IWXAPI;

/**
 * 类描述：支付返回
 */
public abstract class ProductWechatPayCallBack extends ProductPayCallBack {

    public abstract void productWechatPayCallBack(CommonProductsBean bean, WePayParamData data, int quantify, double giftNum, int addr, String pa, boolean uoMonthlyFee, IWXAPI iwxapi);
}
