package com.ks.kaishustory.bean;

import java.io.Serializable;

public class MyCouponItem implements Serializable {
    public String coupondesc;
    public String couponprice;
    public String couponstatus;
    public String coupontitle;
    public String opentype;
    public String restrictdesc;
    public CoponSkuData sku;
    public int usercouponid;
    public long validityedate;
    public long validitysdate;

    public String getCoupondesc() {
        return coupondesc;
    }

    public String getCouponprice() {
        return couponprice;
    }

    public String getCouponstatus() {
        return couponstatus;
    }

    public String getCoupontitle() {
        return coupontitle;
    }

    public String getOpentype() {
        return opentype;
    }

    public String getRestrictdesc() {
        return restrictdesc;
    }

    public CoponSkuData getSku() {
        return sku;
    }

    public int getUsercouponid() {
        return usercouponid;
    }

    public long getValidityedate() {
        return validityedate;
    }

    public long getValiditysdate() {
        return validitysdate;
    }

    public void setCouponprice(String couponprice) {
        this.couponprice = couponprice;
    }
}
