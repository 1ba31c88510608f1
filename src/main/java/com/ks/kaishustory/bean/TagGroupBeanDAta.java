/*
 * List of tag groups, decoded from a response string by parse, which hands this class to
 * BeanParseUtil.
 */
package com.ks.kaishustory.bean;

import java.util.List;

public class TagGroupBeanDAta extends PublicUseBean<TagGroupBeanDAta> {
    public List<TagGroupBean> list;

    public static TagGroupBeanDAta parse(String respond) {
        return BeanParseUtil.parse(respond, TagGroupBeanDAta.class);
    }
}
