package com.ks.kaishustory.bean.storyplayer;

import java.io.Serializable;
import java.util.*;

public class StoryPlayerColumn implements Serializable {
    public int columnid;
    public String entrypoint;
    public boolean hascolumncard;
    public int saletime;
    public StoryPlayerColumn() {
    }
}
