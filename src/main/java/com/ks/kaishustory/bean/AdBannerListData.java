package com.ks.kaishustory.bean;

import java.io.Serializable;
import java.util.*;

public class AdBannerListData extends PublicUseBean<AdBannerListData> {
    public List<AdBanner> list;
    public AdBannerListData() {
    }
    public static AdBannerListData parse(String respond) {
        return BeanParseUtil.parse(respond, AdBannerListData.class);
    }
}
