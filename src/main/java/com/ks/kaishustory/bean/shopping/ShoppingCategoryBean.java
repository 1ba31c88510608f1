/*
 * A category with a long id, a name and a select flag. Only select has a setter.
 */
package com.ks.kaishustory.bean.shopping;

import java.io.Serializable;

public class ShoppingCategoryBean implements Serializable {
    public long categoryId;
    public String categoryName;
    public boolean select;

    public long getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
