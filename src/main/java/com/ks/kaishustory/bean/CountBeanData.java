package com.ks.kaishustory.bean;

import java.io.Serializable;
import java.util.*;

public class CountBeanData extends PublicUseBean<CountBean> {
    public CountBeanData() {
    }
    public static CountBeanData parse(String respond) {
        return BeanParseUtil.parse(respond, CountBeanData.class);
    }
}
