package com.ks.kaishustory.event;

public class CommentReplyEvent {
    public String replyItem;
    public View itemView;
    public int position;
}
