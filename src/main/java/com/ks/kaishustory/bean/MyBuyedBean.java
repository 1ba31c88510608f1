/*
 * Reply envelope whose result is the MyBuyedResultData page; parse goes through BeanParseUtil.
 */
package com.ks.kaishustory.bean;


public class MyBuyedBean extends PublicUseBean<MyBuyedResultData> {
    public static MyBuyedBean parse(String respond) {
        return BeanParseUtil.parse(respond, MyBuyedBean.class);
    }
}
