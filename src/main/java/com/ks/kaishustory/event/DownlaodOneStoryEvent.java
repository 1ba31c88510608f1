package com.ks.kaishustory.event;

public class DownlaodOneStoryEvent {
    public CharSequence downloadId;
    public String url;
}
