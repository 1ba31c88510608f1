package com.ks.kaishustory.bean;

import java.io.Serializable;
import java.util.*;

public class TagGroupBeanData implements Serializable {
    public List<TagGroupBean> list;
    public TagGroupBeanData() {
    }
}
