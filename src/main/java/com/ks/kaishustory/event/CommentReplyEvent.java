/*
 * Event carrying the reply target, its view, and a position copied from the item.
 */
package com.ks.kaishustory.event;

import android.view.View;
import com.ks.kaishustory.bean.CommentMsgItem;

public class CommentReplyEvent {
    public CommentMsgItem replyItem;
    public View itemView;
    public int position;

    public CommentReplyEvent(CommentMsgItem replyItem, View itemView) {
        this.replyItem = replyItem;
        this.itemView = itemView;
        // The position comes from replyItem.commentIndex, so replyItem must not be null.
        this.position = replyItem.commentIndex;
    }
}
