/*
 * Hot search terms kept as plain strings, parsed from a response string through BeanParseUtil.
 */
package com.ks.kaishustory.bean;

import java.util.List;

public class HotSearchListBean extends PublicUseBean<HotSearchListBean> {
    public List<String> list;

    public static HotSearchListBean parse(String respond) {
        return BeanParseUtil.parse(respond, HotSearchListBean.class);
    }
}
