/*
 * A serializable entry pairing a story id with a repeat count, both kept as strings and stored by
 * the setters without parsing.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;

public class CreatAblumListItemBean implements Serializable {
    public String repeatcount;
    public String storyid;

    public void setRepeatcount(String repeatcount) {
        this.repeatcount = repeatcount;
    }

    public void setStoryid(String storyid) {
        this.storyid = storyid;
    }
}
