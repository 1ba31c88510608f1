/*
 * Holds a list of AdBanner items, built from a response string by BeanParseUtil.
 */
package com.ks.kaishustory.bean;

import java.util.List;

public class AdBannerData extends PublicUseBean<AdBannerData> {
    public List<AdBanner> list;

    public static AdBannerData parse(String respond) {
        return BeanParseUtil.parse(respond, AdBannerData.class);
    }
}
