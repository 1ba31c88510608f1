/*
 * Event carrying the trade number of a finished payment.
 */
package com.ks.kaishustory.event;

public class ShoppingPayFinishEvent {
    public String tradeNo;

    public ShoppingPayFinishEvent(String tradeNo) {
        this.tradeNo = tradeNo;
    }
}
