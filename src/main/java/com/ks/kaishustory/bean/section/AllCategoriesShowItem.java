package com.ks.kaishustory.bean.section;

import java.io.Serializable;

public class AllCategoriesShowItem implements Serializable {
    public int itemType;

    public int getItemType() {
        return itemType;
    }
}
