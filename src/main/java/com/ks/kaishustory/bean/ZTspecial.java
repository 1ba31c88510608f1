/*
 * Record with an id, name, subhead, cover URL and content count.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;

public class ZTspecial implements Serializable {
    public int contentcount;
    public String coverurl;
    public int id;
    public String name;
    public String subhead;
}
