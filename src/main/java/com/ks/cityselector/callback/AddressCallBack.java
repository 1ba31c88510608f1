/*
 * Receives the province, city or district the user picks, one method per level.
 */
package com.ks.cityselector.callback;

import com.ks.cityselector.entity.AddressListBean;

/**
 * 省、市、区选中回调
 */
public interface AddressCallBack {

    void selectProvince(AddressListBean province);

    void selectCity(AddressListBean city);

    void selectDistrict(AddressListBean district);
}
