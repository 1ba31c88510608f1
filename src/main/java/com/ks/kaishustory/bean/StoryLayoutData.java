package com.ks.kaishustory.bean;

import java.util.List;

public class StoryLayoutData extends PublicUseBean<StoryLayoutData> {
    public int lastLayoutIndex;
    public String lastLayoutTitle;
    public int lastlayout;
    public int lastlayoutid;

    public int getLastLayoutIndex() {
        return lastLayoutIndex;
    }

    public String getLastLayoutTitle() {
        return lastLayoutTitle;
    }

    public int getLastlayout() {
        return lastlayout;
    }

    public int getLastlayoutid() {
        return lastlayoutid;
    }

    public static StoryLayoutData parse(String respond) {
        return BeanParseUtil.parse(respond, StoryLayoutData.class);
    }

    public List<StoryCustomShowItem> changeToShowItem() {
        return null;
    }
}
