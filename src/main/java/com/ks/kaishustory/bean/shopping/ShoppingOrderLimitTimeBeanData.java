/*
 * Time limit for paying an order, as a long, together with the price as a string.
 */
package com.ks.kaishustory.bean.shopping;

import java.io.Serializable;

public class ShoppingOrderLimitTimeBeanData implements Serializable {
    public long limitTime;
    public String price;

    public long getLimitTime() {
        return limitTime;
    }

    public String getPrice() {
        return price;
    }
}
