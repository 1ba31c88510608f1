package com.ks.kaishustory.bean;

import java.io.Serializable;
import java.util.*;

public class MorningCallDayTaskFinishBean implements Serializable {
    public GiftHatInfo giftInfo;
    public MorningCallDayTaskFinishBean() {
    }
}
