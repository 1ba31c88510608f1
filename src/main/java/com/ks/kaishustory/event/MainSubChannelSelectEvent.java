/*
 * Event carrying a content id set by the constructor.
 */
package com.ks.kaishustory.event;

public class MainSubChannelSelectEvent {
    public int contentId;

    public MainSubChannelSelectEvent(int contentId) {
        this.contentId = contentId;
    }
}
