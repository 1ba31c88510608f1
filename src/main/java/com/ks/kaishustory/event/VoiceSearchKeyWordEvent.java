/*
 * Pairs a search keyword with an int start type, both public fields set by the constructor.
 */
package com.ks.kaishustory.event;

public class VoiceSearchKeyWordEvent {
    public String keyWord;
    public int startType;

    public VoiceSearchKeyWordEvent(String keyWord, int startType) {
        this.keyWord = keyWord;
        this.startType = startType;
    }
}
