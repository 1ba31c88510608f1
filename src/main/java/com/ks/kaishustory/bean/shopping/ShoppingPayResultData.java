package com.ks.kaishustory.bean.shopping;

import java.io.Serializable;

public class ShoppingPayResultData implements Serializable {
    public boolean OK;
    public String payAmount;
    public boolean payByWX;
    public boolean payByZFB;
    public boolean payWaiting;
    public boolean payed;

    public boolean isOK() {
        return OK;
    }

    public String getPayAmount() {
        return payAmount;
    }

    public boolean isPayByWX() {
        return payByWX;
    }

    public boolean isPayByZFB() {
        return payByZFB;
    }

    public boolean isPayWaiting() {
        return payWaiting;
    }

    public boolean isPayed() {
        return payed;
    }
}
