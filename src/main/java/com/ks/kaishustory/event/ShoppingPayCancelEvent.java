/*
 * Event carrying the trade number of a cancelled payment.
 */
package com.ks.kaishustory.event;

public class ShoppingPayCancelEvent {
    public String tradeNo;

    public ShoppingPayCancelEvent(String tradeNo) {
        this.tradeNo = tradeNo;
    }
}
