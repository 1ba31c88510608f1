package com.ks.kaishustory.coursepage.data.bean;

import com.ks.kaishustory.coursepage.data.bean.trainingcamp.MyAddressInfo;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.MyAddressInfo.MyAddress;

public interface ShippingAddressVerifyInterface {

    void setAddressInfo(MyAddressInfo.MyAddress addressInfo);
}
