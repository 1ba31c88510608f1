package com.ks.kaishustory.bean.shopping;

import java.io.Serializable;

public class ShoppingOrderLimitTimeBeanData implements Serializable {
    public long limitTime;
    public Object price;

    public long getLimitTime() {
        return limitTime;
    }

    public Object getPrice() {
        return price;
    }
}
