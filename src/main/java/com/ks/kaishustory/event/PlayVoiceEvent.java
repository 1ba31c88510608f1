package com.ks.kaishustory.event;

public class PlayVoiceEvent {
    public boolean isPlaying;
}
