/*
 * Named group of TagBean entries read through plain getters. taglist stays null until it is set.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;
import java.util.List;

public class TagGroupBean implements Serializable {
    public String name;
    public List<TagBean> taglist;

    public String getName() {
        return name;
    }

    public List<TagBean> getTaglist() {
        return taglist;
    }
}
