package com.ks.kaishustory.bean.payment;


public class HuaweiPayParam extends com.ks.kaishustory.bean.HuaweiPayParam {
    public String contentid;
    public String contenttype;
    public String giveorderid;
    public String iconurl;
    public String issubscribe;
    public String message;
    public String msgid;
    public String orderid;
    public String paystatus;
    public String totalprice;
}
