/*
 * Describes each row of a search result list as a MultiItemEntity whose itemType is set at
 * construction. Static factories set the type plus the fields that row needs. storyItem and
 * albumItem also unpack a StoryAblumRecommend into story or ablum, and they yield null for that
 * field when the recommend is null. Fields that no factory sets stay at their defaults.
 */
package com.ks.kaishustory.bean.section;

import android.text.SpannableString;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.StoryAblumRecommend;
import com.ks.kaishustory.bean.StoryBean;

import java.util.List;

/**
 * A row of the search result list. Album rows are type 1 and story rows type 2: the page's tabs
 * follow these two types while the list scrolls.
 */
public class SearchResultShowItem implements MultiItemEntity {
    public static final int TYPE_ALBUM = 1;
    public static final int TYPE_STORY = 2;
    public static final int TYPE_FLOOR_TITLE = 3;
    public static final int TYPE_MORE = 4;
    public static final int TYPE_ALBUM_LIST = 5;
    public static final int TYPE_HIT_STORY = 6;
    public static final int TYPE_EMPTY_TIPS = 7;

    /**
     * itemType is public and mutable, so a caller can change the type after a factory sets it.
     * getItemType always reports the current value.
     */
    public int itemType;
    public StoryAblumRecommend storyAblum;
    public StoryBean story;
    public AblumBean ablum;
    public List<AblumBean> ablumList;
    /**
     * SpannableString lets the text carry styled spans, and it is held by reference.
     */
    public SpannableString showText;
    public String title;
    public boolean showTitleLine;
    public int paddingTop;
    public int paddingBottom;

    public SearchResultShowItem(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public static SearchResultShowItem emptyTipsItem(SpannableString showText) {
        SearchResultShowItem item = new SearchResultShowItem(TYPE_EMPTY_TIPS);
        item.showText = showText;
        return item;
    }

    /**
     * The paddings and the showTitleLine flag are stored unchanged. The row holds no story or
     * album.
     */
    public static SearchResultShowItem floorTitleItem(String title, int paddingTop, int paddingBottom, boolean showTitleLine) {
        SearchResultShowItem item = new SearchResultShowItem(TYPE_FLOOR_TITLE);
        item.title = title;
        item.paddingTop = paddingTop;
        item.paddingBottom = paddingBottom;
        item.showTitleLine = showTitleLine;
        return item;
    }

    /**
     * Only ablum is set, so the row has no text and both paddings stay 0.
     */
    public static SearchResultShowItem moreItem(AblumBean ablum) {
        SearchResultShowItem item = new SearchResultShowItem(TYPE_MORE);
        item.ablum = ablum;
        return item;
    }

    /**
     * Stores the list reference, not a copy.
     */
    public static SearchResultShowItem containsAlbumListItem(List<AblumBean> ablumList) {
        SearchResultShowItem item = new SearchResultShowItem(TYPE_ALBUM_LIST);
        item.ablumList = ablumList;
        return item;
    }

    /**
     * Hit stories and hot stories share TYPE_HIT_STORY. paddingBottom is not taken and stays 0.
     */
    public static SearchResultShowItem hitOrHotStoryItem(StoryBean story, SpannableString showText, AblumBean ablum, int paddingTop) {
        SearchResultShowItem item = new SearchResultShowItem(TYPE_HIT_STORY);
        item.story = story;
        item.showText = showText;
        item.ablum = ablum;
        item.paddingTop = paddingTop;
        return item;
    }

    /**
     * Delegates with both paddings at 0, so storyItem(s, t) builds the same row as storyItem(s, t,
     * 0, 0).
     */
    public static SearchResultShowItem storyItem(StoryAblumRecommend storyAblum, SpannableString showText) {
        return storyItem(storyAblum, showText, 0, 0);
    }

    public static SearchResultShowItem storyItem(StoryAblumRecommend storyAblum, SpannableString showText, int paddingTop, int paddingBottom) {
        SearchResultShowItem item = new SearchResultShowItem(TYPE_STORY);
        item.storyAblum = storyAblum;
        // The null check avoids a NullPointerException. For a null storyAblum, both storyAblum and
        // story end up null while the row keeps TYPE_STORY.
        item.story = storyAblum == null ? null : storyAblum.storyvalue;
        item.showText = showText;
        item.paddingTop = paddingTop;
        item.paddingBottom = paddingBottom;
        return item;
    }

    public static SearchResultShowItem albumItem(StoryAblumRecommend storyAblum, SpannableString showText, int paddingTop, int paddingBottom) {
        SearchResultShowItem item = new SearchResultShowItem(TYPE_ALBUM);
        item.storyAblum = storyAblum;
        // Uses the same null guard as storyItem, but reads ablumvalue instead of storyvalue.
        item.ablum = storyAblum == null ? null : storyAblum.ablumvalue;
        item.showText = showText;
        item.paddingTop = paddingTop;
        item.paddingBottom = paddingBottom;
        return item;
    }
}
