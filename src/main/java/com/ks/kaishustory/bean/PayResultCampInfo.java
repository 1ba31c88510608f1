/*
 * Payment result holding its own OK flag; isOK returns that field as is and, unlike
 * PublicUseBean.isOK, does not look at errcode.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;

public class PayResultCampInfo implements Serializable {
    public boolean OK;
    public int errcode;
    public int hasGroupWechat;

    public boolean isOK() {
        return OK;
    }

    public int getHasGroupWechat() {
        return hasGroupWechat;
    }
}
