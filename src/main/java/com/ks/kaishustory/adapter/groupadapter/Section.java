/*
 * Holds one group header. The name is fixed at construction, while the expanded flag and the other
 * display fields are public and set directly by callers.
 */
package com.ks.kaishustory.adapter.groupadapter;

/**
 * 分组列表的组头
 */
public class Section {

    private final String name;

    public boolean isExpanded;
    public boolean isQidai;
    public int moduleid;
    public int stageId;
    public int loadstorycount;
    public int prestorycount;
    public String bgurl;
    public String bgcolor;
    public String iconurl;
    public String description;

    public Section(String name, boolean isExpanded) {
        this.name = name;
        this.isExpanded = isExpanded;
    }

    public String getName() {
        return name;
    }
}
