package com.ks.kaishustory.bean;

import java.io.Serializable;
import java.util.*;

public class MyBuyedInfo extends PublicUseBean<MyBuyedInfo> {
    public String mama_count;
    public String story_count;
    public MyBuyedInfo() {
    }
    public static MyBuyedInfo parse(String respond) {
        return BeanParseUtil.parse(respond, MyBuyedInfo.class);
    }
}
