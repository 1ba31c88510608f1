/*
 * Declares the hook that ShoppingAliPayMethod calls with the activity and the server's payment
 * bean once a mall order's Alipay parameters arrive.
 */
package com.ks.kaishustory.kspay.shopping;

import android.app.Activity;

import com.ks.kaishustory.bean.shopping.ShoppingPayParamsResultBean;
import com.ks.kaishustory.kspay.inter.AbstractPayCallBack;

/**
 * 商城订单拿到支付宝支付参数后的回调
 */
public abstract class ShoppingAliPayCallBack extends AbstractPayCallBack {
    public abstract void shoppingAliPayCallBack(Activity context, ShoppingPayParamsResultBean bean);
}
