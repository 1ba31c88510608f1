package com.ks.kaishustory.model;

import java.io.Serializable;

public class SongMessage implements Serializable {
    public static final int LRCTYPELRC = 0;
    public static final int PLAYMUSIC = 0;
    public static final int SEEKTOMUSIC = 0;

    private SongInfo songInfo;
    private int progress;
    private int type;

    public void setSongInfo(SongInfo songInfo) {
        this.songInfo = songInfo;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setType(int type) {
        this.type = type;
    }
}
