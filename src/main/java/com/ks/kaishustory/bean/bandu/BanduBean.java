/*
 * Record of one bandu item: ids, names, image and icon URLs, ranking, score, record total and a
 * list of Voice entries. Alongside these sit file path fields and currentVoiceType, which are
 * filled through setters. getComposeFilePath derives a second path from pcmFilePath, so the two
 * stay linked: changing the PCM path moves the compose path. Most fields have getters, but
 * currentVoiceType, banchangid and pcmFilePath have none.
 */
package com.ks.kaishustory.bean.bandu;

import java.io.Serializable;
import java.util.List;

public class BanduBean implements Serializable {
    public int banchangid;
    public int banduid;
    /**
     * Path fields that can be written through setters, unlike most other fields here.
     */
    public String bgvoiceurlFilePath;
    public String btngifurl;
    public String btniconurl;
    /**
     * Written through setCurrentVoiceType. With no getter, readers use the field directly.
     */
    public int currentVoiceType;
    public String iconurl;
    public String kscurlFilePath;
    public String name;
    public String orivoiceurlFilePath;
    public String pcmFilePath;
    public int ranking;
    public int recordtotal;
    public int score;
    public String startimgurl;
    public String subhead;
    public String tipimgurl;
    /**
     * Per-voice entries. The list stays null until filled.
     */
    public List<BanduBean.Voice> voices;

    public int getBanduid() {
        return banduid;
    }

    public String getBgvoiceurlFilePath() {
        return bgvoiceurlFilePath;
    }

    public String getBtngifurl() {
        return btngifurl;
    }

    public String getBtniconurl() {
        return btniconurl;
    }

    /**
     * The recording screen sets the take's PCM path and mixes the take into the file beside it, .pcm turned into .aac.
     */
    public String getComposeFilePath() {
        // String.replace swaps every occurrence, not only the ending. So "rec/take.pcm" gives
        // "rec/take.aac", while "a.pcm/b.pcm" gives "a.aac/b.aac". A null PCM path yields null, so
        // call this only after setPcmFilePath.
        return pcmFilePath == null ? null : pcmFilePath.replace(".pcm", ".aac");
    }

    public String getIconurl() {
        return iconurl;
    }

    public String getKscurlFilePath() {
        return kscurlFilePath;
    }

    public String getName() {
        return name;
    }

    public String getOrivoiceurlFilePath() {
        return orivoiceurlFilePath;
    }

    public int getRanking() {
        return ranking;
    }

    public int getRecordtotal() {
        return recordtotal;
    }

    public int getScore() {
        return score;
    }

    public String getStartimgurl() {
        return startimgurl;
    }

    public String getSubhead() {
        return subhead;
    }

    public String getTipimgurl() {
        return tipimgurl;
    }

    public List<BanduBean.Voice> getVoices() {
        return voices;
    }

    public void setBanduid(int banduid) {
        this.banduid = banduid;
    }

    public void setBgvoiceurlFilePath(String bgvoiceurlFilePath) {
        this.bgvoiceurlFilePath = bgvoiceurlFilePath;
    }

    public void setBtniconurl(String btniconurl) {
        this.btniconurl = btniconurl;
    }

    public void setCurrentVoiceType(int currentVoiceType) {
        this.currentVoiceType = currentVoiceType;
    }

    public void setKscurlFilePath(String kscurlFilePath) {
        this.kscurlFilePath = kscurlFilePath;
    }

    public void setOrivoiceurlFilePath(String orivoiceurlFilePath) {
        this.orivoiceurlFilePath = orivoiceurlFilePath;
    }

    /**
     * getComposeFilePath derives its result from this value on each call.
     */
    public void setPcmFilePath(String pcmFilePath) {
        this.pcmFilePath = pcmFilePath;
    }

    public void setRanking(int ranking) {
        this.ranking = ranking;
    }

    public void setScore(int score) {
        this.score = score;
    }

    /**
     * One voice variant: background, ksc and original URLs, a name, a long duration and an int
     * voicetype, each read through a getter.
     */
    public static class Voice implements Serializable {
        public String bgvoiceurl;
        public long duration;
        public String kscurl;
        public String name;
        public String orivoiceurl;
        public int voicetype;

        public String getBgvoiceurl() {
            return bgvoiceurl;
        }

        public long getDuration() {
            return duration;
        }

        public String getKscurl() {
            return kscurl;
        }

        public String getOrivoiceurl() {
            return orivoiceurl;
        }

        public int getVoicetype() {
            return voicetype;
        }
    }
}
