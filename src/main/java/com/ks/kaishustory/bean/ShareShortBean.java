package com.ks.kaishustory.bean;

import java.io.Serializable;
import java.util.*;

public class ShareShortBean extends PublicUseBean<ShareShortBean> {
    public String shorturl;
    public ShareShortBean() {
    }
    public static ShareShortBean parse(String respond) {
        return BeanParseUtil.parse(respond, ShareShortBean.class);
    }
}
