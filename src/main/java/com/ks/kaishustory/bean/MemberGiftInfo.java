/*
 * Holds a member gift's card count, draw flag and the GiftInfo it refers to, exposed through
 * getters only; the int fields default to 0.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;

public class MemberGiftInfo implements Serializable {
    public int cardNum;
    public int drawFlag;
    public GiftInfo giftInfo;

    public int getCardNum() {
        return cardNum;
    }

    public int getDrawFlag() {
        return drawFlag;
    }

    public GiftInfo getGiftInfo() {
        return giftInfo;
    }
}
