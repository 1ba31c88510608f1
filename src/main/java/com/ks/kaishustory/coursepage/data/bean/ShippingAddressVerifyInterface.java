package com.ks.kaishustory.coursepage.data.bean;

import com.ks.kaishustory.coursepage.data.bean.trainingcamp.MyAddressInfo.MyAddress;
import java.io.Serializable;

public class ShippingAddressVerifyInterface implements Serializable {
    private MyAddress addressInfo;

    public void setAddressInfo(MyAddress addressInfo) {
        this.addressInfo = addressInfo;
    }
}
