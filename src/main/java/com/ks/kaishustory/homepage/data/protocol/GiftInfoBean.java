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

    public void setMsgid(String msgid) {
        this.msgid = msgid;
    }

    public String getProductname() {
        return productname;
    }

    public void setProductname(String productname) {
        this.productname = productname;
    }

    public int getContenttype() {
        return contenttype;
    }

    public void setContenttype(int contenttype) {
        this.contenttype = contenttype;
    }

    public String getStorycount() {
        return storycount;
    }

    public void setStorycount(String storycount) {
        this.storycount = storycount;
    }

    public String getRealityprice() {
        return realityprice;
    }

    public void setRealityprice(String realityprice) {
        this.realityprice = realityprice;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
