package com.ks.kaishustory.bean;

import java.io.Serializable;
import java.util.*;

public class CommentAddBean extends PublicUseBean<CommentAddBean> {
    public Comment storycomment;
    public CommentAddBean() {
    }
    public Comment getStorycomment() {
        return storycomment;
    }
    public static CommentAddBean parse(String respond) {
        return BeanParseUtil.parse(respond, CommentAddBean.class);
    }
}
