/*
 * Event carrying the MediaFile to delete from the preview.
 */
package com.ks.kaishustory.event;

import com.ksjgs.app.libmedia.entity.MediaFile;

public class PhotoPreviewDeleteEvent {
    public MediaFile mediaFile;
    public int position;

    /**
     * position is not set here and stays 0 unless assigned.
     */
    public PhotoPreviewDeleteEvent(MediaFile mediaFile) {
        this.mediaFile = mediaFile;
    }
}
