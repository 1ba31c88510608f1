package com.ks.kaishustory.bean;

import java.util.List;

public class AdQinziBannerData extends PublicUseBean<AdQinziBannerData> {
    public List<AdBanner> banner_list;
    public String list;

    public static AdQinziBannerData parse(String respond) {
        return BeanParseUtil.parse(respond, AdQinziBannerData.class);
    }
}
