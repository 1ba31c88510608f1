/*
 * Reply envelope whose result is one CommonProductsBean; parse delegates to BeanParseUtil.
 */
package com.ks.kaishustory.bean;


public class ProductDetailBean extends PublicUseBean<CommonProductsBean> {
    public static ProductDetailBean parse(String respond) {
        return BeanParseUtil.parse(respond, ProductDetailBean.class);
    }
}
