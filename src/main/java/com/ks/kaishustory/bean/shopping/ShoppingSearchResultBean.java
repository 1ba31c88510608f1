/*
 * Holds one page of product search results and a flag for whether more pages follow. Each
 * DataListBean carries a product's id, name, image url, sale price as text, a promotion tag and a
 * list of labels.
 */
package com.ks.kaishustory.bean.shopping;

import java.io.Serializable;
import java.util.List;

public class ShoppingSearchResultBean implements Serializable {
    public List<ShoppingSearchResultBean.DataListBean> dataList;
    /**
     * Its getter is named isIsMore, which follows the field name isMore.
     */
    public boolean isMore;

    public List<ShoppingSearchResultBean.DataListBean> getDataList() {
        return dataList;
    }

    public boolean isIsMore() {
        return isMore;
    }

    public static class DataListBean implements Serializable {
        public List<String> labelList;
        /**
         * The id is a long here, and the sale price below stays as text without being parsed.
         */
        public long productId;
        public String productImageUrl;
        public String productName;
        public String productSalePrice;
        public String skuPromotionTag;

        public List<String> getLabelList() {
            return labelList;
        }

        public long getProductId() {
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
