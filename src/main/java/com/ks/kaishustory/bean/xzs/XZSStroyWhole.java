package com.ks.kaishustory.bean.xzs;

import com.ks.kaishustory.bean.BeanParseUtil;
import com.ks.kaishustory.bean.PublicUseBean;
import java.io.Serializable;
import java.util.*;

public class XZSStroyWhole extends PublicUseBean<XZSStroyWhole> {
    public List<XZSDay> list;
    public int total_count;
    public XZSStroyWhole() {
    }
    public static XZSStroyWhole parse(String respond) {
        return BeanParseUtil.parse(respond, XZSStroyWhole.class);
    }
}
