package com.ks.kaishustory.event;

public class ShoppingRefreshCoupon {
    private int curSkuId;

    public int getCurSkuId() {
        return curSkuId;
    }
}
