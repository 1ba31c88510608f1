/*
 * Carries a MediaFile in a public field that no constructor sets, so callers assign it directly.
 */
package com.ks.kaishustory.event;

import com.ksjgs.app.libmedia.entity.MediaFile;

public class VideoPreviewDeleteEvent {
    public MediaFile mediaFile;
}
