/*
 * Reply envelope for one coupon list page with a more flag; parse delegates to BeanParseUtil.
 */
package com.ks.kaishustory.bean;

import java.util.List;

public class MyCouponListBean extends PublicUseBean<MyCouponListBean> {
    /**
     * A raw List: its element type is not declared, so callers cast each element themselves.
     */
    public List list;
    public boolean more;

    public List getList() {
        return list;
    }

    public boolean isMore() {
        return more;
    }

    public static MyCouponListBean parse(String respond) {
        return BeanParseUtil.parse(respond, MyCouponListBean.class);
    }
}
