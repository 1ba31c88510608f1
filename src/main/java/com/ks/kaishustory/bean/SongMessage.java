/*
 * Pairs a song with an int action type and an int progress. The three constants LRCTYPELRC,
 * PLAYMUSIC and SEEKTOMUSIC hold 1, 2 and 3.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;

public class SongMessage implements Serializable {
    public static final int LRCTYPELRC = 1;
    public static final int PLAYMUSIC = 2;
    public static final int SEEKTOMUSIC = 3;
    public int progress;
    public SongInfo songInfo;
    public int type;

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setSongInfo(SongInfo songInfo) {
        this.songInfo = songInfo;
    }

    /**
     * No check is made, so type can hold any int, not only the three constants.
     */
    public void setType(int type) {
        this.type = type;
    }
}
