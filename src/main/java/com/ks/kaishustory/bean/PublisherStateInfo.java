package com.ks.kaishustory.bean;

import java.io.Serializable;
import java.util.*;

public class PublisherStateInfo extends PublicUseBean<PublisherStateInfo> {
    public int usertype;
    public PublisherStateInfo() {
    }
    public static PublisherStateInfo parse(String respond) {
        return BeanParseUtil.parse(respond, PublisherStateInfo.class);
    }
}
