/*
 * Coupons for an order, split into those that can be applied and those that cannot. Both lists
 * hold the same item type. The selected flag on an item is the only mutable state, and setSelected
 * changes only that item.
 */
package com.ks.kaishustory.bean.shopping;

import java.io.Serializable;
import java.util.List;

public class ShoppingOrderCouponResultData implements Serializable {
    /**
     * Coupons that cannot be used on this order; null until assigned.
     */
    public List<ShoppingOrderCouponResultData.CreateOrderCouponItemBean> disabledList;
    public List<ShoppingOrderCouponResultData.CreateOrderCouponItemBean> usableList;

    public List<ShoppingOrderCouponResultData.CreateOrderCouponItemBean> getDisabledList() {
        return disabledList;
    }

    public List<ShoppingOrderCouponResultData.CreateOrderCouponItemBean> getUsableList() {
        return usableList;
    }

    public static class CreateOrderCouponItemBean implements Serializable {
        /**
         * The discount amount and the face value are doubles, unlike most prices in these beans,
         * which are strings.
         */
        public double couponDiscountAmount;
        public int couponId;
        public String couponName;
        public int couponType;
        public double couponValue;
        /**
         * Marks the coupon the user picked; false by default.
         */
        public boolean selected;
        public String useDescription;
        public String validDate;

        public double getCouponDiscountAmount() {
            return couponDiscountAmount;
        }

        public int getCouponId() {
            return couponId;
        }

        public String getCouponName() {
            return couponName;
        }

        public double getCouponValue() {
            return couponValue;
        }

        public boolean isSelected() {
            return selected;
        }

        public String getUseDescription() {
            return useDescription;
        }

        public String getValidDate() {
            return validDate;
        }

        /**
         * Changes only this item, so keeping a single coupon selected means clearing the flag on
         * the others first.
         */
        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
