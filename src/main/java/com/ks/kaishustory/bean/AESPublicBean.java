/*
 * Holds the data, errcode and errmsg of a response parsed from JSON, plus a nested result of the
 * same type.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;

public class AESPublicBean implements Serializable {
    public String data;
    public int errcode;
    public String errmsg;
    public AESPublicBean result;

    /**
     * Returns null for empty or invalid JSON text, as BeanParseUtil.parse does.
     */
    public static AESPublicBean parse(String respond) {
        return BeanParseUtil.parse(respond, AESPublicBean.class);
    }
}
