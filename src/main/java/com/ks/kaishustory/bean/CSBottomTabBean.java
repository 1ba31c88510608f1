package com.ks.kaishustory.bean;

import java.io.Serializable;

public class CSBottomTabBean implements Serializable {
    public String backImgUrl;
    public String contentImgUrl;
    public String displayName;
    public boolean isCheck;
    public CommonProductsBean product;
    public String type;
    public boolean vipFlag;

    public boolean isVipFlag() {
        return vipFlag;
    }
}
