/*
 * Abstract factory for product purchases. Each of the six interface getters is redeclared with its
 * concrete product-buy return type, so callers typed against this class need no casts and
 * subclasses must implement all six.
 */
package com.ks.kaishustory.kspay.inter;

import com.ks.kaishustory.kspay.productbuy.ProductAliPayMethod;
import com.ks.kaishustory.kspay.productbuy.ProductCMBPayMethod;
import com.ks.kaishustory.kspay.productbuy.ProductHuaweiPayMethod;
import com.ks.kaishustory.kspay.productbuy.ProductKBPayMethod;
import com.ks.kaishustory.kspay.productbuy.ProductOppoPayMethod;
import com.ks.kaishustory.kspay.productbuy.ProductWechatPayMethod;

public abstract class AbstractProductPayMethodFactory implements IPayMethodFactory{
    @Override
    public abstract ProductAliPayMethod getAliPayMethod();

    @Override
    public abstract ProductOppoPayMethod getOppoPayMethod();

    @Override
    public abstract ProductKBPayMethod getKBPayMethod();

    @Override
    public abstract ProductWechatPayMethod getWechatPayMethod();

    @Override
    public abstract ProductHuaweiPayMethod getHuaweiPayMethod();

    @Override
    public abstract ProductCMBPayMethod getCmbPayMethod();

}
