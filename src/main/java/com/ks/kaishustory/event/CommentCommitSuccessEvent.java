/*
 * Event carrying the committed Comment, passed in through the constructor.
 */
package com.ks.kaishustory.event;

import com.ks.kaishustory.bean.Comment;

public class CommentCommitSuccessEvent {
    public Comment mStoryComment;

    public CommentCommitSuccessEvent(Comment mStoryComment) {
        this.mStoryComment = mStoryComment;
    }
}
