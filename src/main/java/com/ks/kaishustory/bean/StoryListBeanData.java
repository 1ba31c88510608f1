package com.ks.kaishustory.bean;

import java.io.Serializable;
import java.util.*;

public class StoryListBeanData extends PublicUseBean<StoryListBeanData> {
    public StoryBeanData storylist;
    public StoryListBeanData() {
    }
    public static StoryListBeanData parse(String respond) {
        return BeanParseUtil.parse(respond, StoryListBeanData.class);
    }
}
