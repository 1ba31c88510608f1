/*
 * Holds a member's auto-charge state: an int openStatus and one UserMonthlyRecord with product,
 * card, channel, prices, next pay time and pay type. Every field is private with a plain getter
 * and setter and no checks, so values are kept exactly as set.
 */
package com.ks.kaishustory.data.protocol;

import java.io.Serializable;

public class MemberAutoChargeInfoBean implements Serializable {
    private UserMonthlyRecord userMonthlyRecord;
    private int openStatus;

    public UserMonthlyRecord getUserMonthlyRecord() {
        return userMonthlyRecord;
    }

    public void setUserMonthlyRecord(UserMonthlyRecord userMonthlyRecord) {
        this.userMonthlyRecord = userMonthlyRecord;
    }

    public int getOpenStatus() {
        return openStatus;
    }

    public void setOpenStatus(int openStatus) {
        this.openStatus = openStatus;
    }

    /**
     * Also Serializable, since serializing the outer object serializes this record too; a
     * non-serializable record would make that fail.
     */
    public static class UserMonthlyRecord implements Serializable {
        private int productId;
        private int basicCardId;
        private String channel;
        /**
         * Prices are ints, so no fractional amounts can be held; both default to 0 when unset.
         */
        private int price;
        private int marketPrice;
        /**
         * A long, and 0 when unset.
         */
        private long nextPayTime;
        private String payType;

        public int getProductId() {
            return productId;
        }

        public void setProductId(int productId) {
            this.productId = productId;
        }

        public int getBasicCardId() {
            return basicCardId;
        }

        public void setBasicCardId(int basicCardId) {
            this.basicCardId = basicCardId;
        }

        public String getChannel() {
            return channel;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public int getMarketPrice() {
            return marketPrice;
        }

        public void setMarketPrice(int marketPrice) {
            this.marketPrice = marketPrice;
        }

        public long getNextPayTime() {
            return nextPayTime;
        }

        public void setNextPayTime(long nextPayTime) {
            this.nextPayTime = nextPayTime;
        }

        public String getPayType() {
            return payType;
        }

        public void setPayType(String payType) {
            this.payType = payType;
        }
    }
}
