/*
 * Wraps a list of cards, each with a name, date text, a drawing user's name and head image, a card
 * number and a gift id. All access goes through plain getters and setters.
 */
package com.ks.kaishustory.minepage.data.protocol;

import java.io.Serializable;
import java.util.List;

public class FriendCardBean implements Serializable {
    /**
     * Null until set or deserialized; getList returns this same reference, so callers share and
     * can change the stored list.
     */
    private List<ListItem> list;

    public List<ListItem> getList() {
        return list;
    }

    public void setList(List<ListItem> list) {
        this.list = list;
    }

    /**
     * Static nested, so it serializes without any reference to an enclosing FriendCardBean.
     */
    public static class ListItem implements Serializable {
        private String cardName;
        /**
         * Kept as text; the bean does no date parsing.
         */
        private String cardDateTime;
        private String drawUserName;
        private String drawUserHeadImage;
        private String cardNo;
        /**
         * Primitive, so it reads 0 when unset, unlike the String fields, which read null.
         */
        private int giftId;

        public String getCardName() {
            return cardName;
        }

        public void setCardName(String cardName) {
            this.cardName = cardName;
        }

        public String getCardDateTime() {
            return cardDateTime;
        }

        public void setCardDateTime(String cardDateTime) {
            this.cardDateTime = cardDateTime;
        }

        public String getDrawUserName() {
            return drawUserName;
        }

        public void setDrawUserName(String drawUserName) {
            this.drawUserName = drawUserName;
        }

        public String getDrawUserHeadImage() {
            return drawUserHeadImage;
        }

        public void setDrawUserHeadImage(String drawUserHeadImage) {
            this.drawUserHeadImage = drawUserHeadImage;
        }

        public String getCardNo() {
            return cardNo;
        }

        public void setCardNo(String cardNo) {
            this.cardNo = cardNo;
        }

        public int getGiftId() {
            return giftId;
        }

        public void setGiftId(int giftId) {
            this.giftId = giftId;
        }
    }
}
