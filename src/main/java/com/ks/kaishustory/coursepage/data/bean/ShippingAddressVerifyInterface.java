/*
 * Single-method callback that hands a MyAddressInfo.MyAddress to whoever implements it.
 */
package com.ks.kaishustory.coursepage.data.bean;

import com.ks.kaishustory.coursepage.data.bean.trainingcamp.MyAddressInfo;

public interface ShippingAddressVerifyInterface {

    void setAddressInfo(MyAddressInfo.MyAddress addressInfo);
}
