/*
 * Event carrying one string value set by the constructor.
 */
package com.ks.kaishustory.event;

public class NotifyChangeWithParamEvent {
    public String eventValue;

    public NotifyChangeWithParamEvent(String eventValue) {
        this.eventValue = eventValue;
    }
}
