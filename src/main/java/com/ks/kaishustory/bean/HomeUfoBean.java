package com.ks.kaishustory.bean;

import java.io.Serializable;
import java.util.*;

public class HomeUfoBean extends PublicUseBean<HomeUfoBean> {
    public AdBanner ufo;
    public HomeUfoBean() {
    }
    public static HomeUfoBean parse(String respond) {
        return BeanParseUtil.parse(respond, HomeUfoBean.class);
    }
}
