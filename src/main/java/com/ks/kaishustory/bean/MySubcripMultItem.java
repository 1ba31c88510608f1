/*
 * Row model for the subscriptions list, built through two factories that each fill one payload and
 * set the matching type.
 */
package com.ks.kaishustory.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

/**
 * A row of the subscriptions list: a group title (22) or a subscribed album (42).
 */
public class MySubcripMultItem implements Serializable, MultiItemEntity {
    /**
     * The two type values must stay distinct, since getItemType returns them to choose the row
     * layout.
     */
    public static final int TYPE_TITLE = 22;
    public static final int TYPE_ALBUM = 42;

    public String groupTitle;
    public int itemType;
    public MySubscripBean.AlbumlistBean subAlbumItem;

    @Override
    public int getItemType() {
        return itemType;
    }

    /**
     * Builds a title row; subAlbumItem stays null, so album binding must not run on it.
     */
    public static MySubcripMultItem title(String groupTitle) {
        MySubcripMultItem item = new MySubcripMultItem();
        item.itemType = TYPE_TITLE;
        item.groupTitle = groupTitle;
        return item;
    }

    /**
     * Builds an album row holding the given album reference without copying it; groupTitle stays
     * null.
     */
    public static MySubcripMultItem album(MySubscripBean.AlbumlistBean subAlbumItem) {
        MySubcripMultItem item = new MySubcripMultItem();
        item.itemType = TYPE_ALBUM;
        item.subAlbumItem = subAlbumItem;
        return item;
    }
}
