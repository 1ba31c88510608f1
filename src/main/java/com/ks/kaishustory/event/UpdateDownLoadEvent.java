package com.ks.kaishustory.event;

public class UpdateDownLoadEvent {
    public String story;
}
