/*
 * Flat serializable record of payment request and result fields. Amounts and prices are Strings
 * and ids are ints, alongside a signature, a URL and status codes.
 */
package com.ks.kaishustory.bean.payment;

import java.io.Serializable;

public class HuaweiPayParam implements Serializable {
    /**
     * amount, showmoney and totalprice are all Strings, and no numeric form of them is kept.
     */
    public String amount;
    public boolean bcharge;
    public int datafrom;
    public String merchantId;
    public String orderno;
    public String productDesc;
    public String productName;
    public int productid;
    public String requestId;
    public String showmoney;
    public String sign;
    public String url;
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
