/*
 * Extra product data; it holds only the description text.
 */
package com.ks.kaishustory.bean.shopping;

import java.io.Serializable;

public class ShoppingPDetailExt implements Serializable {
    public String productDesc;

    public String getProductDesc() {
        return productDesc;
    }
}
