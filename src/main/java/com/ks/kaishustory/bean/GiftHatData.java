package com.ks.kaishustory.bean;

import java.io.Serializable;
import java.util.*;

public class GiftHatData implements Serializable {
    public GiftHatInfo giftInfo;
    public GiftHatData() {
    }
}
