package com.ks.kaishustory.bean;

import java.io.Serializable;
import java.util.*;

public class RankListData implements Serializable {
    public RankListData() {
    }
    public static class ListBean implements Serializable {
        public int contenttype;
        public CommonProductsBean product;
        public StoryBean story;
        public ListBean() {
    }
    }
}
