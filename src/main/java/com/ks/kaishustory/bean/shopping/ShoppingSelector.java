/*
 * Holds one selector entry: a success flag, an int id, a name, a description, an image url and a
 * major string, all read through getters.
 */
package com.ks.kaishustory.bean.shopping;

import java.io.Serializable;

public class ShoppingSelector implements Serializable {
    public boolean OK;
    public String major;
    public String selectorDesc;
    public int selectorId;
    public String selectorImageUrl;
    public String selectorName;

    public boolean isOK() {
        return OK;
    }

    public String getMajor() {
        return major;
    }

    public String getSelectorDesc() {
        return selectorDesc;
    }

    public int getSelectorId() {
        return selectorId;
    }

    public String getSelectorImageUrl() {
        return selectorImageUrl;
    }

    public String getSelectorName() {
        return selectorName;
    }
}
