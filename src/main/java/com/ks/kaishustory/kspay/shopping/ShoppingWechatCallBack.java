/*
 * Declares the hook that receives a mall order's WeChat payment parameters together with the
 * IWXAPI used to send the request to WeChat.
 */
package com.ks.kaishustory.kspay.shopping;

import android.app.Activity;

import com.ks.kaishustory.bean.shopping.ShoppingPayParamsResultBean;
import com.ks.kaishustory.kspay.inter.AbstractPayCallBack;
import com.tencent.mm.opensdk.openapi.IWXAPI;

/**
 * 商城订单拿到微信支付参数后的回调
 */
public abstract class ShoppingWechatCallBack extends AbstractPayCallBack {
    public abstract void shoppingWechatCallBack(Activity activity, ShoppingPayParamsResultBean.WechatPayParamBondsResult payParam, IWXAPI iwxapi);
}
