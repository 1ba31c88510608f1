/*
 * Holds one song's track data: background and original file paths with their voice file ids, the
 * display name, singer and title, a long duration, a file extension, a URL in kscUrl and a play
 * progress. The class has no logic, only getters and setters, and the two sets are uneven.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;

public class SongInfo implements Serializable {
    public String bgFilePath;
    public int bgVoiceFileId;
    public String displayName;
    public long duration;
    public String fileExt;
    public String kscUrl;
    /**
     * Original and background tracks are kept as separate path and id pairs, so a song can point
     * at two files at once.
     */
    public String origalFilePath;
    public int origalVoiceFileId;
    public int playProgress;
    /**
     * singer and title have getters but no setters, so they are set only through the public
     * fields.
     */
    public String singer;
    public String title;
    public int type;

    public String getBgFilePath() {
        return bgFilePath;
    }

    /**
     * Both voice file ids are likewise read-only through accessors and are set only through the
     * fields.
     */
    public int getBgVoiceFileId() {
        return bgVoiceFileId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public long getDuration() {
        return duration;
    }

    public String getKscUrl() {
        return kscUrl;
    }

    public String getOrigalFilePath() {
        return origalFilePath;
    }

    public int getOrigalVoiceFileId() {
        return origalVoiceFileId;
    }

    public int getPlayProgress() {
        return playProgress;
    }

    public String getSinger() {
        return singer;
    }

    public String getTitle() {
        return title;
    }

    public void setBgFilePath(String bgFilePath) {
        this.bgFilePath = bgFilePath;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    /**
     * fileExt and type have setters but no getters; they are read back only through the fields.
     */
    public void setFileExt(String fileExt) {
        this.fileExt = fileExt;
    }

    public void setKscUrl(String kscUrl) {
        this.kscUrl = kscUrl;
    }

    public void setOrigalFilePath(String origalFilePath) {
        this.origalFilePath = origalFilePath;
    }

    public void setPlayProgress(int playProgress) {
        this.playProgress = playProgress;
    }

    public void setType(int type) {
        this.type = type;
    }
}
