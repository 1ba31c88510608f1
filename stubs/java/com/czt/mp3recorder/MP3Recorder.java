// Stand-in for mp3recorder's MP3Recorder (com.czt.mp3recorder). Its work is the microphone and a native MP3
// encoder, neither of which this host has: this plain stand-in creates the target file on start, reports no
// volume, and keeps the recording state so the app's recorder runs through start, stop and release.
package com.czt.mp3recorder;

import java.io.File;
import java.io.IOException;

public class MP3Recorder {

    private final File recordFile;
    private boolean recording;

    public MP3Recorder(File recordFile) {
        this.recordFile = recordFile;
    }

    public void start() throws IOException {
        if (recording) {
            return;
        }
        File dir = recordFile.getParentFile();
        if (dir != null) {
            dir.mkdirs();
        }
        recordFile.createNewFile();
        recording = true;
    }

    public int getRealVolume() {
        return 0;
    }

    public void stop() {
        recording = false;
    }

    public void release() {
        recording = false;
    }
}
