package com.ks.kaishustory.bean;

import java.io.Serializable;
import java.util.*;

public class GiftInfo implements Serializable {
    public int giftId;
    public List<String> giftProductType;
    public GiftInfo() {
    }
    public int getGiftId() {
        return giftId;
    }
    public List<String> getGiftProductType() {
        return giftProductType;
    }
}
