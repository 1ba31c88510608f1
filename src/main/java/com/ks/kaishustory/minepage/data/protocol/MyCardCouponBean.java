/*
 * Holds three card summaries, each with a type, count text and red-dot value.
 */
package com.ks.kaishustory.minepage.data.protocol;

import java.io.Serializable;

public class MyCardCouponBean implements Serializable {
    /**
     * Integer constants 1 to 3, named like the three fields below, usable as CardData.cardType
     * values.
     */
    public static final int CARD_VIP = 1;
    public static final int CARD_STORY = 2;
    public static final int CARD_MALL = 3;

    public CardData vipCard;
    public CardData storyCoupon;
    public CardData mallCoupon;

    public static class CardData implements Serializable {
        /**
         * Public and mutable, unlike count and redDot, which go through accessors.
         */
        public int cardType;
        private String count;
        /**
         * An int that reads 0 when the server leaves it unset.
         */
        private int redDot;

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public int getRedDot() {
            return redDot;
        }

        public void setRedDot(int redDot) {
            this.redDot = redDot;
        }
    }
}
