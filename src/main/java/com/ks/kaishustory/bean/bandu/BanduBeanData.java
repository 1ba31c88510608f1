/*
 * Response pairing a BanduBean with a MasterUser in userinfo, both read through getters. parse
 * decodes it from a response string through BeanParseUtil.
 */
package com.ks.kaishustory.bean.bandu;

import com.ks.kaishustory.bean.BeanParseUtil;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.bean.PublicUseBean;

public class BanduBeanData extends PublicUseBean<BanduBeanData> {
    public BanduBean bandu;
    public MasterUser userinfo;

    public BanduBean getBandu() {
        return bandu;
    }

    public MasterUser getUserinfo() {
        return userinfo;
    }

    public static BanduBeanData parse(String respond) {
        return BeanParseUtil.parse(respond, BanduBeanData.class);
    }
}
