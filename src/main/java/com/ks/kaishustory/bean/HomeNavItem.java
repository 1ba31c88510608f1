/*
 * A serializable nav entry: a name and an id kept as a string.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;

public class HomeNavItem implements Serializable {
    public String name;
    public String navid;
}
