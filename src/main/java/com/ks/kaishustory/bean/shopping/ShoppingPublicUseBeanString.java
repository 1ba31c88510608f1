package com.ks.kaishustory.bean.shopping;

import java.io.Serializable;

public class ShoppingPublicUseBeanString implements Serializable {
    public int count;
    public boolean flag;

    public int getCount() {
        return count;
    }

    public boolean isFlag() {
        return flag;
    }

    public int errCode() {
        return 0;
    }

    public Object result() {
        return null;
    }
}
