/*
 * Final concrete factory for single-product purchases: each getter constructs a new product-buy
 * channel object, so nothing is cached. Being final, its six channel choices cannot be overridden.
 * For the repeat-pay guard to work across taps, a caller must hold and reuse the instance itself.
 */
package com.ks.kaishustory.kspay.inter.impl;

import com.ks.kaishustory.kspay.inter.AbstractProductPayMethodFactory;
import com.ks.kaishustory.kspay.productbuy.ProductAliPayMethod;
import com.ks.kaishustory.kspay.productbuy.ProductCMBPayMethod;
import com.ks.kaishustory.kspay.productbuy.ProductHuaweiPayMethod;
import com.ks.kaishustory.kspay.productbuy.ProductKBPayMethod;
import com.ks.kaishustory.kspay.productbuy.ProductOppoPayMethod;
import com.ks.kaishustory.kspay.productbuy.ProductWechatPayMethod;

public final class ProductPayMethodFactory extends AbstractProductPayMethodFactory{
    @Override
    public ProductAliPayMethod getAliPayMethod() {
        return new ProductAliPayMethod();
    }

    @Override
    public ProductOppoPayMethod getOppoPayMethod() {
        return new ProductOppoPayMethod();
    }

    @Override
    public ProductKBPayMethod getKBPayMethod() {
        return new ProductKBPayMethod();
    }

    @Override
    public ProductWechatPayMethod getWechatPayMethod() {
        return new ProductWechatPayMethod();
    }

    @Override
    public ProductHuaweiPayMethod getHuaweiPayMethod() {
        return new ProductHuaweiPayMethod();
    }

    @Override
    public ProductCMBPayMethod getCmbPayMethod() {
        return new ProductCMBPayMethod();
    }

}
