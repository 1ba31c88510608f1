/*
 * Reply carrying a count and a flag on top of the PublicUseBean base, read through plain getters.
 */
package com.ks.kaishustory.bean.shopping;

import com.ks.kaishustory.bean.PublicUseBean;

public class ShoppingPublicUseBeanString extends PublicUseBean<ShoppingPublicUseBeanString> {
    public int count;
    public boolean flag;

    public int getCount() {
        return count;
    }

    public boolean isFlag() {
        return flag;
    }
}
