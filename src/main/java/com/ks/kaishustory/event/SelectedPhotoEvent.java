/*
 * Event carrying the selected photo MediaFile list, stored as given.
 */
package com.ks.kaishustory.event;

import com.ksjgs.app.libmedia.entity.MediaFile;
import java.util.List;

public class SelectedPhotoEvent {
    public List<MediaFile> photoList;

    public SelectedPhotoEvent(List<MediaFile> photoList) {
        this.photoList = photoList;
    }
}
