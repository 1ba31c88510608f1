/*
 * Reply envelope whose result is a PublicStatusBean from the payment package; parse delegates to
 * BeanParseUtil.
 */
package com.ks.kaishustory.bean;

import com.ks.kaishustory.bean.payment.PublicStatusBean;

public class PublicStatusBeanData extends PublicUseBean<PublicStatusBean> {
    public static PublicStatusBeanData parse(String respond) {
        return BeanParseUtil.parse(respond, PublicStatusBeanData.class);
    }
}
