package com.ks.kaishustory.bean;

import java.util.List;

public class LipinShopData extends PublicUseBean<LipinShopData> {
    public static LipinShopData parse(String respond) {
        return BeanParseUtil.parse(respond, LipinShopData.class);
    }

    public List<LipinShopBean> changeToShowItem() {
        return null;
    }
}
