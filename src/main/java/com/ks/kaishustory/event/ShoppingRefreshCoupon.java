/*
 * Event carrying the current SKU id, readable only through its getter.
 */
package com.ks.kaishustory.event;

public class ShoppingRefreshCoupon {
    private int curSkuId;

    public ShoppingRefreshCoupon(int curSkuId) {
        this.curSkuId = curSkuId;
    }

    public int getCurSkuId() {
        return curSkuId;
    }
}
