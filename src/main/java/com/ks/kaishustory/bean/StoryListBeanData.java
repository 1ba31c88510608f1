package com.ks.kaishustory.bean;


public class StoryListBeanData extends PublicUseBean<StoryListBeanData> {
    public StoryBeanData storylist;

    public static StoryListBeanData parse(String respond) {
        return BeanParseUtil.parse(respond, StoryListBeanData.class);
    }
}
