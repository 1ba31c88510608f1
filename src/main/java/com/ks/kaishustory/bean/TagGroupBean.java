package com.ks.kaishustory.bean;

import java.io.Serializable;
import java.util.*;

public class TagGroupBean implements Serializable {
    public String name;
    public List<TagBean> taglist;
    public TagGroupBean() {
    }
    public String getName() {
        return name;
    }
    public List<TagBean> getTaglist() {
        return taglist;
    }
}
