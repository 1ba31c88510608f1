/*
 * One purchasable SKU of a product: price and promotion fields, stock, and the specification
 * values that identify it. takeUpSkuPrice copies price and promotion fields from another instance
 * and marks havePriceInfo. getSkuSpecificationMap indexes the specification list by name id on
 * first use and caches it. getGuigeStr joins the values into display text.
 * SkuSpecificationListBean orders, compares and hashes by name id and value id only, so values
 * with different texts but the same ids count as equal.
 */
package com.ks.kaishustory.bean.shopping;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShoppingPDetailSku implements Serializable {
    public String cancelPrice;
    public boolean cancelShowPrice;
    public boolean enough;
    /**
     * Becomes true after takeUpSkuPrice with a non-null argument; only that method sets it here.
     */
    public boolean havePriceInfo;
    public String imageUrl;
    public boolean limitTimeViewShow;
    public boolean memberVipPromotionValid;
    public boolean primarySku;
    public List<ShoppingPDetailSku.SkuSpecificationListBean> productSkuSpecificationList;
    public long promotionExpireDate;
    public String promotionTag;
    public int promotionType;
    public boolean promotionValid;
    public String salePrice;
    public int skuId;
    /**
     * Built lazily from productSkuSpecificationList; see getSkuSpecificationMap.
     */
    public Map<Integer, ShoppingPDetailSku.SkuSpecificationListBean> skuSpecificationMap;
    public int stock;
    public String vipCardSavePrice;
    public String vipDiscountTag;

    public String getCancelPrice() {
        return cancelPrice;
    }

    public boolean isCancelShowPrice() {
        return cancelShowPrice;
    }

    public boolean isEnough() {
        return enough;
    }

    public boolean isHavePriceInfo() {
        return havePriceInfo;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public boolean isLimitTimeViewShow() {
        return limitTimeViewShow;
    }

    public boolean isMemberVipPromotionValid() {
        return memberVipPromotionValid;
    }

    public boolean isPrimarySku() {
        return primarySku;
    }

    public List<ShoppingPDetailSku.SkuSpecificationListBean> getProductSkuSpecificationList() {
        return productSkuSpecificationList;
    }

    public long getPromotionExpireDate() {
        return promotionExpireDate;
    }

    public String getPromotionTag() {
        return promotionTag;
    }

    public int getPromotionType() {
        return promotionType;
    }

    public boolean isPromotionValid() {
        return promotionValid;
    }

    public String getSalePrice() {
        return salePrice;
    }

    public int getSkuId() {
        return skuId;
    }

    public Map<Integer, ShoppingPDetailSku.SkuSpecificationListBean> getSkuSpecificationMap() {
        // The map is built only while it is still null and the list exists. Once built, it is
        // returned as is, so later changes to the list do not reach it. With a null list the
        // result is null. If two entries share a name id, the later one wins, because put
        // replaces: for (1,10) then (1,11), name id 1 maps to value id 11.
        if (skuSpecificationMap == null && productSkuSpecificationList != null) {
            skuSpecificationMap = new HashMap<>();
            for (SkuSpecificationListBean spec : productSkuSpecificationList) {
                // The int name id is boxed into the Integer key.
                skuSpecificationMap.put(spec.getNameId(), spec);
            }
        }
        return skuSpecificationMap;
    }

    public int getStock() {
        return stock;
    }

    public String getVipCardSavePrice() {
        return vipCardSavePrice;
    }

    public String getVipDiscountTag() {
        return vipDiscountTag;
    }

    /**
     * Takes the price and promotion of the same SKU as fetched from the server.
     */
    public void takeUpSkuPrice(ShoppingPDetailSku remote) {
        // A null argument leaves every field, including havePriceInfo, unchanged.
        if (remote == null) {
            return;
        }
        // Copies only the price and promotion fields. skuId, stock, enough, imageUrl, primarySku
        // and the specification list keep their own values.
        salePrice = remote.salePrice;
        cancelPrice = remote.cancelPrice;
        cancelShowPrice = remote.cancelShowPrice;
        promotionTag = remote.promotionTag;
        promotionType = remote.promotionType;
        promotionValid = remote.promotionValid;
        promotionExpireDate = remote.promotionExpireDate;
        limitTimeViewShow = remote.limitTimeViewShow;
        memberVipPromotionValid = remote.memberVipPromotionValid;
        vipCardSavePrice = remote.vipCardSavePrice;
        vipDiscountTag = remote.vipDiscountTag;
        // Set to true whatever the value of remote.havePriceInfo.
        havePriceInfo = true;
    }

    /**
     * The chosen specification values, space separated, after "已选：" when withPrefix.
     */
    public String getGuigeStr(boolean withPrefix) {
        // With values Red and L this gives "已选：Red L" when withPrefix is true and "Red L"
        // otherwise. A null list gives just the prefix or an empty string.
        StringBuilder sb = new StringBuilder(withPrefix ? "已选：" : "");
        if (productSkuSpecificationList != null) {
            for (int i = 0; i < productSkuSpecificationList.size(); i++) {
                // Adds the space only between values, so there is none at either end.
                if (i > 0) {
                    sb.append(" ");
                }
                sb.append(productSkuSpecificationList.get(i).getValue());
            }
        }
        return sb.toString();
    }

    public static class SkuSpecificationListBean implements Serializable, Comparable<SkuSpecificationListBean> {
        public String name;
        public int nameId;
        public String value;
        public int valueId;

        public String getName() {
            return name;
        }

        public int getNameId() {
            return nameId;
        }

        public String getValue() {
            return value;
        }

        public int getValueId() {
            return valueId;
        }

        /**
         * Specification values are ordered, and equal, by name id and then value id.
         */
        @Override
        public int compareTo(SkuSpecificationListBean other) {
            // Name id decides first: (1,9) sorts before (2,0). It uses comparisons, not
            // subtraction, so extreme ids cannot overflow the result.
            if (nameId != other.nameId) {
                return nameId < other.nameId ? -1 : 1;
            }
            // Ties on name id are broken by value id, and 0 is returned only when both ids match,
            // consistent with equals.
            return valueId < other.valueId ? -1 : (valueId == other.valueId ? 0 : 1);
        }

        @Override
        public boolean equals(Object o) {
            // instanceof is false for null, so equals(null) returns false without a cast.
            if (!(o instanceof SkuSpecificationListBean)) {
                return false;
            }
            SkuSpecificationListBean other = (SkuSpecificationListBean) o;
            return nameId == other.nameId && valueId == other.valueId;
        }

        @Override
        public int hashCode() {
            // Equal name and value ids give equal hashes, as equals requires. For example, (2,3)
            // gives 2*31+3 = 65. Overflow only wraps and keeps that rule.
            return nameId * 31 + valueId;
        }
    }
}
