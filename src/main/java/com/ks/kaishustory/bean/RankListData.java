package com.ks.kaishustory.bean;

import java.io.Serializable;

public class RankListData implements Serializable {
    public static class ListBean implements Serializable {
        public int contenttype;
        public CommonProductsBean product;
        public StoryBean story;
    }
}
