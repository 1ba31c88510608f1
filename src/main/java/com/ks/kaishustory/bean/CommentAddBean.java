/*
 * Holds the storycomment carried by a parsed response. parse returns null when the text is empty
 * or not JSON.
 */
package com.ks.kaishustory.bean;


public class CommentAddBean extends PublicUseBean<CommentAddBean> {
    public Comment storycomment;

    public Comment getStorycomment() {
        return storycomment;
    }

    public static CommentAddBean parse(String respond) {
        return BeanParseUtil.parse(respond, CommentAddBean.class);
    }
}
