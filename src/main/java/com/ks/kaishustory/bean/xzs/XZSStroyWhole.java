package com.ks.kaishustory.bean.xzs;

import com.ks.kaishustory.bean.BeanParseUtil;
import com.ks.kaishustory.bean.PublicUseBean;

import java.util.List;

public class XZSStroyWhole extends PublicUseBean<XZSStroyWhole> {
    public List<XZSDay> list;
    public int total_count;

    public static XZSStroyWhole parse(String respond) {
        return BeanParseUtil.parse(respond, XZSStroyWhole.class);
    }
}
