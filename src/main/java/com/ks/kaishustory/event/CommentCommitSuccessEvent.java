package com.ks.kaishustory.event;

public class CommentCommitSuccessEvent {
    public String mStoryComment;
}
