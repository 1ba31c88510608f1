package com.ks.kaishustory.kspay.inter.impl;

import com.ks.kaishustory.kspay.inter.AbstractPayCallBack;

/**
 * 商品购买各支付方式回调的共同父类
 */
public abstract class ProductPayCallBack extends AbstractPayCallBack {
}
