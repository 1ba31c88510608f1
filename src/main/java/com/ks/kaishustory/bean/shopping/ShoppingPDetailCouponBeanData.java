/*
 * Coupons offered on a product page, with an OK flag. Each coupon's receiveStatus int is read
 * through three predicates, each comparing it with one constant.
 */
package com.ks.kaishustory.bean.shopping;

import java.io.Serializable;
import java.util.List;

public class ShoppingPDetailCouponBeanData implements Serializable {
    /**
     * A plain flag read through isOK; the coupon list has no getter and is read through its field.
     */
    public boolean OK;
    public List<ShoppingPDetailCouponBeanData.ShoppingDetailCouponBean> resultList;

    public boolean isOK() {
        return OK;
    }

    public static class ShoppingDetailCouponBean implements Serializable {
        /**
         * Any value other than the three constants makes isReceived, isRobbed and isUnReceive all
         * false.
         */
        public int receiveStatus;
        public String couponCode;
        public String couponName;
        public long promotionId;
        public String showCouponName;

        public String getCouponCode() {
            return couponCode;
        }

        public String getCouponName() {
            return couponName;
        }

        public long getPromotionId() {
            return promotionId;
        }

        public boolean isReceived() {
            return receiveStatus == ShoppingOrderConstant.COUPONRECEIVE_RECEIVED;
        }

        public boolean isRobbed() {
            return receiveStatus == ShoppingOrderConstant.COUPONRECEIVE_ROBBED;
        }

        public String getShowCouponName() {
            return showCouponName;
        }

        public boolean isUnReceive() {
            return receiveStatus == ShoppingOrderConstant.COUPONRECEIVE_UNRECEIVE;
        }
    }
}
