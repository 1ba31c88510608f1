package com.ks.kaishustory.bean.shopping;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class ShoppingCarBeanMultiItem implements Serializable, MultiItemEntity {
    public ShoppingCarBeanMultiItem.InvalidProductItemBean invalidProductItemBean;
    public boolean isFirstInvalid;
    public boolean isLastInvalid;
    public int itemType;
    public ShoppingCartItemBean shoppingCartItemBean;
    public ShoppingCartRecommendData.RecommendProduct shoppingCartRecommendData;
    public int spanSize;

    public int getItemType() {
        return itemType;
    }

    public int getSpanSize() {
        return spanSize;
    }

    public static ShoppingCarBeanMultiItem createInvalidProductItem(ShoppingCartItemBean arg0) {
        return null;
    }

    public static ShoppingCarBeanMultiItem createCartProductItem(ShoppingCartItemBean arg0) {
        return null;
    }

    public static ShoppingCarBeanMultiItem createCartClearItem() {
        return null;
    }

    public static ShoppingCarBeanMultiItem createCartRecommendProductItemTitle() {
        return null;
    }

    public static ShoppingCarBeanMultiItem createCartEmptyItem() {
        return null;
    }

    public static ShoppingCarBeanMultiItem createCartRecommendProductItem(ShoppingCartRecommendData.RecommendProduct arg0) {
        return null;
    }

    public static class InvalidProductItemBean implements Serializable {
        public String invalidReason;
        public long productId;
        public String promotionLabel;
        public String salePrice;
        public int skuId;
        public String skuImageUrl;
        public String skuName;
        public String skuSpec;

        public String getInvalidReason() {
            return invalidReason;
        }

        public long getProductId() {
            return productId;
        }

        public String getPromotionLabel() {
            return promotionLabel;
        }

        public String getSalePrice() {
            return salePrice;
        }

        public int getSkuId() {
            return skuId;
        }

        public String getSkuImageUrl() {
            return skuImageUrl;
        }

        public String getSkuName() {
            return skuName;
        }

        public String getSkuSpec() {
            return skuSpec;
        }
    }
}
