package com.ks.kaishustory.bean.accompany;

import java.io.Serializable;
import java.util.*;

public class VideoName implements Serializable {
    public boolean selected;
    public VideoName() {
    }
    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
