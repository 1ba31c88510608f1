/*
 * Row model for a multi-type list: itemType picks the row layout through MultiItemEntity, and the
 * row carries a ProductsDetailBean and a title.
 */
package com.ks.kaishustory.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class MultiProductDescTabItem implements Serializable, MultiItemEntity {
    public int itemType;
    public ProductsDetailBean mNormalLayoutItem;
    public String title;

    /**
     * Leaves itemType at 0 and both payloads null; the fields must be set before the row reaches
     * an adapter.
     */
    public MultiProductDescTabItem() {
    }

    public MultiProductDescTabItem(int itemType, ProductsDetailBean mNormalLayoutItem, String title) {
        this.itemType = itemType;
        this.mNormalLayoutItem = mNormalLayoutItem;
        this.title = title;
    }

    public int getItemType() {
        return itemType;
    }
}
