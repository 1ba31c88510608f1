package com.ks.kaishustory.model;

import java.io.Serializable;

public class SongInfo implements Serializable {
    private int duration;
    private String displayName;
    private String fileExt;
    private int playProgress;
    private int type;
    private String sid;
    private String title;
    private String singer;
    private String kscUrl;
    private String origalFilePath;
    private String bgFilePath;

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setFileExt(String fileExt) {
        this.fileExt = fileExt;
    }

    public int getPlayProgress() {
        return playProgress;
    }

    public void setPlayProgress(int playProgress) {
        this.playProgress = playProgress;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSinger() {
        return singer;
    }

    public void setSinger(String singer) {
        this.singer = singer;
    }

    public String getKscUrl() {
        return kscUrl;
    }

    public void setKscUrl(String kscUrl) {
        this.kscUrl = kscUrl;
    }

    public String getOrigalFilePath() {
        return origalFilePath;
    }

    public void setOrigalFilePath(String origalFilePath) {
        this.origalFilePath = origalFilePath;
    }

    public String getBgFilePath() {
        return bgFilePath;
    }

    public void setBgFilePath(String bgFilePath) {
        this.bgFilePath = bgFilePath;
    }
}
