package com.ks.kaishustory.bean;

import java.util.List;

public class StoryLayoutPageNextData extends PublicUseBean<StoryLayoutPageNextData> {
    public List<StoryLayoutItem> list;
    public boolean more;
    public int page_no;

    public static StoryLayoutPageNextData parse(String respond) {
        return BeanParseUtil.parse(respond, StoryLayoutPageNextData.class);
    }

    public Object changeToShowItem() {
        return null;
    }
}
