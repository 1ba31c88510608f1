/*
 * Event carrying the comment item being replied to and its list position; both are public and
 * mutable.
 */
package com.ks.kaishustory.event;

import com.ks.kaishustory.coursepage.data.bean.trainingcamp.CampCommentMsgItem;

public class CampCommentReplayEvent {
    public CampCommentMsgItem replyItem;
    public int position;

    public CampCommentReplayEvent(CampCommentMsgItem replyItem, int position) {
        this.replyItem = replyItem;
        this.position = position;
    }
}
