package com.ks.kaishustory.bean;

import java.io.Serializable;
import java.util.*;

public class CreatAblumListItemBean implements Serializable {
    public String repeatcount;
    public String storyid;
    public CreatAblumListItemBean() {
    }
    public void setRepeatcount(String repeatcount) {
        this.repeatcount = repeatcount;
    }
    public void setStoryid(String storyid) {
        this.storyid = storyid;
    }
}
