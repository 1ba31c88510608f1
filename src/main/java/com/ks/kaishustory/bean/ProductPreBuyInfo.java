package com.ks.kaishustory.bean;

import java.io.Serializable;
import java.util.*;

public class ProductPreBuyInfo implements Serializable {
    public String btnText;
    public boolean hasCardPackage;
    public ProductPreBuyInfo() {
    }
}
