/*
 * A serializable gift id paired with a list of product type strings, both read through getters.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;
import java.util.List;

public class GiftInfo implements Serializable {
    public int giftId;
    public List<String> giftProductType;

    public int getGiftId() {
        return giftId;
    }

    public List<String> getGiftProductType() {
        return giftProductType;
    }
}
