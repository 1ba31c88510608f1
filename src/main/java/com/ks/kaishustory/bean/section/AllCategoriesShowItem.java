/*
 * One row of a multi-type list. itemType, set through the constructor or directly, is what
 * getItemType reports to the MultiItemEntity adapter, and the ablum, story and title fields are
 * filled separately.
 */
package com.ks.kaishustory.bean.section;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.StoryBean;

import java.io.Serializable;

/**
 * 分类详情列表的一行：1 专辑 2 故事 3 标题 4 更多专辑 5 空状态
 */
public class AllCategoriesShowItem implements Serializable, MultiItemEntity {
    public static final int TYPE_ALBUM = 1;
    public static final int TYPE_STORY = 2;
    public static final int TYPE_TITLE = 3;
    public static final int TYPE_MORE_ALBUM = 4;
    public static final int TYPE_EMPTY = 5;

    public int itemType;
    public AblumBean ablum;
    public StoryBean story;
    public String title;

    /**
     * The no-arg constructor leaves itemType at 0, which matches none of the TYPE constants.
     */
    public AllCategoriesShowItem() {
    }

    public AllCategoriesShowItem(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
