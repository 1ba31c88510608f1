/*
 * A serializable product reference with id, name and type, exposed through getters only, so the
 * public fields are filled directly.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;

public class CoponSkuData implements Serializable {
    public int productId;
    public String productName;
    public int productType;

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
