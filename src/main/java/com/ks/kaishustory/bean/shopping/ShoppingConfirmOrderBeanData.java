/*
 * Carries the figures for an order that is being confirmed, before it is created. These are the
 * coupon id, the delivery window, the freight, product, promotion and payable prices, and one line
 * per SKU. All money values are strings, so callers must parse them before doing any arithmetic.
 * Every field is public and every getter returns its field as it is.
 */
package com.ks.kaishustory.bean.shopping;

import java.io.Serializable;
import java.util.List;

public class ShoppingConfirmOrderBeanData implements Serializable {
    /**
     * Stays 0 when no coupon id was set, because an int cannot be null.
     */
    public int couponId;
    /**
     * The earliest and latest delivery dates are longs; nothing in this class converts or
     * range-checks them.
     */
    public long firstDeliveryDate;
    public String freightPrice;
    public long latestDeliveryDate;
    public String price;
    public String productTotalPrice;
    public String promotionPrice;
    /**
     * The SKU lines, or null when unset; the getter hands out the same list reference.
     */
    public List<ShoppingConfirmOrderBeanData.ShoppingConfirmOderItemBean> skuList;

    public int getCouponId() {
        return couponId;
    }

    public long getFirstDeliveryDate() {
        return firstDeliveryDate;
    }

    public String getFreightPrice() {
        return freightPrice;
    }

    public long getLatestDeliveryDate() {
        return latestDeliveryDate;
    }

    public String getPrice() {
        return price;
    }

    public String getProductTotalPrice() {
        return productTotalPrice;
    }

    public String getPromotionPrice() {
        return promotionPrice;
    }

    public List<ShoppingConfirmOrderBeanData.ShoppingConfirmOderItemBean> getSkuList() {
        return skuList;
    }

    /**
     * One SKU line of the order. The quantity is carried as numberString, a string, unlike the int
     * num of the order-list and order-detail beans.
     */
    public static class ShoppingConfirmOderItemBean implements Serializable {
        public String distribution;
        public String imageUrl;
        public String numberString;
        public String price;
        /**
         * A plain int flag; no predicate in this class interprets it.
         */
        public int productFlag;
        public String promotionMemberTag;
        public String promotionTag;
        public String skuName;
        public String skuSpec;

        public String getDistribution() {
            return distribution;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getNumberString() {
            return numberString;
        }

        public String getPrice() {
            return price;
        }

        public int getProductFlag() {
            return productFlag;
        }

        public String getPromotionMemberTag() {
            return promotionMemberTag;
        }

        public String getPromotionTag() {
            return promotionTag;
        }

        public String getSkuName() {
            return skuName;
        }

        public String getSkuSpec() {
            return skuSpec;
        }
    }
}
