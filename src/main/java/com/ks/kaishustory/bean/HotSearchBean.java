/*
 * A hot search list of name and icon url pairs, parsed from a response string by
 * BeanParseUtil.parse with this class as the target.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;
import java.util.List;

public class HotSearchBean implements Serializable {
    public List<HotSearchBean.HotSearchVo> list;

    public static HotSearchBean parse(String respond) {
        return BeanParseUtil.parse(respond, HotSearchBean.class);
    }

    public static class HotSearchVo implements Serializable {
        public String iconUrl;
        public String name;
    }
}
