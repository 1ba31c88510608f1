/*
 * Event carrying a selected MediaFile list, stored as given.
 */
package com.ks.kaishustory.event;

import com.ksjgs.app.libmedia.entity.MediaFile;
import java.util.List;

public class SelectedVideoEvent {
    public List<MediaFile> photoList;

    public SelectedVideoEvent(List<MediaFile> photoList) {
        this.photoList = photoList;
    }
}
