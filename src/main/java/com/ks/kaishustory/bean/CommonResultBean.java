package com.ks.kaishustory.bean;

import java.io.Serializable;

public class CommonResultBean implements Serializable {
    public boolean OK;
    public int errcode;

    public boolean isOK() {
        return OK;
    }

    public String message() {
        return null;
    }
}
