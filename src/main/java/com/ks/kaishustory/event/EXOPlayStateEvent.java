package com.ks.kaishustory.event;

public class EXOPlayStateEvent {
    public int state;
    public int voiceId;
    public int playUrl;
}
