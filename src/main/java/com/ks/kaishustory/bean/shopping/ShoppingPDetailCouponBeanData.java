package com.ks.kaishustory.bean.shopping;

import java.io.Serializable;
import java.util.List;

public class ShoppingPDetailCouponBeanData implements Serializable {
    public boolean OK;
    public List<ShoppingPDetailCouponBeanData.ShoppingDetailCouponBean> resultList;

    public boolean isOK() {
        return OK;
    }

    public static class ShoppingDetailCouponBean implements Serializable {
        public String couponCode;
        public String couponName;
        public long promotionId;
        public boolean received;
        public boolean robbed;
        public String showCouponName;
        public boolean unReceive;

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
            return received;
        }

        public boolean isRobbed() {
            return robbed;
        }

        public String getShowCouponName() {
            return showCouponName;
        }

        public boolean isUnReceive() {
            return unReceive;
        }
    }
}
