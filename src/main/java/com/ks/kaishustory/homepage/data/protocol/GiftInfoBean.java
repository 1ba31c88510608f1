/*
 * Holds one gift's message id, product id, icon url, name, content type, story count, real price
 * and message, with getters and setters. It builds itself from a response string through parse.
 */
package com.ks.kaishustory.homepage.data.protocol;

import com.ks.kaishustory.bean.BeanParseUtil;
import com.ks.kaishustory.bean.PublicUseBean;

import java.io.Serializable;

public class GiftInfoBean extends PublicUseBean<GiftInfoBean> implements Serializable {
    private String msgid;
    /**
     * productid and contenttype are ints, so they read as 0 when never set, which cannot be told
     * apart from a real 0.
     */
    private int productid;
    private String iconurl;
    private String productname;
    private int contenttype;
    /**
     * storycount and realityprice are strings, so callers must convert them before doing any
     * counting or price arithmetic.
     */
    private String storycount;
    private String realityprice;
    private String message;

    public String getMsgid() {
        return msgid;
    }

    public void setMsgid(String msgid) {
        this.msgid = msgid;
    }

    public int getProductid() {
        return productid;
    }

    public void setProductid(int productid) {
        this.productid = productid;
    }

    public String getIconurl() {
        return iconurl;
    }

    public void setIconurl(String iconurl) {
        this.iconurl = iconurl;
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

    /**
     * Delegates to BeanParseUtil with this class as the target type, so how malformed input is
     * handled depends on that utility.
     */
    public static GiftInfoBean parse(String respond) {
        return BeanParseUtil.parse(respond, GiftInfoBean.class);
    }
}
