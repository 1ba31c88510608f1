package com.ks.kaishustory.bean.shopping;

import java.io.Serializable;

public class ShoppingOrderCreateResultBean implements Serializable {
    public boolean OK;
    public long limitTime;
    public double price;
    public String tradeNo;

    public boolean isOK() {
        return OK;
    }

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

    public Object message() {
        return null;
    }
}
