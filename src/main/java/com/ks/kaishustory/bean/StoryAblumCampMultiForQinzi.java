/*
 * Describes one row of the parenting tag list. Each constructor both fills the matching value
 * field and fixes itemType, which the list adapter reads through MultiItemEntity.
 */
package com.ks.kaishustory.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.Camp;

import java.io.Serializable;

/**
 * A row of the parenting tag list: camp (901), album (902), single course (903), header (904) or
 * see-more (905).
 */
public class StoryAblumCampMultiForQinzi implements Serializable, MultiItemEntity {
    public static final int TYPE_CAMP = 901;
    public static final int TYPE_ABLUM = 902;
    public static final int TYPE_STORY = 903;
    public static final int TYPE_TITLE = 904;
    public static final int TYPE_MORE = 905;

    public AblumBean ablumvalue;
    public Camp campvalue;
    public int itemType;
    public int moreType;
    public StoryBean storyvalue;
    public String titleLeft;
    public String titleRight;

    /**
     * Leaves itemType at 0, which matches none of the type constants, so callers must set it.
     */
    public StoryAblumCampMultiForQinzi() {
    }

    public StoryAblumCampMultiForQinzi(StoryBean storyvalue, AblumBean ablumvalue) {
        this.storyvalue = storyvalue;
        this.ablumvalue = ablumvalue;
        // The story wins: a row given both a story and an album is a story row. A null story makes
        // an album row even when the album is also null.
        this.itemType = storyvalue != null ? TYPE_STORY : TYPE_ABLUM;
    }

    public StoryAblumCampMultiForQinzi(String titleLeft, String titleRight) {
        this.titleLeft = titleLeft;
        this.titleRight = titleRight;
        this.itemType = TYPE_TITLE;
    }

    /**
     * moreType is stored unchanged; only the row type is fixed.
     */
    public StoryAblumCampMultiForQinzi(int moreType) {
        this.moreType = moreType;
        this.itemType = TYPE_MORE;
    }

    public StoryAblumCampMultiForQinzi(Camp campvalue) {
        this.campvalue = campvalue;
        this.itemType = TYPE_CAMP;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
