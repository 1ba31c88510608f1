/*
 * Two ints, haveid and havestatus, parsed from a response string through BeanParseUtil.
 */
package com.ks.kaishustory.bean;


public class LiBaoInfo extends PublicUseBean<LiBaoInfo> {
    public int haveid;
    public int havestatus;

    public static LiBaoInfo parse(String respond) {
        return BeanParseUtil.parse(respond, LiBaoInfo.class);
    }
}
