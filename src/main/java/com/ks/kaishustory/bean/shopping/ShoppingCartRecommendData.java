/*
 * Holds recommended products for a cart. Each product carries ids, a name, an image URL, a price
 * String and a rightMargin flag, and that flag is the only field with a setter.
 */
package com.ks.kaishustory.bean.shopping;

import java.io.Serializable;
import java.util.List;

public class ShoppingCartRecommendData implements Serializable {
    public List<ShoppingCartRecommendData.RecommendProduct> resultList;

    public List<ShoppingCartRecommendData.RecommendProduct> getResultList() {
        return resultList;
    }

    public static class RecommendProduct implements Serializable {
        public String defaultPrice;
        public int productId;
        public String productImageUrl;
        public String productName;
        /**
         * rightMargin is a layout flag, and setRightMargin writes it with no other effect.
         */
        public boolean rightMargin;
        /**
         * skuId is an int here, while ShoppingCartItemBean holds skuId as a long.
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

        public boolean isRightMargin() {
            return rightMargin;
        }

        public int getSkuId() {
            return skuId;
        }

        public void setRightMargin(boolean rightMargin) {
            this.rightMargin = rightMargin;
        }
    }
}
