/*
 * Serializable bean for the bind-gift info response. It holds a registration guide model string
 * and int flags for WeChat and phone binding, with plain getters and setters.
 */
package com.ks.kaishustory.login.data.bean;

import java.io.Serializable;

public class BindInfo implements Serializable {
    private String registeGuideModel;
    private int wechatBinded;
    private int phoneBinded;

    public String getRegisteGuideModel() {
        return registeGuideModel;
    }

    public void setRegisteGuideModel(String registeGuideModel) {
        this.registeGuideModel = registeGuideModel;
    }

    public int getWechatBinded() {
        return wechatBinded;
    }

    public void setWechatBinded(int wechatBinded) {
        this.wechatBinded = wechatBinded;
    }

    public int getPhoneBinded() {
        return phoneBinded;
    }

    public void setPhoneBinded(int phoneBinded) {
        this.phoneBinded = phoneBinded;
    }
}
