/*
 * Serializable value holder for an integer action code and a string parameter array; it has no
 * logic, and params stays null until set.
 */
package com.ks.kaishustory.edenpage.data.protocol;

import java.io.Serializable;

public class BinderAction implements Serializable {
    private int action;
    private String[] params;

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public String[] getParams() {
        return params;
    }

    public void setParams(String[] params) {
        this.params = params;
    }
}
