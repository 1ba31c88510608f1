package com.ks.kaishustory.homepage.data.protocol;

import java.io.Serializable;

public class GoodsCommentData implements Serializable {
    public String list;
}
