/*
 * Event carrying whether a voice is currently playing.
 */
package com.ks.kaishustory.event;

public class PlayVoiceEvent {
    public boolean isPlaying;

    public PlayVoiceEvent(boolean isPlaying) {
        this.isPlaying = isPlaying;
    }
}
