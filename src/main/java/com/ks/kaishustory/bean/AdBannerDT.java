/*
 * Parses a response into itself through BeanParseUtil and adds no fields.
 */
package com.ks.kaishustory.bean;


public class AdBannerDT extends PublicUseBean<AdBannerDT> {
    public static AdBannerDT parse(String respond) {
        return BeanParseUtil.parse(respond, AdBannerDT.class);
    }
}
