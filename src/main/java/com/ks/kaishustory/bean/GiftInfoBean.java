package com.ks.kaishustory.bean;


public class GiftInfoBean extends PublicUseBean<GiftInfoBean> {
    public int contenttype;
    public String iconurl;
    public String message;
    public String msgid;
    public int productid;
    public String productname;
    public String realityprice;
    public int storycount;

    public int getContenttype() {
        return contenttype;
    }

    public String getIconurl() {
        return iconurl;
    }

    public String getMessage() {
        return message;
    }

    public String getMsgid() {
        return msgid;
    }

    public int getProductid() {
        return productid;
    }

    public String getProductname() {
        return productname;
    }

    public String getRealityprice() {
        return realityprice;
    }

    public int getStorycount() {
        return storycount;
    }

    public static GiftInfoBean parse(String respond) {
        return BeanParseUtil.parse(respond, GiftInfoBean.class);
    }
}
