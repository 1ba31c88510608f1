/*
 * Status record that extends PublicUseBean, parameterized with itself. It combines payment, order
 * and account fields such as balance, paystatus, smscode and a list of sub product ids.
 */
package com.ks.kaishustory.bean.payment;

import com.ks.kaishustory.bean.PublicUseBean;

import java.util.List;

public class PublicStatusBean extends PublicUseBean<PublicStatusBean> {
    public String ablumname;
    /**
     * balance is a double, while couponprice and totalprice are Strings.
     */
    public double balance;
    public int contentid;
    public int contenttype;
    public String couponprice;
    public int datafrom;
    public int giveorderid;
    public String iconurl;
    public int issubscribe;
    public String message;
    public int msgid;
    public boolean nameexists;
    public int paystatus;
    public int productid;
    public int recordid;
    public String smscode;
    public int status;
    public List<Integer> subproductids;
    public String totalprice;
}
