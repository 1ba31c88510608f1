package com.ks.kaishustory.bean;

import java.io.Serializable;
import java.util.*;

public class HomeButtonItemData extends PublicUseBean<HomeButtonItemData> {
    public List<HomeButtonItem> list;
    public HomeButtonItemData() {
    }
    public List<HomeButtonItem> getList() {
        return list;
    }
    public static HomeButtonItemData parse(String respond) {
        return BeanParseUtil.parse(respond, HomeButtonItemData.class);
    }
}
