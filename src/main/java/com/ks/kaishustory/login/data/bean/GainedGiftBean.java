/*
 * Bean returned by obtainGift, holding the int gift type and content type. The repository unwraps
 * it from the PublicUseBean envelope.
 */
package com.ks.kaishustory.login.data.bean;

import java.io.Serializable;

public class GainedGiftBean implements Serializable {
    private int giftType;
    private int contentType;

    public int getGiftType() {
        return giftType;
    }

    public void setGiftType(int giftType) {
        this.giftType = giftType;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }
}
