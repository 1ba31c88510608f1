/*
 * Minimal product record: a long id with its member price and sale price as doubles.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;

public class MallProduct implements Serializable {
    public long id;
    public double memberPrice;
    public double salePrice;
}
