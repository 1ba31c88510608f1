package com.ks.kaishustory.bean;

import java.io.Serializable;
import java.util.*;

public class MemberGiftInfo implements Serializable {
    public int cardNum;
    public int drawFlag;
    public GiftInfo giftInfo;
    public MemberGiftInfo() {
    }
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
