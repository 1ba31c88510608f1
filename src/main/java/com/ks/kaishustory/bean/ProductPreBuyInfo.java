/*
 * Pre-purchase state: the button text and a flag for whether a card package exists.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;

public class ProductPreBuyInfo implements Serializable {
    public String btnText;
    public boolean hasCardPackage;
}
