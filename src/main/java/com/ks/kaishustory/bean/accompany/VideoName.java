/*
 * Video entry with a section id, title and URL. selected is the only field with a setter.
 */
package com.ks.kaishustory.bean.accompany;

import java.io.Serializable;

public class VideoName implements Serializable {
    public int sectionId;
    public String title;
    public String videoUrl;
    public boolean selected;

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
