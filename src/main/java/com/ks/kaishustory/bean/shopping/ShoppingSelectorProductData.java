/*
 * Holds the product list of a selector. Each product carries a long id, a name, an image url and a
 * sale price as text. It also carries a rightMargin flag.
 */
package com.ks.kaishustory.bean.shopping;

import java.io.Serializable;
import java.util.List;

public class ShoppingSelectorProductData implements Serializable {
    public List<ShoppingSelectorProductData.ShoppingSelectorProduct> resultList;

    public List<ShoppingSelectorProductData.ShoppingSelectorProduct> getResultList() {
        return resultList;
    }

    public static class ShoppingSelectorProduct implements Serializable {
        /**
         * rightMargin is the only field with a setter, so it can be assigned after parsing, for
         * example from the product's column in a grid.
         */
        public boolean rightMargin;
        public long productId;
        public String productName;
        public String productImageUrl;
        public String productSalePrice;

        public boolean isRightMargin() {
            return rightMargin;
        }

        public long getProductId() {
            return productId;
        }

        public String getProductName() {
            return productName;
        }

        public String getProductImageUrl() {
            return productImageUrl;
        }

        public String getProductSalePrice() {
            return productSalePrice;
        }

        public void setRightMargin(boolean rightMargin) {
            this.rightMargin = rightMargin;
        }
    }
}
