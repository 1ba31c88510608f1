package com.ks.kaishustory.bean.member;

import java.io.Serializable;

public class MemberGiftInfoBean implements Serializable {
    public int coverid;
    public MemberGiftInfoBean result;

    public int getCoverid() {
        return coverid;
    }
}
