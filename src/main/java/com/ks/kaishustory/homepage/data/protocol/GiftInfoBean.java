package com.ks.kaishustory.homepage.data.protocol;

import java.io.Serializable;

public class GiftInfoBean implements Serializable {
    private String msgid;
    private String productname;
    private int contenttype;
    private String storycount;
    private String realityprice;
    private String message;

    public String getMsgid() {
        return msgid;
    }

    public String getProductname() {
        return productname;
    }

    public int getContenttype() {
        return contenttype;
    }

    public String getStorycount() {
        return storycount;
    }

    public String getRealityprice() {
        return realityprice;
    }

    public String getMessage() {
        return message;
    }
}
