package com.ks.kaishustory.login.data.bean;

import java.io.Serializable;

public class BindInfo implements Serializable {
    private String registeGuideModel;
    private int wechatBinded;
    private int phoneBinded;

    public String getRegisteGuideModel() {
        return registeGuideModel;
    }

    public int getWechatBinded() {
        return wechatBinded;
    }

    public int getPhoneBinded() {
        return phoneBinded;
    }
}
