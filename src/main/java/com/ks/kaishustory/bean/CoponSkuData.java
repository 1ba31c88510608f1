package com.ks.kaishustory.bean;

import java.io.Serializable;
import java.util.*;

public class CoponSkuData implements Serializable {
    public int productId;
    public String productName;
    public int productType;
    public CoponSkuData() {
    }
    public int getProductId() {
        return productId;
    }
    public String getProductName() {
        return productName;
    }
    public int getProductType() {
        return productType;
    }
}
