package com.ks.kaishustory.bean;

import java.io.Serializable;
import java.util.*;

public class StoryDownLoadBean implements Serializable {
    public StoryDownLoadBean() {
    }
}
