/*
 * Wraps one AdBanner under ufo, parsed from a response string through BeanParseUtil.
 */
package com.ks.kaishustory.bean;


public class HomeUfoBean extends PublicUseBean<HomeUfoBean> {
    public AdBanner ufo;

    public static HomeUfoBean parse(String respond) {
        return BeanParseUtil.parse(respond, HomeUfoBean.class);
    }
}
