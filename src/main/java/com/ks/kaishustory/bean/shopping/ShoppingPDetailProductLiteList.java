/*
 * Wraps a list of short product entries; null until assigned.
 */
package com.ks.kaishustory.bean.shopping;

import java.io.Serializable;
import java.util.List;

public class ShoppingPDetailProductLiteList implements Serializable {
    public List<ShoppingPDetailProductLite> resultList;

    public List<ShoppingPDetailProductLite> getResultList() {
        return resultList;
    }
}
