/*
 * Request data for creating an order: the address id, the coupon id, the first send time, a remark
 * and the cart lines. Callers fill it through the setters, which store each value as given,
 * without checks or copies.
 */
package com.ks.kaishustory.bean.shopping;

import java.io.Serializable;
import java.util.List;

public class ShoppingOrderCreate implements Serializable {
    public int addressId;
    /**
     * Stays 0 when no coupon is set, because the field is a primitive int.
     */
    public int couponId;
    public long firstSendTime;
    public String remark;
    /**
     * Cart lines for the order; the setter keeps the caller's list reference.
     */
    public List<ShoppingCartItemBean> skuList;

    public int getAddressId() {
        return addressId;
    }

    public int getCouponId() {
        return couponId;
    }

    public long getFirstSendTime() {
        return firstSendTime;
    }

    public String getRemark() {
        return remark;
    }

    public List<ShoppingCartItemBean> getSkuList() {
        return skuList;
    }

    public void setAddressId(int addressId) {
        this.addressId = addressId;
    }

    public void setCouponId(int couponId) {
        this.couponId = couponId;
    }

    public void setFirstSendTime(long firstSendTime) {
        this.firstSendTime = firstSendTime;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSkuList(List<ShoppingCartItemBean> skuList) {
        this.skuList = skuList;
    }
}
