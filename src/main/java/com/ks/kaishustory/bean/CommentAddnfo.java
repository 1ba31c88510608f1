/*
 * Parses a response carrying a single replyid, kept as a long.
 */
package com.ks.kaishustory.bean;


public class CommentAddnfo extends PublicUseBean<CommentAddnfo> {
    public long replyid;

    public static CommentAddnfo parse(String respond) {
        return BeanParseUtil.parse(respond, CommentAddnfo.class);
    }
}
