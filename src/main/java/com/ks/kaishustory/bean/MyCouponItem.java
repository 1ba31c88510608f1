/*
 * A coupon as shown on an order: price, title, description, status, restriction text, a validity
 * window as two long values, an open type and the sku it applies to. Only couponprice can be
 * changed through a setter after parsing.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;

public class MyCouponItem implements Serializable {
    public String coupondesc;
    /**
     * couponprice and couponstatus are Strings, so comparing or summing them needs parsing first.
     */
    public String couponprice;
    public String coupontitle;
    public int usercouponid;
    public String couponstatus;
    public String restrictdesc;
    public long validitysdate;
    public long validityedate;
    public String opentype;
    public CoponSkuData sku;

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

    public String getCouponstatus() {
        return couponstatus;
    }

    public String getRestrictdesc() {
        return restrictdesc;
    }

    public long getValiditysdate() {
        return validitysdate;
    }

    public long getValidityedate() {
        return validityedate;
    }

    public String getOpentype() {
        return opentype;
    }

    public CoponSkuData getSku() {
        return sku;
    }

    public void setCouponprice(String couponprice) {
        this.couponprice = couponprice;
    }
}
