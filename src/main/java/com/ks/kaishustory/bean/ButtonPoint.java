/*
 * Holds a contentid, a contenttype and a link, with no behavior.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;

public class ButtonPoint implements Serializable {
    public int contentid;
    public String contenttype;
    public String link;
}
