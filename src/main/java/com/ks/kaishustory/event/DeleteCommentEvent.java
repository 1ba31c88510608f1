/*
 * Event carrying a content id and a list position.
 */
package com.ks.kaishustory.event;

public class DeleteCommentEvent {
    public int contentId;
    public int position;

    public DeleteCommentEvent(int contentId, int position) {
        this.contentId = contentId;
        this.position = position;
    }
}
