/*
 * One batch of category products with a boolean more flag. Each product has an id, a name, an
 * image URL, a sale price String, a promotion tag and labels.
 */
package com.ks.kaishustory.bean.shopping;

import java.io.Serializable;
import java.util.List;

public class ShoppingCategoryProductListData implements Serializable {
    public List<ShoppingCategoryProductListData.ShoppingCategoryProduct> list;
    /**
     * isMore returns this flag unchanged, and no paging logic reads it in this class.
     */
    public boolean more;

    public List<ShoppingCategoryProductListData.ShoppingCategoryProduct> getList() {
        return list;
    }

    public boolean isMore() {
        return more;
    }

    public static class ShoppingCategoryProduct implements Serializable {
        /**
         * Labels are CharSequence, so they can hold styled text as well as plain Strings.
         */
        public List<CharSequence> labelList;
        /**
         * productId is an int here but a long in ShoppingCartItemBean, so narrowing that long into
         * this field needs an explicit cast.
         */
        public int productId;
        public String productImageUrl;
        public String productName;
        public String productSalePrice;
        public String skuPromotionTag;

        public List<CharSequence> getLabelList() {
            return labelList;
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

        public String getProductSalePrice() {
            return productSalePrice;
        }

        public String getSkuPromotionTag() {
            return skuPromotionTag;
        }
    }
}
