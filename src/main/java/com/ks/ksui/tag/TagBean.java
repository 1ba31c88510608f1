/*
 * A serializable tag whose name TagGroup.TagView shows as its text.
 */
package com.ks.ksui.tag;

import java.io.Serializable;

/**
 * 标签
 */
public class TagBean implements Serializable {

    public String tagname;

    public TagBean(String tagname) {
        this.tagname = tagname;
    }
}
