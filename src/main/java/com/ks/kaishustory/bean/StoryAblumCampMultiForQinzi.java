package com.ks.kaishustory.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.Camp;
import java.io.Serializable;
import java.util.*;

public class StoryAblumCampMultiForQinzi implements Serializable, MultiItemEntity {
    public AblumBean ablumvalue;
    public Camp campvalue;
    public int itemType;
    public int moreType;
    public StoryBean storyvalue;
    public String titleLeft;
    public String titleRight;
    public StoryAblumCampMultiForQinzi() {
    }
    public StoryAblumCampMultiForQinzi(String arg0, String arg1) {
    }
    public StoryAblumCampMultiForQinzi(int arg0) {
    }
    public StoryAblumCampMultiForQinzi(Camp arg0) {
    }
    public int getItemType() {
        return itemType;
    }
}
