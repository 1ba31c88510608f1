/*
 * Serializable title, content text and icon url for sharing a gift card.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;

public class GiftCardShareInfoBean implements Serializable {
    public String title;
    public String content;
    public String iconurl;
}
