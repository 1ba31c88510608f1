/*
 * One cart line. It holds SKU and product ids as longs, plus name, image, spec, stock, quantity,
 * price Strings, a selection flag, a status code and an invalid reason.
 */
package com.ks.kaishustory.bean.shopping;

import java.io.Serializable;

public class ShoppingCartItemBean implements Serializable {
    public String invalidReason;
    public long productId;
    public String promotionLabel;
    public String promotionMemberTag;
    public String salePrice;
    /**
     * Only selected, skuId and skuNum have setters, and the rest are read through getters.
     */
    public boolean selected;
    public long skuId;
    public String skuImageUrl;
    public String skuName;
    public int skuNum;
    public String skuSpec;
    public int skuStock;
    public int status;

    public String getInvalidReason() {
        return invalidReason;
    }

    /**
     * 数量的文字，随 skuNum 变化
     */
    public String getNumberString() {
        // Builds a new String on each call, so skuNum 3 gives "3". No clamp against skuStock is
        // applied.
        return String.valueOf(skuNum);
    }

    public long getProductId() {
        return productId;
    }

    public String getPromotionLabel() {
        return promotionLabel;
    }

    public String getPromotionMemberTag() {
        return promotionMemberTag;
    }

    public String getSalePrice() {
        return salePrice;
    }

    /**
     * This boolean getter is named getSelected rather than isSelected.
     */
    public boolean getSelected() {
        return selected;
    }

    public long getSkuId() {
        return skuId;
    }

    public String getSkuImageUrl() {
        return skuImageUrl;
    }

    public String getSkuName() {
        return skuName;
    }

    public int getSkuNum() {
        return skuNum;
    }

    public String getSkuSpec() {
        return skuSpec;
    }

    public int getSkuStock() {
        return skuStock;
    }

    public int getStatus() {
        return status;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setSkuId(long skuId) {
        this.skuId = skuId;
    }

    /**
     * The value is stored with no check for zero, negative numbers or skuStock.
     */
    public void setSkuNum(int skuNum) {
        this.skuNum = skuNum;
    }
}
