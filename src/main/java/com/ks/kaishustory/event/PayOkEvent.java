package com.ks.kaishustory.event;

import java.util.List;

public class PayOkEvent {
    public List<Integer> productids;
    public String orderNo;
}
