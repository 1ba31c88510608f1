/*
 * Event carrying a tab index and an optional channel id.
 */
package com.ks.kaishustory.event;

public class MaintabSelectTabEvent {
    public int index;
    public int channelId;

    public MaintabSelectTabEvent(int index) {
        this.index = index;
        // -1 marks that no channel id was given.
        this.channelId = -1;
    }

    /**
     * The arguments run channelId then index, the reverse of the one-argument form's meaning.
     */
    public MaintabSelectTabEvent(int channelId, int index) {
        this.channelId = channelId;
        this.index = index;
    }
}
