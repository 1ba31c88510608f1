/*
 * One parsed page of comments: the list, a more flag, total_count, pageinfo, storyinfo and a
 * msgStoryCommentInfo comment.
 */
package com.ks.kaishustory.bean;

import java.util.ArrayList;

public class CommentData extends PublicUseBean<CommentData> {
    public ArrayList<Comment> list;
    public boolean more;
    public Comment msgStoryCommentInfo;
    public CommentPageInfo pageinfo;
    public StoryBean storyinfo;
    public int total_count;

    public static CommentData parse(String respond) {
        return BeanParseUtil.parse(respond, CommentData.class);
    }
}
