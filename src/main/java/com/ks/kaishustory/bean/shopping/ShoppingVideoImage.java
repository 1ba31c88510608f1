/*
 * Describes one media slot that is either an image or a video. resUrl is the url shown and
 * antherUrl the second url, and the constructors fill different subsets of the fields.
 */
package com.ks.kaishustory.bean.shopping;

import java.io.Serializable;

public class ShoppingVideoImage implements Serializable {
    public String antherUrl;
    public String resUrl;
    public boolean video;

    public ShoppingVideoImage() {
    }

    /**
     * Image only: video stays false and antherUrl stays null.
     */
    public ShoppingVideoImage(String resUrl) {
        this.resUrl = resUrl;
    }

    /**
     * The video of a product: its cover image is shown, the video url is played.
     */
    public ShoppingVideoImage(String videoUrl, String imageUrl) {
        this.antherUrl = videoUrl;
        this.resUrl = imageUrl;
        this.video = true;
    }

    /**
     * resUrl comes first here, unlike the two-string constructor, which takes the video url first
     * and stores it in antherUrl.
     */
    public ShoppingVideoImage(String resUrl, String antherUrl, boolean video) {
        this.resUrl = resUrl;
        this.antherUrl = antherUrl;
        this.video = video;
    }

    public String getAntherUrl() {
        return antherUrl;
    }

    public String getResUrl() {
        return resUrl;
    }

    public boolean isVideo() {
        return video;
    }
}
