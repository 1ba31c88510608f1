package com.ks.kaishustory.bean;

import java.io.Serializable;
import java.util.*;

public class LiBaoInfo extends PublicUseBean<LiBaoInfo> {
    public int haveid;
    public int havestatus;
    public LiBaoInfo() {
    }
    public static LiBaoInfo parse(String respond) {
        return BeanParseUtil.parse(respond, LiBaoInfo.class);
    }
}
