package com.ks.kaishustory.bean;

import java.io.Serializable;
import java.util.*;

public class CommonResultBean implements Serializable {
    public boolean OK;
    public int errcode;
    public CommonResultBean() {
    }
    public boolean isOK() {
        return OK;
    }
    public String message() {
        return null;
    }
}
