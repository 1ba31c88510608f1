package com.ks.kaishustory.bean;

import java.io.Serializable;

public class CountBean implements Serializable {
    public String ablum_count;
    public String mmwk_count;
    public String story_count;
}
