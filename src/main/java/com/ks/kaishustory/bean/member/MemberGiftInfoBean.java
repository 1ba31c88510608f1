package com.ks.kaishustory.bean.member;

import java.io.Serializable;
import java.util.*;

public class MemberGiftInfoBean implements Serializable {
    public int coverid;
    public MemberGiftInfoBean result;
    public MemberGiftInfoBean() {
    }
    public int getCoverid() {
        return coverid;
    }
}
