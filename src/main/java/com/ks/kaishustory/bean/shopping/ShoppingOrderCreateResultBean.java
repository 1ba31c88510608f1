/*
 * Result of creating an order: the trade number, a price as a double and a time limit. It is built
 * on PublicUseBean with itself as the type argument.
 */
package com.ks.kaishustory.bean.shopping;

import com.ks.kaishustory.bean.PublicUseBean;

public class ShoppingOrderCreateResultBean extends PublicUseBean<ShoppingOrderCreateResultBean> {
    /**
     * limitTime and price have setters but no getters, so they are read through the public fields.
     */
    public long limitTime;
    public double price;
    public String tradeNo;

    public String getTradeNo() {
        return tradeNo;
    }

    public void setLimitTime(long limitTime) {
        this.limitTime = limitTime;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }
}
