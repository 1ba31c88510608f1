package com.ks.kaishustory.bean.payment;


public class HuaweiPayParam extends com.ks.kaishustory.bean.HuaweiPayParam {
    public int contentid;
    public int contenttype;
    public int giveorderid;
    public String iconurl;
    public int issubscribe;
    public String message;
    public int msgid;
    public String orderid;
    public int paystatus;
    public String totalprice;
}
