/*
 * Holds the cart item list and an int ifPre, both exposed through getters.
 */
package com.ks.kaishustory.bean.shopping;

import java.io.Serializable;
import java.util.List;

public class ShoppingCartDetailBeanData implements Serializable {
    public List<ShoppingCartItemBean> list;
    public int ifPre;

    public List<ShoppingCartItemBean> getList() {
        return list;
    }

    public int getIfPre() {
        return ifPre;
    }
}
