package com.ks.kaishustory.event;

import com.ksjgs.app.libmedia.entity.MediaFile;

public class SelectedPhotoEvent {
    public Collection<? extends MediaFile> photoList;
}
