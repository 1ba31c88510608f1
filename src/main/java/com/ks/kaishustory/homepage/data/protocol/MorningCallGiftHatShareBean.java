/*
 * Holds a completed count and a share title in public fields, and a QR code url behind a getter
 * and setter.
 */
package com.ks.kaishustory.homepage.data.protocol;

import java.io.Serializable;

public class MorningCallGiftHatShareBean implements Serializable {
    public int historyCompleteCount;
    public String shareTitle;
    private String storyQRCodeUrl;

    public String getStoryQRCodeUrl() {
        return storyQRCodeUrl;
    }

    public void setStoryQRCodeUrl(String storyQRCodeUrl) {
        this.storyQRCodeUrl = storyQRCodeUrl;
    }
}
