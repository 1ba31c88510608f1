package com.ks.kaishustory.bean.shopping;

import java.io.Serializable;
import java.util.*;

public class ShoppingExpressCompanyListData implements Serializable {
    public List<ShoppingExpressCompanyBeanData> resultList;
    public ShoppingExpressCompanyListData() {
    }
    public List<ShoppingExpressCompanyBeanData> getResultList() {
        return resultList;
    }
}
