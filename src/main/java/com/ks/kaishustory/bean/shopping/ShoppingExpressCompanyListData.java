/*
 * Wraps the list of carrier entries; the list is null until it is assigned.
 */
package com.ks.kaishustory.bean.shopping;

import java.io.Serializable;
import java.util.List;

public class ShoppingExpressCompanyListData implements Serializable {
    public List<ShoppingExpressCompanyBeanData> resultList;

    public List<ShoppingExpressCompanyBeanData> getResultList() {
        return resultList;
    }
}
