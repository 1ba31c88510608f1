package com.ks.kaishustory.bean;

import java.io.Serializable;
import java.util.*;

public class VipAllData extends PublicUseBean<VipAllData> {
    public List<AdBanner> banner_list;
    public VipListBean vip_list;
    public VipAllData() {
    }
    public static VipAllData parse(String respond) {
        return BeanParseUtil.parse(respond, VipAllData.class);
    }
}
