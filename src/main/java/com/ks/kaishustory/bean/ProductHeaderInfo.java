/*
 * Header flags for a product list: issort and loadallstorycount, both ints that default to 0.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;

public class ProductHeaderInfo implements Serializable {
    public int issort;
    public int loadallstorycount;
}
