package com.ks.kaishustory.bean;

import java.io.Serializable;
import java.util.*;

public class PayResultCampInfo implements Serializable {
    public boolean OK;
    public int errcode;
    public int hasGroupWechat;
    public PayResultCampInfo() {
    }
    public boolean isOK() {
        return OK;
    }
    public int getHasGroupWechat() {
        return hasGroupWechat;
    }
}
