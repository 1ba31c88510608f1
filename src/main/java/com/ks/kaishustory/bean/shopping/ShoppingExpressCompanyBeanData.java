/*
 * One carrier entry; it holds only the carrier's display name.
 */
package com.ks.kaishustory.bean.shopping;

import java.io.Serializable;

public class ShoppingExpressCompanyBeanData implements Serializable {
    public String expressCompanyName;

    public String getExpressCompanyName() {
        return expressCompanyName;
    }
}
