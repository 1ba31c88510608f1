package com.ks.kaishustory.bean;

import java.util.List;

public class MoyiMoBean extends PublicUseBean<List<OneTouchRandomData>> {
    public static MoyiMoBean parse(String respond) {
        return BeanParseUtil.parse(respond, MoyiMoBean.class);
    }
}
