/*
 * Parses a response into a PublicUseBean typed on AblumBean, adding no fields of its own.
 */
package com.ks.kaishustory.bean;


public class AblumBeanDataStoryList extends PublicUseBean<AblumBean> {
    public static AblumBeanDataStoryList parse(String respond) {
        return BeanParseUtil.parse(respond, AblumBeanDataStoryList.class);
    }
}
