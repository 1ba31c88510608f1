package com.ks.kaishustory.event;

public class MaintabSelectTabEvent {
    public int index;
    public int channelId;
}
