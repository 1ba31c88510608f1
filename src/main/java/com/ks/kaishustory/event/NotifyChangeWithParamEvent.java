package com.ks.kaishustory.event;

public class NotifyChangeWithParamEvent {
    public String eventValue;
}
