package com.ks.kaishustory.bean;

import java.io.Serializable;

public class MyCouponItem implements Serializable {
    public String coupondesc;
    public String couponprice;
    public String coupontitle;
    public int usercouponid;

    public String getCoupondesc() {
        return coupondesc;
    }

    public String getCouponprice() {
        return couponprice;
    }

    public String getCoupontitle() {
        return coupontitle;
    }

    public int getUsercouponid() {
        return usercouponid;
    }

    public void setCouponprice(String couponprice) {
        this.couponprice = couponprice;
    }
}
