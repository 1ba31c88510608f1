package com.ks.kaishustory.bean;

import java.io.Serializable;
import java.util.*;

public class TagGroupBeanDAta extends PublicUseBean<TagGroupBeanDAta> {
    public List<TagGroupBean> list;
    public TagGroupBeanDAta() {
    }
    public static TagGroupBeanDAta parse(String respond) {
        return BeanParseUtil.parse(respond, TagGroupBeanDAta.class);
    }
}
