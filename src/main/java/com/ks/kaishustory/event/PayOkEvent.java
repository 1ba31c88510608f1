/*
 * Event carrying the paid product ids and the order number.
 */
package com.ks.kaishustory.event;

import java.util.List;

public class PayOkEvent {
    public List<Integer> productids;
    public String orderNo;

    public PayOkEvent(List<Integer> productids, String orderNo) {
        this.productids = productids;
        this.orderNo = orderNo;
    }
}
