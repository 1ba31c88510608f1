/*
 * Serializable holder for the title, link, member price and old price of an item.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;

public class EcProduct implements Serializable {
    public double ecMemberPrice;
    public double ecOldPrice;
    public String ecUrl;
    public String title;
}
