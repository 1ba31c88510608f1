package com.ks.kaishustory.bean;


public class CountBeanData extends PublicUseBean<CountBean> {
    public static CountBeanData parse(String respond) {
        return BeanParseUtil.parse(respond, CountBeanData.class);
    }
}
