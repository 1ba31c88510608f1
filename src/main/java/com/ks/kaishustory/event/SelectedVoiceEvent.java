/*
 * Event carrying the selected voice MediaFile.
 */
package com.ks.kaishustory.event;

import com.ksjgs.app.libmedia.entity.MediaFile;

public class SelectedVoiceEvent {
    public MediaFile voiceFile;

    public SelectedVoiceEvent(MediaFile voiceFile) {
        this.voiceFile = voiceFile;
    }
}
