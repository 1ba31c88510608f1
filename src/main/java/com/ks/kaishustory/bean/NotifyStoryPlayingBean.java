package com.ks.kaishustory.bean;

import java.io.Serializable;
import java.util.*;

public class NotifyStoryPlayingBean implements Serializable {
    public boolean isfavour;
    public NotifyStoryPlayingBean() {
    }
}
