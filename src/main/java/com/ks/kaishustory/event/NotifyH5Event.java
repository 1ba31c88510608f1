/*
 * Event carrying an event type string, read through a getter.
 */
package com.ks.kaishustory.event;

public class NotifyH5Event {
    private String eventType;

    public NotifyH5Event(String eventType) {
        this.eventType = eventType;
    }

    public String getEventType() {
        return eventType;
    }
}
