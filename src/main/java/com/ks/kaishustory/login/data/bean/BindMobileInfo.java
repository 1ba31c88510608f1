package com.ks.kaishustory.login.data.bean;

import java.io.Serializable;

public class BindMobileInfo implements Serializable {
    private String bindMobileText;

    public String getBindMobileText() {
        return bindMobileText;
    }

    public void setBindMobileText(String bindMobileText) {
        this.bindMobileText = bindMobileText;
    }
}
