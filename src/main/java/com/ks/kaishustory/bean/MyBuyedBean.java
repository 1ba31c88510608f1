package com.ks.kaishustory.bean;

import java.io.Serializable;
import java.util.*;

public class MyBuyedBean extends PublicUseBean<MyBuyedResultData> {
    public MyBuyedBean() {
    }
    public static MyBuyedBean parse(String respond) {
        return BeanParseUtil.parse(respond, MyBuyedBean.class);
    }
}
