/*
 * Describes one row of a special page's grid list. itemType picks the row's view type through the
 * MultiItemEntity interface of BaseRecyclerViewAdapterHelper. spanSize gives how many of FULL_SPAN
 * columns the row takes. The other fields are filled per type, for example the advert for advert
 * rows and ranking numbers for ranked rows.
 */
package com.ks.kaishustory.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

/**
 * A row of a special (theme) page, laid out on a grid of FULL_SPAN columns.
 */
public class SpecialShowItem implements Serializable, MultiItemEntity {
    /**
     * The grid's column count; half of it, 3, is the width of one horizontal card.
     */
    public static final int FULL_SPAN = 6;
    public static final int TYPE_RANKING = 102;
    public static final int TYPE_ADVER = 104;
    public static final int TYPE_SPLIT_TITLE = 105;
    public static final int TYPE_HORIZONTAL = 106;
    public static final int TYPE_COMMENT = 107;
    public static final int TYPE_COMMENT_COUNT = 108;
    public static final int TYPE_STORY_COUNT = 109;
    public static final int TYPE_VIEW_MORE_COMMENT = 110;

    public JumpBean adver;
    public int commentCount;
    public String groupname;
    public boolean isRightItem;
    public int issort;
    public int itemType;
    public String layout;
    public SpecialDetailsLayout.ContentlistBean listenItem;
    public int rankingNum;
    /**
     * Rows are full width unless the builder narrows them, as changeToShowItem does for horizontal
     * cards.
     */
    public int spanSize = FULL_SPAN;
    public String splitimgurl;
    public int storyCount;

    @Override
    public int getItemType() {
        return itemType;
    }

    /**
     * Returns the columns this row takes out of FULL_SPAN.
     */
    public int getSpanSize() {
        return spanSize;
    }

    public static class CommentItem extends SpecialShowItem {
        public Comment comment;

        public CommentItem(Comment comment) {
            this.comment = comment;
            // The comment row keeps the inherited full width.
            this.itemType = TYPE_COMMENT;
        }
    }
}
