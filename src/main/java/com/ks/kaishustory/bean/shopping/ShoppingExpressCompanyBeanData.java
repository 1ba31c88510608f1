package com.ks.kaishustory.bean.shopping;

import java.io.Serializable;
import java.util.*;

public class ShoppingExpressCompanyBeanData implements Serializable {
    public String expressCompanyName;
    public ShoppingExpressCompanyBeanData() {
    }
    public String getExpressCompanyName() {
        return expressCompanyName;
    }
}
