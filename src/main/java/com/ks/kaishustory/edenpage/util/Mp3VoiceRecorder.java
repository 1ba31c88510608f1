/*
 * Wraps an MP3Recorder that writes to a timestamped file under the app's external cache directory.
 * realRecording creates the file and starts recording, and when a Handler is set it polls volume
 * levels on a background thread. stopRecoding ends the recording and reports elapsed whole seconds
 * or INVALID_FILE, while discardRecording stops it and deletes the file. The isRecording flag is
 * shared with the polling thread and ends its loop. startRecording puts a permission check in
 * front of realRecording.
 */
package com.ks.kaishustory.edenpage.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import com.czt.mp3recorder.MP3Recorder;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.pages.photopicker.utils.PermissionsUtils;
import com.ks.kaishustory.utils.DeviceUtils;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.ToastUtil;

import java.io.File;
import java.io.IOException;
import java.util.Date;

/**
 * 类描述：mp3格式录音
 */
public class Mp3VoiceRecorder {
    static {
        // Loads the native library named ksmp3lame once, when the class is first initialized.
        System.loadLibrary("ksmp3lame");
    }

    private MP3Recorder recorder = null;

    private long startTime;
    private String voiceFileName = null;
    private String voiceFilePath = null;
    private File file;
    private boolean isRecording = false;
    //回调显示麦克风状态
    private Handler mHandler;

    public Mp3VoiceRecorder() {
    }

    public Mp3VoiceRecorder(Handler mHandler) {
        this.mHandler = mHandler;
    }


    public String startRecording(String userPrefix, Context context) {
        if (context != null && context instanceof Activity) {
            // An Activity passed in is cast to KSAbstractActivity, which supplies
            // requestPermission.
            KSAbstractActivity activity = (KSAbstractActivity) context;
            PermissionsUtils.checkWriteStoragePermission(activity);
            // Records at once only when both the microphone and storage permissions are granted;
            // otherwise recording starts from the grant callback.
            boolean checkPermission = DeviceUtils.checkPermission(context, Manifest.permission.RECORD_AUDIO) & DeviceUtils.checkPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (checkPermission) {
                realRecording(userPrefix, context);
            } else {
                activity
                        .requestPermission(mPermissions -> {
                                    realRecording(userPrefix, context);
                                },
                                null,
                                null,
                                new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE});
            }
        } else {
            ToastUtil.showMessage("上下文错误");
        }
        // Returns an empty string whether recording started, was deferred or the context was
        // rejected.
        return "";
    }

    public void realRecording(String userPrefix, Context context) {
        try {
            // Releases any earlier recorder before a new one opens the next file.
            if (recorder != null) {
                recorder.release();
                recorder = null;
            }
            // The name must be built before the path, because the path appends voiceFileName.
            voiceFileName = getVoiceFileName(userPrefix);
            voiceFilePath = getVoiceFilePath(context);
            file = new File(voiceFilePath);
            if (!file.exists()) {
                file.createNewFile();
            }
            recorder = new MP3Recorder(file);
            isRecording = true;
            recorder.start();

        } catch (IOException e) {
            // Creation failures are only logged; the method still goes on to set startTime.
            e.printStackTrace();
        }

        if (mHandler != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        while (isRecording) {
                            Message msg = new Message();
                            // Maps raw volume to a level, e.g. 1500 gives (1500-500)/200 = 5 and
                            // 300 gives -1. A level is sent every 80 ms until isRecording turns
                            // false.
                            msg.what = ((recorder.getRealVolume()) - 500) / 200;
                            mHandler.sendMessage(msg);
                            SystemClock.sleep(80);
                        }
                    } catch (Exception e) {
                        LogUtil.e(e.toString());
                    }
                }
            }).start();
        }
        //计时（用于计算录音时长）
        startTime = new Date().getTime();
        LogUtil.e("start voice recording to file:" + file.getAbsolutePath());
    }

    /**
     * 停止录音并删除录音文件
     */
    public void discardRecording() {
        // Does nothing, not even clearing isRecording, when no recorder exists.
        if (recorder != null) {
            try {
                recorder.stop();
                recorder.release();
                recorder = null;
                //停止录音会自动保存录音，此时删除这个文件
                if (file != null && file.exists() && !file.isDirectory()) {
                    file.delete();
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            isRecording = false;
        }
    }

    public int stopRecoding() {
        int result = 0;
        if (recorder != null) {
            // Cleared first so that the volume polling thread leaves its loop.
            isRecording = false;
            recorder.stop();
            recorder.release();
            recorder = null;
            if (file == null || !file.exists() || !file.isFile()) {
                return INVALID_FILE;
            }

            // An empty file is deleted and reported as invalid.
            if (file.length() == 0) {
                file.delete();
                return INVALID_FILE;
            }
            //返回秒
            int seconds = (int) (new Date().getTime() - startTime) / 1000;
            LogUtil.e("voice recording finished. seconds:" + seconds + " file length:" + file.length());
            result = seconds;
        }

        // Returns 0 when no recorder was active.
        return result;
    }

    //录音文件无效
    public static final int INVALID_FILE = -1011;


    /**
     * 生成名称
     */
    private String getVoiceFileName(String userPrefix) {
        return userPrefix + System.currentTimeMillis() + ".mp3";
    }

    /**
     * 生成本地路径
     */
    private String getVoiceFilePath(Context context) {
        File destDir = new File(context.getExternalCacheDir() + "/voice_toupload");
        if (!destDir.exists()) {
            // mkdir creates only this last directory level, so it depends on the external cache
            // directory already existing.
            destDir.mkdir();
        }
        String path = context.getExternalCacheDir() + "/voice_toupload/" + voiceFileName;
        return path;
    }


    /**
     * 获取需要上传文件的路径
     */
    public String getUploadPath() {
        // Returns null when there is no file or it is empty, which includes a file already deleted
        // by stopRecoding or discardRecording.
        if (file == null || file.length() <= 0) {
            return null;
        }
        return file.getAbsolutePath();
    }

    /**
     * 获取语音文件的名字
     */
    public String getVoiceName() {
        return voiceFileName;
    }


    public boolean isRecording() {
        return isRecording;
    }
}
