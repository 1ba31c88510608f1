package com.ks.kaishustory.bean;

import java.io.Serializable;
import java.util.*;

public class MoyiMoBean extends PublicUseBean<List<OneTouchRandomData>> {
    public MoyiMoBean() {
    }
    public static MoyiMoBean parse(String respond) {
        return BeanParseUtil.parse(respond, MoyiMoBean.class);
    }
}
