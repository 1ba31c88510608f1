package com.ks.kaishustory.minepage.data.protocol;

import java.io.Serializable;

public class MyCardCouponBean implements Serializable {
    public static final int CARD_VIP = 0;
    public static final int CARD_STORY = 0;
    public static final int CARD_MALL = 0;


    public static class CardData implements Serializable {
        public String cardType;
        private String count;
        private int redDot;

        public String getCount() {
            return count;
        }

        public int getRedDot() {
            return redDot;
        }
    }
}
