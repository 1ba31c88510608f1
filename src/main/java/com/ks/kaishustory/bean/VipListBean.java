/*
 * Page of product entries with a more flag and a page number, each read through a getter.
 */
package com.ks.kaishustory.bean;

import java.util.List;

public class VipListBean extends PublicUseBean<VipListBean> {
    public List<CommonProductsBean> list;
    public boolean more;
    public int page_no;

    public List<CommonProductsBean> getList() {
        return list;
    }

    public boolean isMore() {
        return more;
    }

    public int getPage_no() {
        return page_no;
    }

    /**
     * Decodes a response string into this class through BeanParseUtil.
     */
    public static VipListBean parse(String respond) {
        return BeanParseUtil.parse(respond, VipListBean.class);
    }
}
