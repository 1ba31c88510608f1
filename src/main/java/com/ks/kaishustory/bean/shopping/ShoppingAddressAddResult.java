/*
 * Holds an int addressId on top of PublicUseBean, which is parameterized with this class itself.
 */
package com.ks.kaishustory.bean.shopping;

import com.ks.kaishustory.bean.PublicUseBean;

public class ShoppingAddressAddResult extends PublicUseBean<ShoppingAddressAddResult> {
    public int addressId;

    public int getAddressId() {
        return addressId;
    }
}
