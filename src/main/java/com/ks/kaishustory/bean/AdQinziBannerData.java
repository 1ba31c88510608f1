package com.ks.kaishustory.bean;

import java.io.Serializable;
import java.util.*;

public class AdQinziBannerData extends PublicUseBean<AdQinziBannerData> {
    public List<AdBanner> banner_list;
    public String list;
    public AdQinziBannerData() {
    }
    public static AdQinziBannerData parse(String respond) {
        return BeanParseUtil.parse(respond, AdQinziBannerData.class);
    }
}
