/*
 * Holds a list of HomeButtonItem entries; parse passes the response string to BeanParseUtil with
 * this class as the target.
 */
package com.ks.kaishustory.bean;

import java.util.List;

public class HomeButtonItemData extends PublicUseBean<HomeButtonItemData> {
    public List<HomeButtonItem> list;

    public List<HomeButtonItem> getList() {
        return list;
    }

    public static HomeButtonItemData parse(String respond) {
        return BeanParseUtil.parse(respond, HomeButtonItemData.class);
    }
}
