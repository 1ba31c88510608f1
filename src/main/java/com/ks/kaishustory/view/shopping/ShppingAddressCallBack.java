/*
 * Reports a city or a district chosen in the address picker; both arrive as the same city info
 * type.
 */
package com.ks.kaishustory.view.shopping;

import com.ks.kaishustory.bean.shopping.ShoppingAddressListDataNew;

/**
 * 收货地址选择：选中城市、区县的回调
 */
public interface ShppingAddressCallBack {
    void selectCity(ShoppingAddressListDataNew.ShoppingCityInfoNew city);

    void selectDistrict(ShoppingAddressListDataNew.ShoppingCityInfoNew district);
}
