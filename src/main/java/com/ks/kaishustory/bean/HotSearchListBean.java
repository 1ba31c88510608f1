package com.ks.kaishustory.bean;

import java.io.Serializable;
import java.util.*;

public class HotSearchListBean extends PublicUseBean<HotSearchListBean> {
    public List<String> list;
    public HotSearchListBean() {
    }
    public static HotSearchListBean parse(String respond) {
        return BeanParseUtil.parse(respond, HotSearchListBean.class);
    }
}
