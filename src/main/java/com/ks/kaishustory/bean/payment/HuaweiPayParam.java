package com.ks.kaishustory.bean.payment;

import java.io.Serializable;

public class HuaweiPayParam implements Serializable {
    public boolean bcharge;
    public String contentid;
    public String contenttype;
    public String datafrom;
    public String giveorderid;
    public String iconurl;
    public String issubscribe;
    public String message;
    public String msgid;
    public String orderid;
    public String orderno;
    public String paystatus;
    public String productName;
    public int productid;
    public String showmoney;
    public String totalprice;
}
