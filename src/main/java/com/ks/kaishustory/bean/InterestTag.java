package com.ks.kaishustory.bean;

import java.io.Serializable;
import java.util.List;

public class InterestTag implements Serializable {
    public List<InterestTag.Tag> result;

    public static InterestTag parse(String respond) {
        return BeanParseUtil.parse(respond, InterestTag.class);
    }

    public static class Tag implements Serializable {
        public String icon;
        public String iconSelected;
        public int isselect;
        public Integer tagid;
    }
}
