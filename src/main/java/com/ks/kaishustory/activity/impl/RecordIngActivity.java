/*
 * Runs one read-along recording take: it plays the accompaniment through
 * TwoNoFocusRecordPlayServiceUtil while VoiceFunction records the child's voice into a new PCM
 * file, and it shows lyrics, hit feedback and a progress bar as it goes. initView reads the
 * session from RecordBeginActivity.getStaticBandu(), builds songInfo and reads the accompaniment
 * duration, then either shows the two-step guide dialog or goes straight to luckBoyGoGoGo, which
 * starts playback and recording. When playback reports state 1, the take ends: recording stops,
 * AudioMixProcess turns the PCM into an .aac in the background, and RecordUploadActivity opens.
 * Headset plug, unplug and noisy broadcasts, like the again button, go through reRerecord, which
 * rewinds playback and starts a fresh PCM file. destoryRes guards teardown so it runs once,
 * whether jump or onDestroy reaches it first.
 */
package com.ks.kaishustory.activity.impl;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.media.AudioManager;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.happy.lyrics.model.LyricsLineInfo;
import com.iflytek.audio.AudioMixProcess;
import com.ks.kaishustory.Function.Interface.VoiceRecorderOperateInterface;
import com.ks.kaishustory.Function.Mp3.MP3Recorder;
import com.ks.kaishustory.Function.RecordInitFunction;
import com.ks.kaishustory.Function.RecorderEngine;
import com.ks.kaishustory.Function.VoiceFunction;
import com.ks.kaishustory.R;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.manage.LyricsManage;
import com.ks.kaishustory.model.SongInfo;
import com.ks.kaishustory.model.SongMessage;
import com.ks.kaishustory.recordservice.TwoNoFocusRecordPlayServiceUtil;
import com.ks.kaishustory.request.BanduRecordFileDirUtil;
import com.ks.kaishustory.storyaudioservice.MusicServiceUtil;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.DeviceUtils;
import com.ks.kaishustory.fresco.FrescoUtils;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.LyricsParserUtil;
import com.ks.kaishustory.utils.LyricsUtil;
import com.ks.kaishustory.utils.SPUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.view.BottomPointLyricsView;
import com.ks.kaishustory.view.ManyLineLyricsView;
import com.ks.kaishustory.view.NXHooldeView;
import com.ks.kaishustory.view.RadiationView;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.ViewHolder;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;

import me.drakeet.materialdialog.MaterialDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts both as the playback service's Callback (onProgress, onPlaybackStatusChanged) and as the
 * recorder's VoiceRecorderOperateInterface. Both kinds of callback update the same fields and
 * views.
 */
public class RecordIngActivity extends KSAbstractActivity implements com.ks.kaishustory.storyaudioservice.Callback ,VoiceRecorderOperateInterface  {
    /**
     * Audio parameters are passed as they stand to AudioMixProcess in xunfeiHecheng, together with
     * RecordBufferNum, RecordSampleNum and RecordChannel.
     */
    private final static int RecordSampleRate = 22050;
    private final static int RecordBufferNum = 2;
    private final static int RecordSampleNum = 16;
    private final static int RecordChannel = 1;
    /**
     * Same extension that getComposeVoiceUrl puts in place of ".pcm".
     */
    public final static String RecordHouzhui = ".aac";
    /**
     * Whole seconds recorded, taken from realRecordTime / 1000 in recordVoiceStateChanged;
     * recordVoiceFinish copies it into actualRecordTime.
     */
    private int recordTime;
    /**
     * PCM path of the current take, replaced by createNewChildVoicePcmUrl on every start or
     * restart; the mixed .aac path is derived from it.
     */
    private String recordVoicePcmUrl;
    /**
     * True from the recorder's recordVoiceBegin callback until goRecordSuccessState or
     * goRecordFailState. onPlaybackStatusChanged stops the recorder only while it is set.
     */
    private boolean recordVoiceBegin;
    /**
     * Set while the mixing AsyncTask runs, so that a second xunfeiHecheng call does nothing until
     * onPostExecute clears it.
     */
    private boolean bHecheng;
    /**
     * Reset to 0 on each recordVoiceBegin; recordVoiceFail uses zero versus non-zero to choose
     * between the fail state and the success state.
     */
    private int actualRecordTime;
    /**
     * Built in initView from the bandu's file paths; its duration in ms drives the progress bar,
     * the lyric seek clamp and the analytics payload.
     */
    private SongInfo songInfo;

    @BindView(R.id.iv_original)
    ImageView ivOriginal;
    @BindView(R.id.tv_original)
    TextView tvOriginal;
    @BindView(R.id.viewRadiation)
    RadiationView radiationView;
    @BindView(R.id.iv_again)
    ImageView ivAgain;
    @BindView(R.id.iv_recording)
    ImageView ivRecording;
    @BindView(R.id.bottomPointLyricsView)
    BottomPointLyricsView bottomPointLyricsView;
    @BindView(R.id.manyLineLyricsView)
    ManyLineLyricsView manyLineLyricsView;
    @BindView(R.id.tv_fly)
    TextView tv_fly;
    @BindView(R.id.bar)
    ProgressBar bar;
    @BindView(R.id.tv_begintime)
    TextView tv_begintime;
    @BindView(R.id.tv_endtime)
    TextView tv_endtime;
    @BindView(R.id.gif_fresco)
    SimpleDraweeView gif_fresco;
    /**
     * Anchor view that startFlowerStarAnimation measures to place the start points of stars and
     * hearts.
     */
    @BindView(R.id.lrcViewpoint)
    ViewGroup lrcViewpoint;
    /**
     * The five viewpoint views form a countdown: startfivePointAnim fades viewpoint5 first and
     * viewpoint1 last.
     */
    @BindView(R.id.viewpoint5)
    View viewpoint5;
    @BindView(R.id.viewpoint4)
    View viewpoint4;
    @BindView(R.id.viewpoint3)
    View viewpoint3;
    @BindView(R.id.viewpoint2)
    View viewpoint2;
    @BindView(R.id.viewpoint1)
    View viewpoint1;

    /**
     * Guide dialog; set back to null after its second tap, so any later yindaoDailog call builds a
     * new one.
     */
    private DialogPlus yindaoDialog;
    private SimpleDraweeView simple_yindao;
    /**
     * Created once and reused by every popDealingDailog call; the handler's ticking depends on
     * isShowing().
     */
    private DialogPlus dealWithDialog;
    /**
     * Percentage text inside dealWithDialog that the handler rewrites once a second.
     */
    private TextView tv_zhuanhuan;
    private SimpleDraweeView gif_jump;
    /**
     * Assigned on the AsyncTask thread in initLrc. Its lyricsWordsTimePoints list feeds
     * bottomPointLyricsView, gets its bselect flags cleared on re-record, and is passed to
     * RecordUploadActivity.
     */
    private LyricsParserUtil lyricsParser;
    private TreeMap<Integer, LyricsLineInfo> lyricsLineTreeMap;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_recording;
    }

    /**
     * RecordInitFunction is given the Application context, and recordTime starts at zero for the
     * session.
     */
    private void initRecordFileDir() {
        RecordInitFunction.Initialise(this.getApplication());
        recordTime = 0;
    }

    private String getRecordVoicePcmUrl() {
        return recordVoicePcmUrl;
    }

    /**
     * Derives the mix output path from the PCM path, e.g. ".../childRecordPcm_1700.pcm" becomes
     * ".../childRecordPcm_1700.aac". It returns null when no PCM path exists yet, and
     * String.replace swaps every ".pcm" in the path, not only the last one.
     */
    private String getComposeVoiceUrl() {
        return !TextUtils.isEmpty(recordVoicePcmUrl) ? recordVoicePcmUrl.replace(".pcm", ".aac")
                : null;
    }

    /**
     * The directory comes from banduId and voiceType, and the file name carries the current
     * millis, so each take gets its own file. The path is also written onto the shared bandu
     * object and kept in recordVoicePcmUrl for the mixer.
     */
    private String createNewChildVoicePcmUrl(int banduId, int voiceType) {
        recordVoicePcmUrl = BanduRecordFileDirUtil.createRecordItemDir(null, banduId, voiceType) + "/childRecordPcm_" + System.currentTimeMillis() + ".pcm";
        RecordBeginActivity.getStaticBandu().setPcmFilePath(recordVoicePcmUrl);
        return recordVoicePcmUrl;
    }

    /**
     * Pauses the accompaniment and the radiation animation and shows the suspended icon; the
     * recorder is not called here.
     */
    private void toPause() {
        ivRecording.setImageResource(R.drawable.icon_suspended_2x);
        TwoNoFocusRecordPlayServiceUtil.pausePlay2(getContext());
        radiationView.pause();
    }

    /**
     * ress[1] is the lowest non-silent volume icon; the recorder callbacks replace it once level
     * reports arrive.
     */
    private void toRestart() {
        ivRecording.setImageResource(ress[1]);
        TwoNoFocusRecordPlayServiceUtil.reStart();
        radiationView.restart();

    }

    /**
     * The record button toggles by asking the playback service whether it is playing, rather than
     * keeping a local flag, so it stays in step with pauses from dialogs and onPause.
     */
    public void initRecordAbout() {
        initRecordFileDir();
        ivRecording.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalysisBehaviorPointRecoder.recording_read_record_record(RecordBeginActivity.getStaticBandu().getName());
                if (TwoNoFocusRecordPlayServiceUtil.isPlaying()){
                    LogUtil.e("ivRecording.setOnClickListene");
                    toPause();
                }else {
                    toRestart();
                }
            }
        });
        ivOriginal.setOnClickListener(this);
        tvOriginal.setOnClickListener(this);
        ivAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reRerecord("宝贝，你要重新开始吗？", "重新开始", true);
            }
        });
    }

    /**
     * Back and close go to onBackPressed, which shows the quit dialog instead of leaving. Every
     * other id passes through super.onClick first.
     */
    @Override
    public void onClick(View v) {
        //屏蔽处理
        if (v.getId() == R.id.iv_back || v.getId()==R.id.iv_close) {
            onBackPressed();
        } else {
            super.onClick(v);//先调用父类的onClick方法
            switch (v.getId()) {
                case R.id.iv_original:
                case R.id.tv_original:
                    AnalysisBehaviorPointRecoder.recording_read_record_origin_audio(RecordBeginActivity.getStaticBandu().getName());
                    // bQuietExchange starts true, so the first tap sets it false, calls
                    // setVolume(false) and shows the yellow icon; a second tap returns to the gray
                    // state.
                    bQuietExchange = !bQuietExchange;

                    TwoNoFocusRecordPlayServiceUtil.setVolume(bQuietExchange);
                    if (bQuietExchange) {
                        ivOriginal.setImageResource(R.drawable.icon_original_gray);
                        tvOriginal.setTextColor(getResources().getColor(R.color.gray_999));
                    } else {
                        ivOriginal.setImageResource(R.drawable.icon_original_yellow);
                        tvOriginal.setTextColor(getResources().getColor(R.color.colorYellow));
                    }
                    break;
                default:
                    break;
            }
        }
    }


    @Override
    public void onBackPressed() {
        quitTip();
    }

    /**
     * The playing state is captured before the dialog pauses playback, so "cancel" can resume only
     * if audio was running. The pause comes after show().
     */
    private void quitTip() {
        final boolean nowPlayingState = TwoNoFocusRecordPlayServiceUtil.isPlaying();
        final MaterialDialog mMaterialDialog = new MaterialDialog(getContext());
        mMaterialDialog.setTitle("提示");
        mMaterialDialog.setMessage("宝贝累了，先不录了？");
        mMaterialDialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMaterialDialog.dismiss();
                if (nowPlayingState){
                    toRestart();
                }else {
                    LogUtil.e("quitTip");
                    toPause();
                }
            }
        });
        mMaterialDialog.setPositiveButton("先不录了", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMaterialDialog.dismiss();
                AnalysisBehaviorPointRecoder.recording_read_record_record_cacel(RecordBeginActivity.getStaticBandu().getName());
                // Calls the superclass directly because this class's onBackPressed would open this
                // dialog again.
                RecordIngActivity.super.onBackPressed();
            }
        });
        mMaterialDialog.show();
        LogUtil.e("quitTip 222");
        toPause();
    }

    /**
     * Kept so that a new reRerecord call, such as a plug event arriving while the dialog is open,
     * dismisses the old dialog before creating another.
     */
    MaterialDialog mMaterialDialogreRerecord;

    /**
     * enableCancel is false for headset events, which leaves only the confirm button, so the user
     * must restart. The positive button rewinds playback to 0, shows and re-arms the countdown
     * points, resets the lyric index, sets MP3Recorder.bJumpOut, clears unused files, and starts
     * recording to a brand-new PCM path. Then it clears every bselect flag so earlier hits no
     * longer count.
     */
    private void reRerecord(String message, String negativeButtonText, boolean enableCancel) {
        if (mMaterialDialogreRerecord != null) {
            mMaterialDialogreRerecord.dismiss();
        }
        final boolean nowPlayingState = TwoNoFocusRecordPlayServiceUtil.isPlaying();
        AnalysisBehaviorPointRecoder.recording_read_record_re_record(RecordBeginActivity.getStaticBandu().getName());

        mMaterialDialogreRerecord = new MaterialDialog(getContext());
        mMaterialDialogreRerecord.setTitle("提示");
        mMaterialDialogreRerecord.setMessage(message);
        if (enableCancel) {
            mMaterialDialogreRerecord.setNegativeButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mMaterialDialogreRerecord.dismiss();
                    if (nowPlayingState){
                        toRestart();
                    }else {
                        LogUtil.e("reRerecord" );
                        toPause();
                    }
                }
            });
        }
        mMaterialDialogreRerecord.setPositiveButton(negativeButtonText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMaterialDialogreRerecord.dismiss();
                toRestart();
                resetFivePointAnim(1.0f, false);
                TwoNoFocusRecordPlayServiceUtil.seekTo(0);
                bottomPointLyricsView.resetIndex();
                MP3Recorder.bJumpOut = true;
                VoiceFunction.clearRecordNoUseFile(RecordBeginActivity.getStaticBandu().getBanduid(), RecordBeginActivity.getStaticBandu().getCurrentVoice().getVoicetype());
                VoiceFunction.StartRecordVoice(createNewChildVoicePcmUrl(RecordBeginActivity.getStaticBandu().getBanduid(), RecordBeginActivity.getStaticBandu().getCurrentVoice().getVoicetype()), RecordIngActivity.this);
                //取消之前的bselect
                if (lyricsParser != null && lyricsParser.lyricsWordsTimePoints !=null) {
                    for (int i = 0; i < lyricsParser.lyricsWordsTimePoints.size(); i++) {
                        lyricsParser.lyricsWordsTimePoints.get(i).bselect = false;
                    }
                }
            }
        });
        mMaterialDialogreRerecord.show();
        LogUtil.e("reRerecord2222" );
        toPause();
    }

    /**
     * Runs once per take through bfivePointDone. Each point fades over 300 ms with start delays 0,
     * 1000, 2000, 3000 and 4000 ms, so viewpoint5 goes first and viewpoint1 finishes about 4.3 s
     * after the start.
     */
    private void startfivePointAnim() {
        if (!bfivePointDone) {
            bfivePointDone = true;
            List<View> viewpoins = new ArrayList<>();
            viewpoins.add(viewpoint5);

            viewpoins.add(viewpoint4);
            viewpoins.add(viewpoint3);
            viewpoins.add(viewpoint2);
            viewpoins.add(viewpoint1);
            viewpoint1.setAlpha(1.0f);
            viewpoint2.setAlpha(1.0f);
            viewpoint3.setAlpha(1.0f);
            viewpoint4.setAlpha(1.0f);
            viewpoint5.setAlpha(1.0f);
            for (int i = 0; i < viewpoins.size(); i++) {
                viewpoins.get(i).animate().alpha(0.0f).setDuration(300).setStartDelay(i * 1000);
            }
        }
    }

    /**
     * Cancels any pending fades before they can override the alpha. onProgress calls it with (0,
     * true) to hide the points and block a restart, and reRerecord calls it with (1, false) to
     * show them and arm them again.
     */
    private void resetFivePointAnim(float alpha, boolean done) {
        bfivePointDone = done;
        viewpoint1.setAlpha(alpha);
        viewpoint2.setAlpha(alpha);
        viewpoint3.setAlpha(alpha);
        viewpoint4.setAlpha(alpha);
        viewpoint5.setAlpha(alpha);
        viewpoint1.animate().cancel();
        viewpoint2.animate().cancel();
        viewpoint3.animate().cancel();
        viewpoint4.animate().cancel();
        viewpoint5.animate().cancel();
    }

    /**
     * Both end states only clear recordVoiceBegin; they differ only in the log text.
     */
    private void goRecordSuccessState() {
        recordVoiceBegin = false;
        LogUtil.e("完成录音");
    }

    private void goRecordFailState() {
        recordVoiceBegin = false;
        LogUtil.e("点击开始录音");
    }

    @Override
    protected boolean isSwipteBackEnable() {
        return false;
    }

    @Override
    protected String getTitleName() {
        // Falls back to a fixed title when no bandu is set, which also covers the early finish()
        // in initView.
        return RecordBeginActivity.getStaticBandu() != null ? RecordBeginActivity.getStaticBandu().getName() : "伴读";
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }


    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * Name of the last gif loaded. setUpGif ignores a repeat of the same name, so the running
     * animation is not restarted.
     */
    String oldUri;
    ObjectAnimator animator1;

    /**
     * moveType 2 swings the gif out and back, moveType 3 slides it across the screen, and any
     * other value only swaps the image. Example: a miss resets hepaiCount; if the last gif was
     * recording_8step, reaching 8 hits again skips both the reload and the movement.
     */
    private void setUpGif(String gifResouseName, int moveType) {
        if (!gifResouseName.equals(oldUri)) {
            oldUri = gifResouseName;
            Uri uri8Step = Uri.parse("asset:///" + gifResouseName + ".gif");
            DraweeController draweeController =
                    Fresco.newDraweeControllerBuilder()
                            .setUri(uri8Step)
                            .setAutoPlayAnimations(true)
                            .build();
            gif_fresco.setController(draweeController);
            if (moveType == 2) {
                moveOutAndBack();
            } else if (moveType == 3) {
                moveToRight();
            }
        }
    }

    /**
     * Cancels the previous animator first, because its listener's onAnimationEnd hides the gif;
     * doing that before setVisibility(VISIBLE) keeps the new run visible. The gif travels linearly
     * from -100 dp to the screen width over 2400 ms, then is hidden.
     */
    private void moveToRight() {
        if (animator1 != null && animator1.isRunning()) {
            animator1.cancel();
            animator1 = null;
        }
        gif_fresco.setVisibility(View.VISIBLE);
        int px80dp = -CommonUtils.dp2px(100);
        animator1 = ObjectAnimator.ofFloat(gif_fresco, "translationX", px80dp, CommonUtils.getScreenW());
        animator1.setDuration(2400);
        animator1.setInterpolator(new LinearInterpolator());
        animator1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                gif_fresco.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator1.start();
    }


    /**
     * Goes from -100 dp to +100 dp in 2000 ms, then plays once in REVERSE back to -100 dp, 4000 ms
     * in all, and is hidden when the animator ends.
     */
    private void moveOutAndBack() {
        if (animator1 != null && animator1.isRunning()) {
            animator1.cancel();
            animator1 = null;
        }
        gif_fresco.setVisibility(View.VISIBLE);
        int px80dp = -CommonUtils.dp2px(100);
        animator1 = ObjectAnimator.ofFloat(gif_fresco, "translationX", px80dp, CommonUtils.dp2px(100));
        animator1.setDuration(2000);
        animator1.setInterpolator(new AccelerateDecelerateInterpolator());
        animator1.setRepeatMode(ValueAnimator.REVERSE);
        animator1.setRepeatCount(1);
        animator1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                gif_fresco.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator1.start();
    }


    /**
     * ACTION_AUDIO_BECOMING_NOISY is broadcast when audio output is about to switch to the
     * speaker, for example when a headset is unplugged. This is the only unplug path handled.
     */
    private void registerHeadsetPlugReceiver() {
        final IntentFilter intentFilter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        getContext().registerReceiver(headsetPlugReceiverNoisy, intentFilter);
    }

    /**
     * Nulling the field makes a second call do nothing; onDestroy still wraps the call in try
     * because unregisterReceiver throws for a receiver that is not registered.
     */
    private void unregisterHeadsetPlugReceiver() {
        if (headsetPlugReceiverNoisy != null) {
            getContext().unregisterReceiver(headsetPlugReceiverNoisy);
            headsetPlugReceiverNoisy = null;
        }
    }

    /**
     * One receiver is registered under two filters. The single unregisterReceiver in
     * unregisterHeadsetPlugReceiverPlugIn removes both registrations.
     */
    private void registerHeadsetPlugReceiverPlugIn() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        getContext().registerReceiver(headsetPlugReceiver, intentFilter);
        final IntentFilter entent2 = new IntentFilter(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        getContext().registerReceiver(headsetPlugReceiver, entent2);
    }

    private void unregisterHeadsetPlugReceiverPlugIn() {
        if (headsetPlugReceiver != null) {
            getContext().unregisterReceiver(headsetPlugReceiver);
            headsetPlugReceiver = null;
        }
    }

    @Override
    public void onCompletion(String currentPlayUrl, String nextPlayUrl) {

    }

    /**
     * State 2 stops the lyric point animation. State 1 is treated as the end of the take: it stops
     * the recorder if one is running, logs analytics, and opens the dealing dialog, which starts
     * mixing.
     */
    @Override
    public void onPlaybackStatusChanged(String playUrl, int state) {
        if (state == 2) {
            bottomPointLyricsView.stopAnim();
        } else if (state == 1) {
            if (recordVoiceBegin) {
                VoiceFunction.StopRecordVoice(true);
                ivRecording.setImageResource(R.drawable.icon_suspended_2x);
            }
            analyRecord();
            popDealingDailog();
        }
    }

    /**
     * "record-time" holds the accompaniment duration in ms from readFileGetDuration, not the
     * length of the voice recording.
     */
    private void analyRecord() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("story-name", RecordBeginActivity.getStaticBandu().getName());
            jsonObject.put("record-time", songInfo.getDuration() + "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AnalysisBehaviorPointRecoder.recording_read_record_record_complete(jsonObject.toString());
    }

    @Override
    public void onError(String playUrl, String error) {

    }

    /**
     * Example: if the first lyric line starting after 5000 ms begins at 12000 and ends at 15000,
     * beginStepTime is 7000. The countdown starts at progress 7500 and its last fade ends near
     * 11800; from 15000 on, the points are hidden. If no such line exists, beginStepTime stays 0
     * and every tick takes the hide branch.
     */
    @Override
    public void onProgress(String playUrl, long progress, long duration) {
        manyLineLyricsView.showLrc((int) progress);
        bottomPointLyricsView.freshProgress();
        bar.setProgress((int) progress);
        tv_begintime.setText(CommonUtils.longToTime(progress, "mm:ss"));
        if (beginStepTime > 0 && progress >= beginStepTime + 500 && beginEndTime > progress) {
            startfivePointAnim();
        } else if (progress >= beginEndTime) {
            resetFivePointAnim(0.0f, true);
        }
    }

    @Override
    public void onPlayBegin(String playUrl) {

    }

    @Override
    public void onPlayOver() {

    }


    /**
     * Guide dialog page: 1 shows the first image, 2 the second; the next tap on page 2 closes the
     * dialog.
     */
    private int record_step = 1;
    final int MSGFLAG = 432;
    int handlercount = 0;
    /**
     * A Handler made with no Looper binds to the thread that creates it, which here is the
     * activity's thread, so it may touch views. Each tick adds 4 %: tick 23 shows 92 %, and from
     * tick 24 (96 > 95) it stays at 95 %. It keeps rescheduling until the dialog is no longer
     * showing.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            handlercount++;
            if (dealWithDialog != null && dealWithDialog.isShowing() && tv_zhuanhuan != null) {
                if (handlercount * 4 > 95) {
                    tv_zhuanhuan.setText("正在生成…95%");
                    handler.sendEmptyMessageDelayed(MSGFLAG, 1000);
                } else {
                    tv_zhuanhuan.setText("正在生成…" + (handlercount * 4) + "%");
                    handler.sendEmptyMessageDelayed(MSGFLAG, 1000);

                }
            } else {
                handler.removeMessages(MSGFLAG);
            }

        }
    };

    /**
     * The dialog is not cancelable, so only tapping the image moves on. The first tap swaps to the
     * second image; the second tap dismisses the dialog, drops the references and starts the
     * session through luckBoyGoGoGo.
     */
    protected void yindaoDailog() {
        record_step = 1;
        ViewHolder dealWithHolder = new ViewHolder(R.layout.dialog_record_yindao);
        if (yindaoDialog == null) {
            yindaoDialog = DialogPlus.newDialog(getContext())
                    .setContentHolder(dealWithHolder).setContentWidth(-1)
                    .setContentHeight(-1).setMargin(0, 0, 0, 0)
                    .setBackgroundColorResId(R.color.transparent)
                    .setGravity(Gravity.CENTER)
                    .setOnDismissListener(new OnDismissListener() {
                        @Override
                        public void onDismiss(DialogPlus dialog) {


                        }

                    }).setOnCancelListener(null)
                    .setOnClickListener(null).setExpanded(false).setCancelable(false).create();
        }
        simple_yindao = (SimpleDraweeView) yindaoDialog.findViewById(R.id.simple_yindao);
        simple_yindao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (record_step == 1) {
                    //step2
                    record_step = 2;
                    try {
                        FrescoUtils.bindFrescoFromResource(simple_yindao, R.drawable.record_yindao2);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    if (yindaoDialog != null && yindaoDialog.isShowing()) {
                        yindaoDialog.dismiss();
                        record_step = 1;
                        simple_yindao = null;
                        yindaoDialog = null;
                        luckBoyGoGoGo();
                    }
                }
            }
        });
        FrescoUtils.bindFrescoFromResource(simple_yindao, R.drawable.record_yindao1);
        yindaoDialog.show();
    }


    /**
     * Resets handlercount before the first tick so the percentage restarts from 4 %, then starts
     * mixing at once; the dialog stays up until xunfeiHecheng closes it.
     */
    protected void popDealingDailog() {
        ViewHolder dealWithHolder = new ViewHolder(R.layout.dialog_dealing_with);
        if (dealWithDialog == null) {
            dealWithDialog = DialogPlus.newDialog(getContext())
                    .setContentHolder(dealWithHolder).setContentWidth(-1)
                    .setContentHeight(-1).setMargin(0, 0, 0, 0)
                    .setBackgroundColorResId(R.color.transparent)
                    .setGravity(Gravity.CENTER)
                    .setOnDismissListener(new OnDismissListener() {
                        @Override
                        public void onDismiss(DialogPlus dialog) {


                        }

                    }).setOnCancelListener(null)
                    .setOnClickListener(null).setExpanded(false).setCancelable(false).create();
        }
        tv_zhuanhuan = (TextView) dealWithDialog.findViewById(R.id.tv_zhuanhuan);
        gif_jump = (SimpleDraweeView) dealWithDialog.findViewById(R.id.gif_jump);
        Uri uri8Step = Uri.parse("asset:///gif_loading_jump.gif");
        DraweeController draweeController =
                Fresco.newDraweeControllerBuilder()
                        .setUri(uri8Step)
                        .setAutoPlayAnimations(true)
                        .build();
        gif_jump.setController(draweeController);
        dealWithDialog.show();
        handlercount = 0;
        handler.sendEmptyMessageDelayed(MSGFLAG, 1000);
        xunfeiHecheng();
    }


    /**
     * Counts connect events so handleHeadsetconnected can tell the first one apart from later
     * ones.
     */
    int showcounthandleHeadsetconnected = 0;


    private BroadcastReceiver headsetPlugReceiverNoisy = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(action)) {
                handleHeadsetDisconnected();
            }
        }
    };
    /**
     * Handles connect events only. For Bluetooth it asks the adapter for the HEADSET profile state
     * instead of reading the intent's extras; for wired headsets, a "state" extra of 1 means
     * plugged in.
     */
    private BroadcastReceiver headsetPlugReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
                if (BluetoothProfile.STATE_CONNECTED ==
                        BluetoothAdapter.getDefaultAdapter().getProfileConnectionState(
                                BluetoothHeadset.HEADSET)) {
                    handleHeadsetconnected();
                    //耳机插入
                }
            } else if (Intent.ACTION_HEADSET_PLUG.equals(action)) {
                if (intent.hasExtra("state")) {
                    if (intent.getIntExtra("state", 0) == 1) {
                        handleHeadsetconnected();
                        //耳机插入
                    }
                }
            }
        }
    };

    /**
     * Guards against overlapping fly animations; the listener's onAnimationEnd clears it.
     */
    boolean bfly = false;
    /**
     * Shows the hit count and, over 1000 ms, fades it out while moving it up 120 dp from a reset
     * translation.
     */
    private void fly(String flycontent) {
        if (!bfly) {
            bfly = true;
            tv_fly.setText(flycontent);
            tv_fly.setAlpha(1.0f);
            int l = -CommonUtils.dp2px(120);
            tv_fly.animate().alpha(0.0f).setDuration(1000).start();

            tv_fly.setTranslationY(0);
            tv_fly.animate().translationY(l).setDuration(1000).start();
            tv_fly.animate().setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    bfly = false;
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
    }

    /**
     * Whether a wired headset was already plugged in when the screen opened; read before the
     * receivers are registered.
     */
    boolean firstEnterEJState = false;

    /**
     * Forces a restart with no cancel option, because the current take was recorded under
     * different audio routing.
     */
    private void handleHeadsetDisconnected() {
        reRerecord("耳机拔出，需要重新开始录音", "确定", false);
        LogUtil.e("dis@@@@@@@@@@@@@@@@@@@@@");
    }

    /**
     * ACTION_HEADSET_PLUG is a sticky broadcast, so registering delivers the current state at
     * once. Only that first callback is ignored, and only when a headset was already on. Example:
     * starting with a headset gives count 1 and nothing happens; unplug goes through the noisy
     * receiver; replugging gives count 2 and the dialog.
     */
    private void handleHeadsetconnected() {

        showcounthandleHeadsetconnected++;
        if (showcounthandleHeadsetconnected == 1) {
            //只第一次进入回调
            if (firstEnterEJState) {
                LogUtil.e("connect return @@@@@@@@@@@@@@@@@@@@@" );
                return;
            }
        }
        LogUtil.e("connect@@@@@@@@@@@@@@@@@@@@@" );
        reRerecord("耳机插入，需要重新开始录音", "确定", false);
    }

    /**
     * Consecutive hits; noHepai sets it back to 0, so the 8 and 16 milestones need unbroken
     * streaks.
     */
    int hepaiCount = 0;

    /**
     * Leaves at once when there is no bandu, or when the accompaniment path is empty or its
     * duration can't be read, showing a toast. If the story player is in state 3, it is paused
     * first. Headset state is read before the receivers are registered so the sticky plug
     * broadcast can be matched to it.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        ButterKnife.bind(this);
        AnalysisBehaviorPointRecoder.recording_read_record_show();
        if (RecordBeginActivity.getStaticBandu() == null) {
            finish();
            return;
        }
        if (MusicServiceUtil.getCurrentPlayState() == 3) {
            MusicServiceUtil.pausePlay(getContext());
        }
        firstEnterEJState = CommonUtils.isWiredHeadsetOn(getContext());
        registerHeadsetPlugReceiver();
        registerHeadsetPlugReceiverPlugIn();
        songInfo = new SongInfo();
        songInfo.setDisplayName("一东one");
        try {
            if (TextUtils.isEmpty(RecordBeginActivity.getStaticBandu().getBgvoiceurlFilePath())) {
                finish();
                ToastUtil.showMessage("伴奏文件异常");
                return;
            }
            songInfo.setDuration(readFileGetDuration(new File(RecordBeginActivity.getStaticBandu().getBgvoiceurlFilePath())));
        } catch (Exception e) {
            e.printStackTrace();
            finish();
            ToastUtil.showMessage("伴奏文件异常");
            return;
        }
        songInfo.setFileExt("");
        songInfo.setBgFilePath(RecordBeginActivity.getStaticBandu().getBgvoiceurlFilePath());
        songInfo.setOrigalFilePath(RecordBeginActivity.getStaticBandu().getOrivoiceurlFilePath());
        songInfo.setKscUrl(RecordBeginActivity.getStaticBandu().getKscurlFilePath());
        songInfo.setPlayProgress(0);
        songInfo.setType(0);
        manyLineLyricsView.setHasLrc(false);
        bottomPointLyricsView.setHasLrc(false);
        // The multiple-of-16 test comes first, so 16 or 32 hits slide recording_15step across,
        // while 8, 24 or 40 swing recording_8step. Every hit also bursts flowers from
        // lrcViewpoint.
        bottomPointLyricsView.hePai = new BottomPointLyricsView.HePai() {
            @Override
            public void onHePai(int hePaiLevel, int pointIndex) {
                radiationView.yesHepai();
                hepaiCount++;
                startFlowerStarAnimation(lrcViewpoint);
                if (hepaiCount % 16 == 0) {
                    setUpGif("recording_15step", 3);
                    fly("X" + hepaiCount);
                } else if (hepaiCount % 8 == 0) {
                    setUpGif("recording_8step", 2);
                    fly("X" + hepaiCount);
                }
            }

            @Override
            public void noHepai(int pointIndex) {
                radiationView.noHepai();
                hepaiCount = 0;//每错一次重新累计hepaiCount
            }
        };
        initRecordAbout();
        firstYindaoDialog();
    }

    /**
     * The key includes the app version code, so the guide shows once per installed version. The
     * flag is saved before the dialog opens, so closing the app mid-guide does not show it again.
     */
    private void firstYindaoDialog() {
        int vcode = DeviceUtils.getVersionCode();
        String keyStr = "recordyindaoed" + vcode;
        boolean bYindaoed = (Boolean) SPUtils.get(keyStr, false);
        if (!bYindaoed) {
            SPUtils.put(keyStr, true);
            yindaoDailog();
        } else {
            luckBoyGoGoGo();
        }
    }

    /**
     * Lyric parsing is posted to the view so it runs after layout. Playback starts with both the
     * original and the background track, with this activity as callback, and recording starts to a
     * fresh PCM path right after unused files of this voice type are cleared.
     */
    private void luckBoyGoGoGo() {
        final String lrcFilePath = LyricsUtil.loadLyrics(songInfo.getSid(), songInfo.getTitle(),
                songInfo.getSinger(), songInfo.getDisplayName(),
                songInfo.getKscUrl(), SongMessage.LRCTYPELRC);

        manyLineLyricsView.post(new Runnable() {
            @Override
            public void run() {
                initLrc(lrcFilePath, true);
            }
        });
        TwoNoFocusRecordPlayServiceUtil.play(getContext(), songInfo.getOrigalFilePath(), songInfo.getBgFilePath(), this);
        VoiceFunction.clearRecordNoUseFile(RecordBeginActivity.getStaticBandu().getBanduid(), RecordBeginActivity.getStaticBandu().getCurrentVoice().getVoicetype());
        VoiceFunction.StartRecordVoice(createNewChildVoicePcmUrl(RecordBeginActivity.getStaticBandu().getBanduid(), RecordBeginActivity.getStaticBandu().getCurrentVoice().getVoicetype()), this);
        setUpGif("record_start", 2);
    }

    /**
     * Receivers are removed before destoryRes and super.onDestroy. The try keeps a failed
     * unregister from skipping the rest of teardown.
     */
    @Override
    protected void onDestroy() {
        try {
            unregisterHeadsetPlugReceiver();
            unregisterHeadsetPlugReceiverPlugIn();
        } catch (Exception e) {
            e.printStackTrace();
        }
        AnalysisBehaviorPointRecoder.recording_read_record_back();
        destoryRes();
        super.onDestroy();
    }

    /**
     * Makes destoryRes run only once, since both jump and onDestroy call it.
     */
    boolean bDestoryed = false;

    /**
     * Sets MP3Recorder.bJumpOut and stops the recorder, then removes this activity as the playback
     * callback before unbinding the service, so no more callbacks reach a finished screen.
     */
    private void destoryRes() {
        if (!bDestoryed) {
            bDestoryed = true;
            radiationView.stopOnDestroy();
            MP3Recorder.bJumpOut = true;
            VoiceFunction.StopRecordVoice(true);
            TwoNoFocusRecordPlayServiceUtil.removePlayingCallBack(this);
            TwoNoFocusRecordPlayServiceUtil.unbindRecordPlayService(getContext());
        }
    }

    /**
     * Parses on a background thread and scans lines in TreeMap key order for the first one
     * starting after 5000 ms to set the countdown window. With a null map it calls cancel(true);
     * AsyncTask then calls onCancelled instead of onPostExecute, so the views stay in their
     * no-lyrics state.
     */
    private void initLrc(final String lrcFilePath, final boolean isFile) {
        new AsyncTask<String, Integer, String>() {
            @Override
            protected String doInBackground(String... arg0) {
                if (isFile) {
                    lyricsParser = LyricsManage.getLyricsParser(new File(lrcFilePath));
                } else {
                    lyricsParser = LyricsManage.getLyricsParserByInputStream(lrcFilePath);
                }

                if (lyricsParser.getDefLyricsLineTreeMap() != null) {
                    Set< Integer > set = lyricsParser.getDefLyricsLineTreeMap().keySet();
                    Iterator< Integer > iterator = set.iterator();
                    while (iterator.hasNext()) {
                        int key = iterator.next();
                        LyricsLineInfo lyricsLineInfo = lyricsParser.getDefLyricsLineTreeMap().get(key);
                        if (lyricsLineInfo.getStartTime() > 5000) {
                            beginStepTime = lyricsLineInfo.getStartTime() - 5000;
                            beginEndTime = lyricsLineInfo.getEndTime();
                            break;
                        }
                    }

                } else {
                    cancel(true);
                }
                return null;
            }

            @Override
            protected void onPostExecute(String result) {
                // An empty map returns early too, leaving setHasLrc(false) in place from initView.
                lyricsLineTreeMap = lyricsParser.getDefLyricsLineTreeMap();
                if (lyricsLineTreeMap == null || lyricsLineTreeMap.size() == 0) {
                    return;
                }
                manyLineLyricsView.init(lyricsParser);
                manyLineLyricsView.setHasLrc(true);
                bottomPointLyricsView.init(lyricsParser);
                bottomPointLyricsView.setHasLrc(true);
                if (lyricsParser != null) {
                    int screenW = CommonUtils.getScreenW();
                    int mp3duration = (int) songInfo.getDuration();
                    // Bar maximum and end time use the accompaniment duration in ms, the same unit
                    // as onProgress's progress value.
                    bottomPointLyricsView.setMp3Info(mp3duration, screenW, lyricsParser.lyricsWordsTimePoints);
                    bar.setMax(mp3duration);
                    tv_endtime.setText(CommonUtils.longToTime(mp3duration, "mm:ss"));
                }
                if (songInfo != null) {
                    manyLineLyricsView.showLrc((int) songInfo.getPlayProgress());
                }

            }
        }.execute("");
    }

    /**
     * Leaving the foreground always pauses playback, and the record button can resume it later.
     */
    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.e("onPause");
        toPause();
    }

    @Override
    protected String getUmPageName() {
        return "录制下载界面";
    }


    /**
     * Latch for the one-shot countdown; see startfivePointAnim and resetFivePointAnim.
     */
    private boolean bfivePointDone = false;

    /**
     * Passed into the mix call; jump multiplies it by 1000 for RecordUploadActivity, e.g. 12.5
     * becomes 12500.
     */
    Float hechengDuration = new Float(0);
    /**
     * Volume icons from silent (index 0) to loudest (index 7); recordVoiceStateChanged picks the
     * index, and toRestart shows index 1.
     */
    int[] ress = new int[]{


            R.drawable.icon_recording_00_2x,//无声
            R.drawable.icon_recording_01_2x,
            R.drawable.icon_recording_02_2x,
            R.drawable.icon_recording_03_2x,
            R.drawable.icon_recording_04_2x,
            R.drawable.icon_recording_05_2x,
            R.drawable.icon_recording_06_2x,
            R.drawable.icon_recording_07_2x
    };
    /**
     * Start and end of the countdown window in playback ms, set by initLrc; 0 means no lyric line
     * starts after 5000 ms.
     */
    private long beginStepTime = 0;
    private long beginEndTime = 0;
    /**
     * True means the gray "original" state; each tap on the original buttons flips it and passes
     * it to setVolume.
     */
    boolean bQuietExchange = true;//默认静音切换

    /**
     * A missing or empty PCM file aborts with a toast and closes the dialog and its ticking.
     * Headset state is read on this thread before the task starts. With a wired headset, AudioMix
     * combines the background track with the voice; without one, only VoiceDenoise runs on the
     * voice. Both write to getComposeVoiceUrl().
     */
    private void xunfeiHecheng() {
        if (!bHecheng) {
            final File pcmfile = new File(getRecordVoicePcmUrl());
            if (!pcmfile.exists() || pcmfile.length() <= 0) {
                ToastUtil.showMessage("录音文件有误，请确保开启录音权限");
                if (dealWithDialog != null && dealWithDialog.isShowing()) {
                    dealWithDialog.dismiss();
                    if (handler != null) {
                        handler.removeMessages(MSGFLAG);
                    }
                }
                return;
            }
            bHecheng = true;
            final boolean isWiredHeadsetOn = CommonUtils.isWiredHeadsetOn(getContext());
            AsyncTask< Void, Void, Integer > asyncTaskHecheng = new AsyncTask< Void, Void, Integer >() {
                @Override
                protected Integer doInBackground(Void... params) {
                    if (isWiredHeadsetOn) {
                        LogUtil.e("开始耳机转换AudioMixProcess");
                        int code2 = AudioMixProcess.AudioMix(songInfo.getBgFilePath(),
                                getRecordVoicePcmUrl(), 0, getComposeVoiceUrl(),
                                RecordSampleRate, RecordBufferNum, RecordSampleNum, RecordChannel, hechengDuration);
                        LogUtil.e("结束转换AudioMixProcess");
                        return code2;
                    } else {
                        LogUtil.e("开始非耳机转换AudioMixProcess");
                        int code2 = AudioMixProcess.VoiceDenoise(getRecordVoicePcmUrl(), getComposeVoiceUrl(),
                                RecordSampleRate, RecordChannel, RecordSampleNum, RecordChannel, hechengDuration);
                        LogUtil.e("结束转换AudioMixProcess");
                        return code2;
                    }
                }

                @Override
                protected void onPostExecute(Integer code) {
                    super.onPostExecute(code);
                    bHecheng = false;
                    if (dealWithDialog != null && dealWithDialog.isShowing()) {
                        dealWithDialog.dismiss();
                        handler.removeMessages(MSGFLAG);
                    }
                    if (code == 0) {
                        jump();
                    } else {
                        ToastUtil.showMessage("合成失败");
                        LogUtil.e("合成失败" + code);
                    }
                }
            };
            asyncTaskHecheng.execute();
        }
    }

    /**
     * Teardown and finish happen before the next activity starts. The extras carry the hit time
     * points, the PCM path rather than the .aac path, and the mix duration in ms.
     */
    private void jump() {
        RecordIngActivity.this.destoryRes();
        RecordIngActivity.this.finish();
        int hechengms = (int) (hechengDuration * 1000);
        Intent it = new Intent(getContext(), RecordUploadActivity.class);
        it.putExtra("hepaiPoints", lyricsParser.lyricsWordsTimePoints);
        it.putExtra("url", recordVoicePcmUrl);
        it.putExtra("time", hechengms);
        CommonUtils.startActivity(getContext(), it);
    }

    /**
     * 读取本地文件的时长
     */
    private long readFileGetDuration(File inputFile) throws FileNotFoundException, IOException, InvalidInputException {
        MediaExtractor mDecoder = null;

        mDecoder = new MediaExtractor();


        MediaFormat aformt = null;

        File mInputFile = inputFile;
        String[] components = mInputFile.getPath().split("\\.");
        String extension = components[components.length - 1];
        int fileLength = (int) mInputFile.length();
        try {
        mDecoder.setDataSource(mInputFile.getPath());

        int channels = 1;

        int numTracks = mDecoder.getTrackCount();
        int i;
        for (i = 0; i < numTracks; ++i) {
            aformt = mDecoder.getTrackFormat(i);
            if (aformt.getString(MediaFormat.KEY_MIME).startsWith("audio/")) {
                mDecoder.selectTrack(i);
                break;
            }
        }
        if (i == numTracks) {
            throw new InvalidInputException("No audio track found in " + mInputFile);
        }

        channels = aformt.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
        int mSampleRate = aformt.getInteger(MediaFormat.KEY_SAMPLE_RATE);
        // + 0.5f for rounding
        int sampleCount = (int) (aformt.getLong(MediaFormat.KEY_DURATION) / 1e6f * mSampleRate + 0.5f);
        } finally {
            mDecoder.release();
        }

        long du = (long) (aformt.getLong(MediaFormat.KEY_DURATION) / 1000.f);

        return du;
    }

    /**
     * Non-static inner class, so each instance holds a reference to this activity.
     */
    public class InvalidInputException extends Exception {
        private static final long serialVersionUID = -2505698991597837165L;

        public InvalidInputException(String message) {
            super(message);
        }
    }

    /**
     * Returns the container's duration metadata in ms. Integer.parseInt throws
     * NumberFormatException if the duration key is absent.
     */
    public int readAccDuration(String pathStr) {
        Uri uri = Uri.parse(pathStr);
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        mmr.setDataSource(getContext(), uri);
        String durationStr = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        int millSecond = Integer.parseInt(durationStr);
        return millSecond;
    }

    /**
     * Any progress outside 0 to duration, negative values included, becomes the full duration;
     * e.g. -5 seeks to the end. Only the seekTo call reaches the service; when the state is 2, the
     * chosen progress is also saved on songInfo.
     */
    private void setListener() {
        manyLineLyricsView.setOnLrcClickListener(new ManyLineLyricsView.OnLrcClickListener() {
            @Override
            public void onLrcPlayClicked(int progress) {
                if (songInfo != null) {
                    int seekProgress = 0;
                    if (progress >= 0 && progress <= songInfo.getDuration()) {
                        seekProgress = progress;
                    } else {
                        seekProgress = (int) songInfo.getDuration();
                    }

                    SongMessage songMessage = new SongMessage();
                    if (TwoNoFocusRecordPlayServiceUtil.getCurrentPlayState() == 2) {
                        songInfo.setPlayProgress(seekProgress);
                        songMessage.setSongInfo(songInfo);
                        songMessage.setType(SongMessage.PLAYMUSIC);
                    } else {
                        songMessage.setType(SongMessage.SEEKTOMUSIC);
                        songMessage.setProgress(seekProgress);
                    }
                    TwoNoFocusRecordPlayServiceUtil.seekTo(seekProgress);
                }
            }
        });
    }

    /**
     * Stops any voice playback before recording. Only the first begin of a run sets the flag and
     * zeroes recordTime; actualRecordTime is zeroed on every begin.
     */
    @Override
    public void recordVoiceBegin() {
        VoiceFunction.StopVoice();
        this.actualRecordTime = 0;
        if (!recordVoiceBegin) {
            recordVoiceBegin = true;
            recordTime = 0;
        }
    }

    /**
     * The reported volume is halved and capped at the last icon: 9 gives index 4, and 20 gives 10,
     * which is capped to 7. While the recorder engine is paused, the suspended icon shows instead.
     */
    @Override
    public void recordVoiceStateChanged(int currentVolume, long realRecordTime) {
        if (realRecordTime > 0) {
            recordTime = (int) (realRecordTime / 1000);
            LogUtil.i(currentVolume + "   录音的音量");
            if (currentVolume / 2 > ress.length - 1) {
                currentVolume = ress.length - 1;
            } else {
                currentVolume = currentVolume / 2;
            }
            if (ivRecording != null) {
                if (RecorderEngine.getInstance().isPausedRecordVoice()) {
                    ivRecording.setImageResource(R.drawable.icon_suspended_2x);
                } else {
                    ivRecording.setImageResource(ress[currentVolume]);
                }

            }
        }

    }

    @Override
    public void prepareGiveUpRecordVoice() {

    }

    @Override
    public void recoverRecordVoice() {

    }

    @Override
    public void giveUpRecordVoice() {

    }

    /**
     * A failure after a finish, when actualRecordTime is non-zero, still counts as success; both
     * paths just clear recordVoiceBegin.
     */
    @Override
    public void recordVoiceFail() {
        if (recordVoiceBegin) {
            if (actualRecordTime != 0) {
                goRecordSuccessState();
            } else {
                goRecordFailState();
            }
        }
    }

    /**
     * Keeps the last whole-second count as actualRecordTime; ignored if recordVoiceBegin was never
     * called.
     */
    @Override
    public void recordVoiceFinish() {
        if (recordVoiceBegin) {
            actualRecordTime = recordTime;
            goRecordSuccessState();
        }
    }

    /**
     * Adds 1–2 stars and 1–2 hearts, chosen at random, to the decor view. Stars start 30 % across
     * the anchor and hearts a third across, both at its vertical middle in window coordinates.
     * Stars end at the right screen edge one third down plus 30 dp, hearts at half height, and
     * each view gets its loop index as control type.
     */
    private void startFlowerStarAnimation(View viewPoint) {
        if (viewPoint != null) {
            int height = viewPoint.getMeasuredHeight();
            int width = viewPoint.getMeasuredWidth();
            int[] position = new int[2];
            viewPoint.getLocationInWindow(position);
            ViewGroup mRoot = (ViewGroup) RecordIngActivity.this.getWindow().getDecorView();
            DisplayMetrics dm = RecordIngActivity.this.getResources().getDisplayMetrics();
            int x = dm.widthPixels;
            int y = dm.heightPixels / 3 + (int)NXHooldeView.convertDpToPixel(30, this);
            int otherY = dm.heightPixels / 2;
            Random random = new Random();
            int starRandomNum = random.nextInt(2) + 1;
            int heartRandomNum = random.nextInt(2) + 1;
            for (int i = 1; i <= starRandomNum; i++) {
                NXHooldeView nxHooldeView = new NXHooldeView(RecordIngActivity.this, true);
                nxHooldeView.setStartPosition(new Point((int) (position[0] + width * 0.3f), position[1] + height / 2));
                mRoot.addView(nxHooldeView);
                nxHooldeView.setEndPosition(new Point(x, y));
                nxHooldeView.setContorlType(i);
                nxHooldeView.startBeizerAnimation();
            }
            for (int i = 1; i <= heartRandomNum; i++) {
                NXHooldeView nxHooldeView = new NXHooldeView(RecordIngActivity.this, false);
                nxHooldeView.setStartPosition(new Point((int) (position[0] + width / 3), position[1] + height / 2));
                mRoot.addView(nxHooldeView);
                nxHooldeView.setEndPosition(new Point(x, otherY));
                nxHooldeView.setContorlType(i);
                nxHooldeView.startBeizerAnimation();
            }
        }
    }
}
