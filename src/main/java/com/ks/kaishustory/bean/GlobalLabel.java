/*
 * A serializable label with a numeric id, a name and a layout id.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;

public class GlobalLabel implements Serializable {
    public int labelid;
    public String labelname;
    public int layoutid;
}
