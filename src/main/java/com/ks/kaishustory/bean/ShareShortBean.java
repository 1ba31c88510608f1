/*
 * Holds a short share URL, which parse reads from a response string through BeanParseUtil.
 */
package com.ks.kaishustory.bean;


public class ShareShortBean extends PublicUseBean<ShareShortBean> {
    public String shorturl;

    public static ShareShortBean parse(String respond) {
        return BeanParseUtil.parse(respond, ShareShortBean.class);
    }
}
