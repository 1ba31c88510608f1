/*
 * Holds the category list, which its getter returns as stored and which is null when unset.
 */
package com.ks.kaishustory.bean.shopping;

import java.io.Serializable;
import java.util.List;

public class ShoppingCategoryData implements Serializable {
    public List<ShoppingCategoryBean> categoryList;

    public List<ShoppingCategoryBean> getCategoryList() {
        return categoryList;
    }
}
