// Stand-in for HappyPlayer's LyricsLineInfo (com.happy.lyrics): one line of timed lyrics, with its start and end
// times in milliseconds.
package com.happy.lyrics.model;

public class LyricsLineInfo {

    private int startTime;
    private int endTime;
    private String lineLyrics;

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public String getLineLyrics() {
        return lineLyrics;
    }

    public void setLineLyrics(String lineLyrics) {
        this.lineLyrics = lineLyrics;
    }
}
