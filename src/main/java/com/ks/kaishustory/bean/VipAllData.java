package com.ks.kaishustory.bean;

import java.util.List;

public class VipAllData extends PublicUseBean<VipAllData> {
    public List<AdBanner> banner_list;
    public VipListBean vip_list;

    public static VipAllData parse(String respond) {
        return BeanParseUtil.parse(respond, VipAllData.class);
    }
}
