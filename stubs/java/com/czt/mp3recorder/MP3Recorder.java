// Stand-in for mp3recorder's MP3Recorder (com.czt.mp3recorder), whose native MP3 encoder this host hasn't
// and no served package replaces: this plain stand-in records the microphone through AudioRecord as the app's
// own recordfunction.mp3.MP3Recorder does, and keeps the take as 16-bit PCM in the target file, unencoded.
package com.czt.mp3recorder;

import java.io.File;

public class MP3Recorder extends com.ks.kaishustory.recordfunction.mp3.MP3Recorder {

    public MP3Recorder(File recordFile) {
        super(recordFile);
    }

    /**
     * The take's mean amplitude (0 to 32767), back from the app recorder's level of 6 dB steps.
     */
    public int getRealVolume() {
        return getVolume() == 0 ? 0 : (int) Math.pow(10, getVolume() * 6 / 20.0);
    }

    public void release() {
        stop();
    }
}
