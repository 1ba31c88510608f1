/*
 * Request data for a refund application, filled field by field through setters. It names the trade
 * number, order item and sku, gives the refund type as an int code, and adds contact name and
 * mobile, a description, a remark and image references. It has no getters, so readers use the
 * public fields directly.
 */
package com.ks.kaishustory.bean.shopping;

import java.io.Serializable;
import java.util.List;

public class ShoppingRefund implements Serializable {
    public String desc;
    public List<String> imageList;
    public String mobile;
    public String name;
    public String orderItemId;
    public int refundType;
    public String remark;
    public String skuId;
    public String tradeNo;

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * The list reference is stored as given, so later changes to the caller's list also show here.
     */
    public void setImageList(List<String> imageList) {
        this.imageList = imageList;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrderItemId(String orderItemId) {
        this.orderItemId = orderItemId;
    }

    public void setRefundType(int refundType) {
        this.refundType = refundType;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }
}
