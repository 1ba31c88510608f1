package com.ks.kaishustory.bean;

import java.io.Serializable;
import java.util.*;

public class HlsToken implements Serializable {
    public String videoUrl;
    public String voiceUrl;
    public HlsToken() {
    }
    public String getVideoUrl() {
        return videoUrl;
    }
    public String getVoiceUrl() {
        return voiceUrl;
    }
}
