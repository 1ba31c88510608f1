package com.ks.kaishustory.bean;

import java.io.Serializable;
import java.util.*;

public class ProductDetailBean extends PublicUseBean<CommonProductsBean> {
    public ProductDetailBean() {
    }
    public static ProductDetailBean parse(String respond) {
        return BeanParseUtil.parse(respond, ProductDetailBean.class);
    }
}
