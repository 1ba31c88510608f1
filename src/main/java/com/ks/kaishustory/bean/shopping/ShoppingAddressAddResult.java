package com.ks.kaishustory.bean.shopping;

import java.io.Serializable;

public class ShoppingAddressAddResult implements Serializable {
    public boolean OK;

    public boolean isOK() {
        return OK;
    }

    public Object result() {
        return null;
    }

    public String message() {
        return null;
    }
}
