package com.ks.kaishustory.event;

public class MainSubChannelSelectEvent {
    public int contentId;
}
