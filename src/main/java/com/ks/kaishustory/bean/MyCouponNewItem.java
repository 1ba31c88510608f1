/*
 * Read-only view of a coupon: id, name, type, value, effective status, two time strings, open
 * type, page URL, usage text and the CoponSkuData product it covers. Every field has a getter and
 * none has a setter.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;

public class MyCouponNewItem implements Serializable {
    public int couponId;
    public String couponName;
    public CoponSkuData couponProductInfo;
    public int couponType;
    /**
     * couponValue is a double, while effectiveTime and expireTime are kept as unparsed Strings.
     */
    public double couponValue;
    public int effectiveStatus;
    public String effectiveTime;
    public String expireTime;
    public String openType;
    public String pageUrl;
    public String useDescription;

    public int getCouponId() {
        return couponId;
    }

    public String getCouponName() {
        return couponName;
    }

    public CoponSkuData getCouponProductInfo() {
        return couponProductInfo;
    }

    public int getCouponType() {
        return couponType;
    }

    public double getCouponValue() {
        return couponValue;
    }

    public int getEffectiveStatus() {
        return effectiveStatus;
    }

    public String getEffectiveTime() {
        return effectiveTime;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public String getOpenType() {
        return openType;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public String getUseDescription() {
        return useDescription;
    }
}
