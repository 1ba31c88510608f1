package com.ks.kaishustory.login.data.bean;

import java.io.Serializable;

public class BindOrUnBindResult implements Serializable {
    private boolean oK;
    public boolean loginOutFlag;
    public String loginOutText;

    public boolean isOK() {
        return oK;
    }
}
