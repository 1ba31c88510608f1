/*
 * A serializable pair of video and voice urls, read through getters, with no setters or checks.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;

public class HlsToken implements Serializable {
    public String videoUrl;
    public String voiceUrl;

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getVoiceUrl() {
        return voiceUrl;
    }
}
