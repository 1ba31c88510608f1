package com.ks.kaishustory.bean;

import java.io.Serializable;
import java.util.*;

public class AblumBeanDataStoryList extends PublicUseBean<AblumBean> {
    public AblumBeanDataStoryList() {
    }
    public static AblumBeanDataStoryList parse(String respond) {
        return BeanParseUtil.parse(respond, AblumBeanDataStoryList.class);
    }
}
