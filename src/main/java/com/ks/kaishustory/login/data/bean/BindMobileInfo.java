/*
 * Serializable bean holding a bind-mobile prompt text and a skip flag.
 */
package com.ks.kaishustory.login.data.bean;

import java.io.Serializable;

public class BindMobileInfo implements Serializable {
    private String bindMobileText;
    private boolean skip;

    public String getBindMobileText() {
        return bindMobileText;
    }

    public void setBindMobileText(String bindMobileText) {
        this.bindMobileText = bindMobileText;
    }

    public boolean isSkip() {
        return skip;
    }

    public void setSkip(boolean skip) {
        this.skip = skip;
    }
}
