package com.ks.kaishustory.bean;

import java.io.Serializable;
import java.util.*;

public class GoodsCommentData extends PublicUseBean<GoodsCommentData> {
    public ArrayList<Comment> list;
    public GoodsCommentData() {
    }
    public static GoodsCommentData parse(String respond) {
        return BeanParseUtil.parse(respond, GoodsCommentData.class);
    }
}
