/*
 * Static entry points for the recording screen. Start and stop delegate to the shared
 * RecorderEngine. StopVoice stops short-voice playback. clearRecordNoUseFile deletes earlier files
 * with the record prefix from one bandu item's directory.
 */
package com.ks.kaishustory.recordfunction;

import com.ks.kaishustory.recordfunction.Interface.VoiceRecorderOperateInterface;
import com.ks.kaishustory.request.BanduRecordFileDirUtil;
import com.ks.kaishustory.shortvoice.ShortVoicePlayManager;

import java.io.File;

/**
 * 录音界面用的录音操作
 */
public class VoiceFunction {

    /**
     * 每次录音的文件名前缀，见 RecordIngActivity
     */
    private static final String RECORD_FILE_PREFIX = "childRecordPcm_";

    public static void StartRecordVoice(String pcmPath, VoiceRecorderOperateInterface operate) {
        RecorderEngine.getInstance().startRecordVoice(pcmPath, operate);
    }

    public static void StopRecordVoice(boolean finish) {
        RecorderEngine.getInstance().stopRecordVoice(finish);
    }

    /**
     * 开始录音前停下正在播放的语音，免得录进去
     */
    public static void StopVoice() {
        if (ShortVoicePlayManager.isPlaying) {
            ShortVoicePlayManager.stopPlayVoice();
        }
    }

    /**
     * 删掉这个伴读之前录下的、没有用上的录音
     */
    public static void clearRecordNoUseFile(int banduId, int voiceType) {
        // The directory path comes from BanduRecordFileDirUtil for this banduId and voiceType.
        // listFiles returns null when the path is missing or is not a directory, and then nothing
        // is deleted.
        File dir = new File(BanduRecordFileDirUtil.createRecordItemDir(null, banduId, voiceType));
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Only names that start with the prefix are removed. The result of delete is ignored,
            // so a file that cannot be deleted stays without notice.
            if (file.getName().startsWith(RECORD_FILE_PREFIX)) {
                file.delete();
            }
        }
    }
}
