package com.ks.kaishustory.bean;

import java.io.Serializable;
import java.util.*;

public class PublicStatusBeanData extends PublicUseBean<PublicStatusBean> {
    public PublicStatusBeanData() {
    }
    public static PublicStatusBeanData parse(String respond) {
        return BeanParseUtil.parse(respond, PublicStatusBeanData.class);
    }
}
