package com.ks.kaishustory.minepage.data.protocol;

import java.io.Serializable;

public class FriendCardBean implements Serializable {

    public static class ListItem implements Serializable {
        private String cardName;
        private String cardDateTime;
        private String drawUserName;
        private String drawUserHeadImage;
        private String cardNo;
        private String giftId;

        public String getCardName() {
            return cardName;
        }

        public String getCardDateTime() {
            return cardDateTime;
        }

        public String getDrawUserName() {
            return drawUserName;
        }

        public String getDrawUserHeadImage() {
            return drawUserHeadImage;
        }

        public String getCardNo() {
            return cardNo;
        }

        public String getGiftId() {
            return giftId;
        }
    }
}
