package com.ks.kaishustory.bean.shopping;

import java.io.Serializable;
import java.util.*;

public class ShoppingPDetailExt implements Serializable {
    public String productDesc;
    public ShoppingPDetailExt() {
    }
    public String getProductDesc() {
        return productDesc;
    }
}
