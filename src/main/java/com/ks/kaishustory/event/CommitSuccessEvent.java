package com.ks.kaishustory.event;

public class CommitSuccessEvent {
    public String jumpToRecord;
    public int contentType;
    public String method;
    public String responseStr;
}
