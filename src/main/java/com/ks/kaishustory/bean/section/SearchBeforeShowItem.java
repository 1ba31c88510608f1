/*
 * Builds rows for a multi-type list through three static factories. Each factory sets itemType and
 * only the fields its row type uses. Fields a factory does not set keep Java defaults: null, 0 or
 * false. getItemType returns the stored type unchanged.
 */
package com.ks.kaishustory.bean.section;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.ks.kaishustory.bean.HotSearchBean;

import java.io.Serializable;
import java.util.List;

/**
 * A row of the page shown before a search: a title (1), the search history (2) or a hot word (3).
 */
public class SearchBeforeShowItem implements Serializable, MultiItemEntity {
    public static final int TYPE_TITLE = 1;
    public static final int TYPE_HISTORY = 2;
    public static final int TYPE_HOT_WORD = 3;

    public HotSearchBean.HotSearchVo hotWordBean;
    /**
     * The position is stored exactly as the caller passes it, with no range check.
     */
    public int hotWordPosition;
    public boolean isTitleShowDeleteButton;
    public int itemType;
    public int titleMarginBottom;
    public int titleMarginTop;
    public String titleName;
    /**
     * This is a wildcard list, so the type of its elements is not checked here.
     */
    public List<?> historyTags;

    public SearchBeforeShowItem(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    /**
     * Stores the list reference itself, not a copy, so later changes to that list show up in this
     * row.
     */
    public static SearchBeforeShowItem searchHistoryItem(List<?> historyTags) {
        SearchBeforeShowItem item = new SearchBeforeShowItem(TYPE_HISTORY);
        item.historyTags = historyTags;
        return item;
    }

    /**
     * Only the hot word and its position are set. Title fields stay null, false or 0.
     */
    public static SearchBeforeShowItem hotWordItem(HotSearchBean.HotSearchVo hotWordBean, int hotWordPosition) {
        SearchBeforeShowItem item = new SearchBeforeShowItem(TYPE_HOT_WORD);
        item.hotWordBean = hotWordBean;
        item.hotWordPosition = hotWordPosition;
        return item;
    }

    /**
     * Both margins are stored unchanged, in whatever unit the caller passes.
     */
    public static SearchBeforeShowItem titleItem(String titleName, boolean isTitleShowDeleteButton, int titleMarginTop, int titleMarginBottom) {
        SearchBeforeShowItem item = new SearchBeforeShowItem(TYPE_TITLE);
        item.titleName = titleName;
        item.isTitleShowDeleteButton = isTitleShowDeleteButton;
        item.titleMarginTop = titleMarginTop;
        item.titleMarginBottom = titleMarginBottom;
        return item;
    }
}
