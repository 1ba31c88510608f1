/*
 * Holds the red-dot flags for coupons, messages and a column, each as an int showflag. parse turns
 * a response string into this bean through BeanParseUtil.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;

public class ReddotStateInfo extends PublicUseBean<ReddotStateInfo> {
    /**
     * Only this nested type extends PublicUseBean; the message and column states are plain
     * Serializable holders.
     */
    public ReddotStateInfo.CouponStateInfo coupon;
    public ReddotStateInfo.MsgReadState message;
    public ReddotStateInfo.WKColumnStateInfo wkcolumn;

    public static ReddotStateInfo parse(String respond) {
        // Delegates all decoding to BeanParseUtil with this class as the target type, so its
        // behaviour on bad input is whatever that helper does.
        return BeanParseUtil.parse(respond, ReddotStateInfo.class);
    }

    public static class CouponStateInfo extends PublicUseBean<CouponStateInfo> {
        public int showflag;
    }

    public static class MsgReadState implements Serializable {
        public int showflag;
    }

    public static class WKColumnStateInfo implements Serializable {
        public int showflag;
    }
}
