/*
 * Records a timed voice clip, uploads it through AliOssUploadHelper and reports the outcome to the
 * Cocos2d-x JavaScript side. startRecorder starts an MP3 recording and a one-second countdown.
 * When the countdown passes the requested duration, onFinish stops the recorder and either uploads
 * the file or stores an error code. Every outcome lands in the shared mRecordResult, which
 * getRecordServerAudioUrl serializes on request; only a finished upload also pushes the result to
 * JavaScript.
 */
package com.ks.kaishustory.edenpage.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ks.kaishustory.bean.RecordResult;
import com.ks.kaishustory.utils.AliOssUploadHelper;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.userinfocenter.UserInfoCenterBridge;
import com.ksjgs.app.libmedia.entity.MediaFile;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class GameRecordVoiceHelper {

    private final String TAG = "GameRecordVoiceHelper";

    /**
     * Holds the latest outcome: errcode 0 with the uploaded URL on success, 5000 for a too-short,
     * invalid or failed recording or upload, and 4001 when stopping throws. It is created lazily
     * by checkRecordResult.
     */
    private RecordResult mRecordResult;   //录音结果

    private Mp3VoiceRecorder bMp3VoiceRecorder;   //录音管理类

    private AliOssUploadHelper aliOssUploadHelper;

    /**
     * Counts countdown ticks starting from -1, so it always equals the current tick index; it is
     * also sent as the clip duration with the upload.
     */
    private int mTimerSeconds;  //计时时长

    private Disposable mTimerDisposable;

    private String uploadFilePath;
    private String uploadObject;

    private List<MediaFile> uploadAudioList = new ArrayList<>();  //上传的音频源
    private Context mContext;

    //录音文件无效
    public final static int INVALID_FILE = -1011;


    public GameRecordVoiceHelper(Context mContext) {

        this.mContext = mContext;
        aliOssUploadHelper = new AliOssUploadHelper(mContext);
        bMp3VoiceRecorder = new Mp3VoiceRecorder();
    }

    /**
     * Any non-zero errcode blanks the URL before serializing, so a URL from an earlier success is
     * not returned with a failure.
     */
    public String getRecordServerAudioUrl() {
        checkRecordResult();
        //失败了之后不能把webUrl传出去
        if(mRecordResult.getErrcode() != 0){
            mRecordResult.setAudiourl("");
        }
        return JSON.toJSONString(mRecordResult);
    }



    public void setErrcode(int code, String url) {
        checkRecordResult();
        mRecordResult.setErrcode(code);
        mRecordResult.setAudiourl(url);
    }

    private void checkRecordResult() {
        if (mRecordResult == null) {
            mRecordResult = new RecordResult();
        }
    }


    /**
     * Falls back to 0 when the input is null or cannot be parsed, e.g. "12" gives 12 and "abc"
     * gives 0.
     */
    public static int getValue(String value) {
        int result = 0;
        try {
            result = Integer.parseInt(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @SuppressLint("CheckResult")
    public void startRecorder(int duration) {

        if (uploadAudioList != null) {
            uploadAudioList.clear();
        }



        LogUtil.e(TAG, "startRecorder: " + duration);
        if (bMp3VoiceRecorder == null) {
            return;
        }

        // File names come out as the master user id, an underscore, the current millis and ".mp3".
        // This calls realRecording directly, without the permission check that startRecording
        // performs.
        String uploadFilePre = UserInfoCenterBridge.getMasterUserId() + "_";
        bMp3VoiceRecorder.realRecording(uploadFilePre,mContext);

        startTimeDown(duration);

    }


    @SuppressLint("CheckResult")
    private void startTimeDown(int duration) {
        if (mTimerDisposable != null) {
            mTimerDisposable.dispose();
        }
        mTimerSeconds = -1;
        // Emits ticks 0 through duration+1, one second apart, starting at once, and delivers them
        // on the main thread. For duration 10 the ticks are 0..11, and only tick 11 exceeds the
        // duration, so onFinish runs once, about 11 seconds in.
        mTimerDisposable = Observable.intervalRange(0, duration + 2, 0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    mTimerSeconds++;
                    if (aLong > duration) {
                        this.onFinish();
                    }

                    LogUtil.d(TAG, "timeSecond: " + mTimerSeconds + " aLong, "+ aLong+ " duration: "+duration);
                });

    }


    private void handleCommonSendVoice(boolean success) {
        try {

            if (!bMp3VoiceRecorder.isRecording()) {
                return;
            }

            // Yields whole elapsed seconds, 0 for under a second, or INVALID_FILE (-1011) when the
            // file is missing or empty.
            int length = bMp3VoiceRecorder.stopRecoding();


            if (length > 0) {
                uploadFilePath = bMp3VoiceRecorder.getUploadPath();
                uploadObject = bMp3VoiceRecorder.getVoiceName();

                MediaFile mediaFile = new MediaFile();
                mediaFile.path = uploadFilePath;
                mediaFile.name = uploadObject;
                mediaFile.duration = mTimerSeconds;
                // The clip must span at least one tick; with duration 0 the finish tick is 1, so
                // the check still passes.
                if (mTimerSeconds >= 1) {
                    LogUtil.e(TAG, "to upload voice length is " + length);
                    uploadAudioList.add(mediaFile);
                    uploadVoice();
                } else {
                    LogUtil.e(TAG, "说话时间太短，请重录 ");
                    bMp3VoiceRecorder.discardRecording();
                    setErrcode(5000, "");
                }

            } else if (mTimerSeconds < 1) {
                LogUtil.e(TAG, "说话时间太短，请重录 ");
                bMp3VoiceRecorder.discardRecording();
                setErrcode(5000, "");

            } else {
                if (length == INVALID_FILE) {
                    LogUtil.e(TAG, "没有权限");
                    setErrcode(5000, "");
                    bMp3VoiceRecorder.discardRecording();
                } else {
                    setErrcode(5000, "");
                    bMp3VoiceRecorder.discardRecording();
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
            if (mTimerSeconds < 1) {
                LogUtil.e(TAG, "说话时间太短，请重录 ");
            }
            setErrcode(4001, "");
            bMp3VoiceRecorder.discardRecording();
        }
    }


    private void uploadVoice() {
        aliOssUploadHelper.upload(uploadAudioList, MediaFile.audio, new AliOssUploadHelper.UploadListener() {
            @Override
            public void uploadSuccess(List<MediaFile> list) {
                LogUtil.e(TAG, "uploadSuccess: " + list.size());
                for (MediaFile mediaFile : list) {

                    LogUtil.e(TAG, "name: " + mediaFile.name + " path: " + mediaFile.path + " uploaduri: " + mediaFile.uploaduri + " uploadPath: " + mediaFile.uploadPath);
                    String webUrl = mediaFile.uploaduri;
                    // An empty returned URI counts as a failure even inside the success callback.
                    // On success the local file is deleted.
                    if (!TextUtils.isEmpty(mediaFile.uploaduri)) {
                        setErrcode(0, webUrl);
                        if(bMp3VoiceRecorder!=null){
                            bMp3VoiceRecorder.discardRecording();
                        }
                    } else {
                        setErrcode(5000, webUrl); //上传失败
                    }

                    // The JSON is built by hand and placed inside a single-quoted JavaScript
                    // string literal, so it depends on the URL containing no single quote.
                    String result = "{\"errcode\": " + mRecordResult.getErrcode() + ", \"audiourl\":\"" + mRecordResult.getAudiourl() + "\"}";
                    LogUtil.e(TAG, "音频录制完成 " + (mRecordResult != null ? mRecordResult.getErrcode() : 0) + " result " + result);


                    ((Cocos2dxActivity) mContext).runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            // evalString is run through runOnGLThread, which requires mContext to
                            // be a Cocos2dxActivity.
                            Cocos2dxJavascriptJavaBridge.evalString("require(\"NativeUtil\").checkNativeToJavascriptCallback(\'" + result + "\')");
                        }
                    });

                }
            }

            @Override
            public void uploadFailed(List<MediaFile> list) {
                LogUtil.e(TAG, "uploadFailed: " + list.size());

                // A failure stores 5000 but sends nothing to JavaScript; the result is only
                // visible through getRecordServerAudioUrl.
                setErrcode(5000, "");
            }

            @Override
            public void uploadThumbSuccess(String s) {
                LogUtil.e(TAG, "uploadThumbSuccess: " + s);
            }
        });
    }


    private void onFinish() {
        LogUtil.e(TAG, "recordAudioUploadOssServer: ");
        handleCommonSendVoice(true);
    }
}
