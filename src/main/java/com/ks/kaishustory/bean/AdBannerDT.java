package com.ks.kaishustory.bean;

import java.io.Serializable;
import java.util.*;

public class AdBannerDT extends PublicUseBean<AdBannerDT> {
    public AdBannerDT() {
    }
    public static AdBannerDT parse(String respond) {
        return BeanParseUtil.parse(respond, AdBannerDT.class);
    }
}
