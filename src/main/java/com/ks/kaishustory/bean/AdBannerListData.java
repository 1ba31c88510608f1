/*
 * Holds the AdBanner list parsed from a response. parse returns null for empty or invalid text.
 */
package com.ks.kaishustory.bean;

import java.util.List;

public class AdBannerListData extends PublicUseBean<AdBannerListData> {
    public List<AdBanner> list;

    public static AdBannerListData parse(String respond) {
        return BeanParseUtil.parse(respond, AdBannerListData.class);
    }
}
