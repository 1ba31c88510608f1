package com.ks.kaishustory.bean;

import java.io.Serializable;
import java.util.*;

public class CommentAddnfo extends PublicUseBean<CommentAddnfo> {
    public long replyid;
    public CommentAddnfo() {
    }
    public static CommentAddnfo parse(String respond) {
        return BeanParseUtil.parse(respond, CommentAddnfo.class);
    }
}
