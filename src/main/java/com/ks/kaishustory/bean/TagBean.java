/*
 * Tag with an id, a display name and a checked flag.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;

public class TagBean implements Serializable {
    public boolean ischecked;
    public String tagid;
    public String tagname;

    /**
     * The two-argument constructor sets id and name and leaves ischecked false.
     */
    public TagBean() {
    }

    public TagBean(String tagid, String tagname) {
        this.tagid = tagid;
        this.tagname = tagname;
    }

    /**
     * ischecked has no setter, so callers change it by writing the public field.
     */
    public boolean getIschecked() {
        return ischecked;
    }

    public String getTagid() {
        return tagid;
    }

    public String getTagname() {
        return tagname;
    }

    public void setTagid(String tagid) {
        this.tagid = tagid;
    }

    public void setTagname(String tagname) {
        this.tagname = tagname;
    }
}
