package com.ks.kaishustory.bean;


public class PublisherStateInfo extends PublicUseBean<PublisherStateInfo> {
    public int usertype;

    public static PublisherStateInfo parse(String respond) {
        return BeanParseUtil.parse(respond, PublisherStateInfo.class);
    }
}
