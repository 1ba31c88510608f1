package com.ks.kaishustory.bean;

import java.io.Serializable;
import java.util.*;

public class MyCouponCountInfo extends PublicUseBean<MyCouponCountInfo> {
    public String overdue_count;
    public String usable_count;
    public MyCouponCountInfo() {
    }
    public static MyCouponCountInfo parse(String respond) {
        return BeanParseUtil.parse(respond, MyCouponCountInfo.class);
    }
}
