/*
 * Result record holding a boolean flag and a status string, built on PublicUseBean with itself as
 * the type argument.
 */
package com.ks.kaishustory.bean.shopping;

import com.ks.kaishustory.bean.PublicUseBean;

public class ShoppingCommonResultBean extends PublicUseBean<ShoppingCommonResultBean> {
    public boolean flag;
    public String status;

    public boolean isFlag() {
        return flag;
    }

    public String getStatus() {
        return status;
    }
}
