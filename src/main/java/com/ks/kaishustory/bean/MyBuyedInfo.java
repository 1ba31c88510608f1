/*
 * Reply envelope with three purchase counts, each kept as a String, beside the inherited errcode
 * and result.
 */
package com.ks.kaishustory.bean;


public class MyBuyedInfo extends PublicUseBean<MyBuyedInfo> {
    public String mama_count;
    public String story_count;
    public String pack_count;

    public static MyBuyedInfo parse(String respond) {
        return BeanParseUtil.parse(respond, MyBuyedInfo.class);
    }
}
