package com.ks.kaishustory.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

/**
 * A row of the gift shop: a section title or a product. The page is a grid of FULL_SPAN columns.
 */
public class LipinShopBean implements Serializable, MultiItemEntity {
    public static final int FULL_SPAN = 6;
    public static final int TYPE_TITLE = 20000;
    public static final int TYPE_PRODUCT = 10002;

    public int itemType;
    public CommonProductsBean listenItem;
    public int showmore;
    public int spanSize = FULL_SPAN;
    public String title;

    public LipinShopBean() {
    }

    /**
     * A section title; showmore 1 shows its "more" button.
     */
    public LipinShopBean(String title, int showmore) {
        this.itemType = TYPE_TITLE;
        this.title = title;
        this.showmore = showmore;
    }

    /**
     * A product shown columns to a row.
     */
    public LipinShopBean(CommonProductsBean listenItem, int columns) {
        this.itemType = TYPE_PRODUCT;
        this.listenItem = listenItem;
        this.spanSize = FULL_SPAN / Math.max(1, columns);
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public int getSpanSize() {
        return spanSize;
    }
}
