/*
 * Serializable gift info record whose result field can nest another record of the same class.
 */
package com.ks.kaishustory.bean.member;

import java.io.Serializable;

public class MemberGiftInfoBean implements Serializable {
    public int coverid;
    public String coverurl;
    public String productname;
    public String message;
    public MemberGiftInfoBean result;

    public int getCoverid() {
        return coverid;
    }
}
