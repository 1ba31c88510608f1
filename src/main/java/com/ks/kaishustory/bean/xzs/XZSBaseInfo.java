package com.ks.kaishustory.bean.xzs;

import com.ks.kaishustory.bean.BeanParseUtil;
import com.ks.kaishustory.bean.PublicUseBean;

public class XZSBaseInfo extends PublicUseBean<XZSBaseInfo> {
    public int columnid;
    public String contenttype;
    public String coverurl;
    public String iconurl;
    public long lasterupdatedate;
    public String name;
    public int subscribecount;
    public boolean usersubstatus;

    public static XZSBaseInfo parse(String respond) {
        return BeanParseUtil.parse(respond, XZSBaseInfo.class);
    }
}
