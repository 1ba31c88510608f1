package com.ks.kaishustory.bean;


public class MyCouponCountInfo extends PublicUseBean<MyCouponCountInfo> {
    public String overdue_count;
    public String usable_count;

    public static MyCouponCountInfo parse(String respond) {
        return BeanParseUtil.parse(respond, MyCouponCountInfo.class);
    }
}
