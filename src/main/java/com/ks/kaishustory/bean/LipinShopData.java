package com.ks.kaishustory.bean;

import java.io.Serializable;
import java.util.*;

public class LipinShopData extends PublicUseBean<LipinShopData> {
    public LipinShopData() {
    }
    public static LipinShopData parse(String respond) {
        return BeanParseUtil.parse(respond, LipinShopData.class);
    }
    public List<LipinShopBean> changeToShowItem() {
        return null;
    }
}
