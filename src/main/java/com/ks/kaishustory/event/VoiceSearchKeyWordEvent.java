package com.ks.kaishustory.event;

public class VoiceSearchKeyWordEvent {
    public String keyWord;
    public int startType;
}
