package com.ks.kaishustory.bean.shopping;

import java.io.Serializable;
import java.util.*;

public class ShoppingCommonResultBean implements Serializable {
    public boolean OK;
    public boolean flag;
    public String status;
    public ShoppingCommonResultBean() {
    }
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
