package com.ks.kaishustory.bean.section;

import java.io.Serializable;
import java.util.*;

public class AllCategoriesShowItem implements Serializable {
    public int itemType;
    public AllCategoriesShowItem() {
    }
    public int getItemType() {
        return itemType;
    }
}
