package com.ks.kaishustory.bean;


public class PublicStatusBeanData extends PublicUseBean<PublicStatusBean> {
    public static PublicStatusBeanData parse(String respond) {
        return BeanParseUtil.parse(respond, PublicStatusBeanData.class);
    }
}
