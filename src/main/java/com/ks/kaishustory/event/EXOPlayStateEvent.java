/*
 * Event carrying a voice id and a state; playUrl stays null unless assigned.
 */
package com.ks.kaishustory.event;

public class EXOPlayStateEvent {
    public int state;
    public int voiceId;
    public String playUrl;

    public EXOPlayStateEvent(int voiceId, int state) {
        this.voiceId = voiceId;
        this.state = state;
    }
}
