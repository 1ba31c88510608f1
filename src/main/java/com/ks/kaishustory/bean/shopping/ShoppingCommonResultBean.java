package com.ks.kaishustory.bean.shopping;

import java.io.Serializable;

public class ShoppingCommonResultBean implements Serializable {
    public boolean OK;
    public boolean flag;
    public String status;

    public boolean isOK() {
        return OK;
    }

    public boolean isFlag() {
        return flag;
    }

    public String getStatus() {
        return status;
    }

    public String message() {
        return null;
    }
}
