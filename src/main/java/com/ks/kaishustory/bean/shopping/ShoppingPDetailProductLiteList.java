package com.ks.kaishustory.bean.shopping;

import java.io.Serializable;
import java.util.*;

public class ShoppingPDetailProductLiteList implements Serializable {
    public List<ShoppingPDetailProductLite> resultList;
    public ShoppingPDetailProductLiteList() {
    }
    public List<ShoppingPDetailProductLite> getResultList() {
        return resultList;
    }
}
