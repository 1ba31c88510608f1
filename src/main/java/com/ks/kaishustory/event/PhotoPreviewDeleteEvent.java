package com.ks.kaishustory.event;

import com.ksjgs.app.libmedia.entity.MediaFile;

public class PhotoPreviewDeleteEvent {
    public MediaFile mediaFile;
    public String position;
}
