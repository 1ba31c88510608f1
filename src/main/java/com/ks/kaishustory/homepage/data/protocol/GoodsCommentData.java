package com.ks.kaishustory.homepage.data.protocol;

import com.ks.kaishustory.bean.Comment;
import java.io.Serializable;
import java.util.List;

public class GoodsCommentData implements Serializable {
    public List<Comment> list;
}
