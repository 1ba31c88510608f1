/*
 * Supplies the mall checkout with its two payment methods, Alipay and WeChat, creating a new
 * method object on every call.
 */
package com.ks.kaishustory.kspay.shopping;

import com.ks.kaishustory.kspay.inter.AbstractShoppingPayFactory;

/**
 * 商城订单只支持微信和支付宝
 */
public class ShoppingPayMethodFactory extends AbstractShoppingPayFactory {

    @Override
    public ShoppingAliPayMethod getAliPayMethod() {
        return new ShoppingAliPayMethod();
    }

    @Override
    public ShoppingWechatPayMethod getWechatPayMethod() {
        return new ShoppingWechatPayMethod();
    }
}
