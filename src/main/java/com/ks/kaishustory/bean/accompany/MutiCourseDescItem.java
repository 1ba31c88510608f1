/*
 * Row of a multi-type list whose view type is the itemType field, returned by getItemType. Content
 * text, image, title, a content id and an optional nested video list describe the row.
 */
package com.ks.kaishustory.bean.accompany;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

public class MutiCourseDescItem implements Serializable, MultiItemEntity {
    public String content;
    public int contentId;
    public String contentImg;
    public MutiCourseDescItem.ContentInfo contentInfo;
    public int itemType;
    public String title;

    public int getItemType() {
        return itemType;
    }

    /**
     * Nested holder of the VideoName entries tied to this row. videoList stays null until filled.
     */
    public static class ContentInfo implements Serializable {
        public List<VideoName> videoList;
    }
}
