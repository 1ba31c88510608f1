package com.ks.kaishustory.bean;

import java.io.Serializable;
import java.util.List;

public class MyShouyiBean extends PublicUseBean<MyShouyiBean> {
    public List<MyShouyiBean.ShouyiData> list;
    public boolean more;
    public int page_no;

    public static MyShouyiBean parse(String respond) {
        return BeanParseUtil.parse(respond, MyShouyiBean.class);
    }

    public static class ShouyiData implements Serializable {
        public String mobile;
        public String productname;
        public String profitkb;
    }
}
