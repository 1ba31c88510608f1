package com.ks.kaishustory.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class LipinShopBean implements Serializable, MultiItemEntity {
    public int itemType;
    public CommonProductsBean listenItem;
    public int showmore;
    public int spanSize;
    public String title;

    public LipinShopBean() {
    }

    public LipinShopBean(CommonProductsBean arg0, int arg1) {
    }

    public int getItemType() {
        return itemType;
    }

    public int getSpanSize() {
        return spanSize;
    }
}
