package com.ks.kaishustory.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class MySubcripMultItem implements Serializable, MultiItemEntity {
    public String groupTitle;
    public int itemType;
    public MySubscripBean.AlbumlistBean subAlbumItem;

    public int getItemType() {
        return itemType;
    }
}
