/*
 * Serializable data for one recording in a work detail response: its author, audio URL and
 * duration, its like total, and a second avatar and nickname pair next to score and ranking
 * strings.
 */
package com.ks.kaishustory.minepage.data.protocol;

import java.io.Serializable;

public class WorksRecordData implements Serializable {

    public int recordid;
    public String userid;
    public String headimgurl;
    public String nickname;
    public int duration;
    public int voicetype;
    public String voicetypename;
    public int type; // 点赞 0  pk 1  1v1 2
    public String headimgurl2;
    public String nickname2;
    public String score;
    public String ranking;
    public int likestotal;
    public String voiceurl;
}
