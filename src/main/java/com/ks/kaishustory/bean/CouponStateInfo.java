/*
 * Holds one integer showflag, filled from a response string by BeanParseUtil.
 */
package com.ks.kaishustory.bean;

public class CouponStateInfo extends PublicUseBean<CouponStateInfo> {
    public int showflag;

    public static CouponStateInfo parse(String respond) {
        return BeanParseUtil.parse(respond, CouponStateInfo.class);
    }
}
