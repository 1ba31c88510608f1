/*
 * Short form of a product for listing: ids, name, subtitle, image and a default price kept as a
 * string.
 */
package com.ks.kaishustory.bean.shopping;

import java.io.Serializable;

public class ShoppingPDetailProductLite implements Serializable {
    public String defaultPrice;
    public int productId;
    public String productImageUrl;
    public String productName;
    public String productSubName;
    /**
     * The SKU this entry stands for; 0 when unset.
     */
    public int skuId;

    public String getDefaultPrice() {
        return defaultPrice;
    }

    public int getProductId() {
        return productId;
    }

    public String getProductImageUrl() {
        return productImageUrl;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductSubName() {
        return productSubName;
    }

    public int getSkuId() {
        return skuId;
    }
}
