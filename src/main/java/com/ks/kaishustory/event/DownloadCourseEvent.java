/*
 * Event carrying a list of VideoName entries, stored as given.
 */
package com.ks.kaishustory.event;

import com.ks.kaishustory.bean.accompany.VideoName;
import java.util.List;

public class DownloadCourseEvent {
    public List<VideoName> videoList;

    public DownloadCourseEvent(List<VideoName> videoList) {
        this.videoList = videoList;
    }
}
