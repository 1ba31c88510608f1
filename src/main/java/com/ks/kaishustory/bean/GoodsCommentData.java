package com.ks.kaishustory.bean;

import java.util.ArrayList;

public class GoodsCommentData extends PublicUseBean<GoodsCommentData> {
    public ArrayList<Comment> list;

    public static GoodsCommentData parse(String respond) {
        return BeanParseUtil.parse(respond, GoodsCommentData.class);
    }
}
