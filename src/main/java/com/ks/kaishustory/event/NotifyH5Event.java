package com.ks.kaishustory.event;

public class NotifyH5Event {
    private String eventType;

    public String getEventType() {
        return eventType;
    }
}
