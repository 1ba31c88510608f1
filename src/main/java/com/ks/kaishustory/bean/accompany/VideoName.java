package com.ks.kaishustory.bean.accompany;

import java.io.Serializable;

public class VideoName implements Serializable {
    public boolean selected;

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
