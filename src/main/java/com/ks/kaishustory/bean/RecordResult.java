/*
 * Holds a recording result: the URL of the audio and an int error code, read and written through
 * plain accessors.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;

public class RecordResult implements Serializable {
    public String audiourl;
    public int errcode;

    public String getAudiourl() {
        return audiourl;
    }

    public int getErrcode() {
        return errcode;
    }

    public void setAudiourl(String audiourl) {
        this.audiourl = audiourl;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }
}
