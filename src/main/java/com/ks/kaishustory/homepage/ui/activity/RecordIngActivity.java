/*
 * Runs one recording take: it plays an accompaniment and an original-voice track while it records
 * the child's voice to a fresh PCM file. During the take it scrolls lyrics, advances a progress
 * bar and plays reward animations. initView reads the current record from
 * RecordBeginActivity.getStaticBandu() and PrefStore, builds a SongInfo and registers headset
 * receivers, then luckBoyGoGoGo starts lyric parsing, playback and recording together. Playback
 * callbacks (onProgress, onPlaybackStatusChanged) drive the lyrics, the five-dot countdown and, on
 * state 1, AudioMixProcess synthesis into an .aac file, after which jump opens
 * RecordUploadActivity. Restart, quit and headset plug or unplug all pass through dialogs that
 * pause playback first, and destoryRes, guarded by bDestoryed, releases the recorder and player
 * once.
 */
package com.ks.kaishustory.homepage.ui.activity;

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
import android.support.v4.media.session.PlaybackStateCompat;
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

import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.manage.LyricsManage;
import com.happy.lyrics.model.LyricsLineInfo;
import com.iflytek.audio.AudioMixProcess;
import com.ks.kaishustory.R;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.SongInfo;
import com.ks.kaishustory.bean.SongMessage;
import com.ks.kaishustory.utils.PrefStore;
import com.ks.kaishustory.fresco.FrescoUtils;
import com.ks.kaishustory.recordfunction.Interface.VoiceRecorderOperateInterface;
import com.ks.kaishustory.recordfunction.RecordInitFunction;
import com.ks.kaishustory.recordfunction.RecorderEngine;
import com.ks.kaishustory.recordfunction.VoiceFunction;
import com.ks.kaishustory.recordfunction.mp3.MP3Recorder;
import com.ks.kaishustory.recordservice.TwoNoFocusRecordPlayServiceUtil;
import com.ks.kaishustory.storyaudioservice.Callback;
import com.ks.kaishustory.storyaudioservice.MusicServiceUtil;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.LyricsParserUtil;
import com.ks.kaishustory.utils.LyricsUtil;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.view.BottomPointLyricsView;
import com.ks.kaishustory.view.ManyLineLyricsView;
import com.ks.kaishustory.view.NXHooldeView;
import com.ks.kaishustory.view.RadiationView;
import com.ks.kaishustory.request.BanduRecordFileDirUtil;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.ViewHolder;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;

import me.drakeet.materialdialog.MaterialDialog;

/**
 * The activity is passed as the callback to TwoNoFocusRecordPlayServiceUtil.play and to
 * VoiceFunction.StartRecordVoice, so the Callback methods below receive playback events and the
 * VoiceRecorderOperateInterface methods receive recorder events.
 */
public class RecordIngActivity extends KSAbstractActivity implements Callback, VoiceRecorderOperateInterface {
    /**
     * Extension that getComposeVoiceUrl puts in place of ".pcm" to name the synthesized output
     * file.
     */
    public final static String RecordHouzhui = ".aac";
    /**
     * True while the floating label in fly is animating; further fly calls are ignored until the
     * listener's onAnimationEnd clears it.
     */
    boolean bfly = false;
    @BindView(R.id.iv_again)
    ImageView ivAgain;

    @BindView(R.id.iv_original)//原声打开关闭按钮图标
    ImageView ivOriginal;
    /**
     * Starts true, which shows the gray original-voice icon; each tap of the original-voice views
     * flips it and passes it to TwoNoFocusRecordPlayServiceUtil.setVolume.
     */
    boolean bQuietExchange = true;
    @BindView(R.id.iv_recording)
    ImageView ivRecording;
    /**
     * body上面的歌词view
     */
    @BindView(R.id.manyLineLyricsView)
    ManyLineLyricsView manyLineLyricsView;
    @BindView(R.id.viewRadiation)
    RadiationView radiationView;
    @BindView(R.id.bottomPointLyricsView)
    BottomPointLyricsView bottomPointLyricsView;
    @BindView(R.id.bar)
    ProgressBar bar;
    @BindView(R.id.tv_begintime)
    TextView tv_begintime;
    @BindView(R.id.tv_endtime)
    TextView tv_endtime;

    @BindView(R.id.tv_fly)
    TextView tv_fly;
    @BindView(R.id.tv_original)//原声打开关闭按钮
    TextView tvOriginal;
    @BindView(R.id.gif_fresco)
    SimpleDraweeView gif_fresco;

    @BindView(R.id.lrcViewpoint)
    ViewGroup lrcViewpoint;
    @BindView(R.id.viewpoint1)
    View viewpoint1;
    @BindView(R.id.viewpoint2)
    View viewpoint2;
    @BindView(R.id.viewpoint3)
    View viewpoint3;
    @BindView(R.id.viewpoint4)
    View viewpoint4;
    @BindView(R.id.viewpoint5)
    View viewpoint5;
    /**
     * Read from PrefStore in initView, where a negative value closes the screen; sent with every
     * analytics event and used for the record directory and the lyric view type.
     */
    int voiceType;
    private int mBanduId;
    private LyricsParserUtil lyricsParser;
    /**
     * Filled in initLrc's onPostExecute from the parser; the lyric views are initialised only when
     * it is non-null and non-empty.
     */
    private TreeMap<Integer, LyricsLineInfo> lyricsLineTreeMap;
    private DialogPlus yindaoDialog;
    private SimpleDraweeView simple_yindao;

    /**
     * Shows s in tv_fly, fading it to transparent while it rises 120dp over 1000 ms; used for the
     * "X8", "X16" combo labels from the hePai callback.
     */
    private void fly(String s) {
        if (!bfly) {
            bfly = true;
            tv_fly.setText(s);
            tv_fly.setAlpha(1.0f);
            // Negative translation moves the label up; dp2px turns 120dp into pixels for the
            // device density.
            final int endpos = -CommonUtils.dp2px(120);
            tv_fly.animate().alpha(0).setDuration(1000).start();
            // Translation is reset to 0 before the new animation, so each call rises from the
            // label's own position rather than from where the last one ended.
            tv_fly.setTranslationY(0);
            tv_fly.animate().translationY(endpos).setDuration(1000).start();
            tv_fly.animate().setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    bfly = false;
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_recording;
    }

    /**
     * 初始化录音所需要的文件夹目录
     */
    private void initRecordFileDir() {
        // Sets up the recording folders for the application, and recordTime is reset so no count
        // from a previous screen remains.
        RecordInitFunction.Initialise(getApplication());
        recordTime = 0;
    }

    /**
     * 最终pcm数据存储的文件路径
     */
    private String recordVoicePcmUrl;

    /**
     * Holds the PCM path set by the latest createNewChildVoicePcmUrl call; it is null until the
     * first take starts, and xunfeiHecheng builds a File from it.
     */
    private String getRecordVoicePcmUrl() {
        return recordVoicePcmUrl;
    }

    /**
     * 合成后的音频文件路径
     */
    private String getComposeVoiceUrl() {
        // Derives the output name from the PCM path, for example ".../childRecordPcm_1700.pcm"
        // becomes ".../childRecordPcm_1700.aac"; returns null when no take has been created yet.
        return !TextUtils.isEmpty(recordVoicePcmUrl) ? recordVoicePcmUrl.replace(".pcm", RecordHouzhui) : null;
    }

    /**
     * 创建新的子级录音
     */
    private String createNewChildVoicePcmUrl(int banduid, int yuedustpe) {
        // Each take gets a new file named with the current millisecond time, so a restart writes
        // to a new file instead of the last one; the path is also kept in recordVoicePcmUrl for
        // the synthesis and upload steps.
        this.recordVoicePcmUrl = BanduRecordFileDirUtil.createRecordItemDir(null, banduid, yuedustpe) + "/childRecordPcm_" + System.currentTimeMillis() + ".pcm";
        // The same path is stored on the shared bandu record when one exists, so later screens
        // reading that record see this take's file.
        if (RecordBeginActivity.getStaticBandu() != null) {
            RecordBeginActivity.getStaticBandu().setPcmFilePath(recordVoicePcmUrl);
        }
        return recordVoicePcmUrl;
    }

    /**
     * Shows the paused icon, pauses the accompaniment service and freezes the radiation view; it
     * is called by onPause and whenever a dialog opens.
     */
    private void toPause() {
        ivRecording.setImageResource(R.drawable.icon_suspended_2x);
        TwoNoFocusRecordPlayServiceUtil.pausePlay2(getContext());
        radiationView.pause();
    }

    /**
     * Resumes the accompaniment and radiation view, and pauses the story music service if it is
     * playing, so that player is not heard during the take.
     */
    private void toRestart() {
        ivRecording.setImageResource(R.drawable.icon_recording_01_2x);
        TwoNoFocusRecordPlayServiceUtil.reStart();
        radiationView.restart();
        if (MusicServiceUtil.isPlaying()) {
            MusicServiceUtil.pausePlay(getContext());
        }
    }

    /**
     * Called once from initView; it resets the record folders and wires the record, original-voice
     * and restart buttons.
     */
    public void initRecordAbout() {
        initRecordFileDir();
        ivRecording.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("bandu-id", mBanduId);
                jsonObject.put("voice-type", voiceType);
                AnalysisBehaviorPointRecoder.recording_read_record_record(jsonObject.toString());
                // The record button toggles on the service's real play state rather than on a
                // local flag, so it stays correct after a dialog has paused playback.
                if (TwoNoFocusRecordPlayServiceUtil.isPlaying()) {
                    LogUtil.e("ivRecording.setOnClickListene");
                    toPause();
                } else {
                    toRestart();
                }
            }
        });

        // Both the icon and the label of the original-voice switch go to this activity's onClick,
        // where either one flips bQuietExchange.
        ivOriginal.setOnClickListener(this);
        tvOriginal.setOnClickListener(this);


        ivAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restart asked from the button allows a cancel button; the headset handlers call
                // the same method with cancel disabled.
                reRerecord("宝贝，你要重新开始吗？", "重新开始", true);

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Back and close are handled here without calling super.onClick; every other id goes to
        // the base class first and then to the switch.
        if (v.getId() == R.id.iv_back
                || v.getId() == R.id.iv_close) {
            onBackPressed();
        } else {
            super.onClick(v);
            switch (v.getId()) {
                case R.id.iv_original://原声开关的点击事件
                case R.id.tv_original://原声开关的点击事件

                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("bandu-id", mBanduId);
                    jsonObject.put("voice-type", voiceType);
                    AnalysisBehaviorPointRecoder.recording_read_record_origin_audio(jsonObject.toString());

                    // The flag is flipped before setVolume so the service and the icon colors both
                    // take the new value; true gives gray, false gives yellow.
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
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back only opens the quit confirmation; the real back navigation happens from the
        // dialog's positive button.
        quitTip();
    }

    private void quitTip() {
        // Play state is sampled before the toPause at the end of this method, so cancelling can
        // restore whatever the user had before the dialog.
        final boolean nowPlayingState = TwoNoFocusRecordPlayServiceUtil.isPlaying();
        final MaterialDialog mMaterialDialog = new MaterialDialog(getContext());
        mMaterialDialog.setTitle("提示");
        mMaterialDialog.setMessage("宝贝累了，先不录了？");
        mMaterialDialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMaterialDialog.dismiss();

                if (nowPlayingState) {
                    toRestart();
                } else {
                    LogUtil.e("quitTip");
                    toPause();
                }
            }
        });
        mMaterialDialog.setPositiveButton("先不录了", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mMaterialDialog.dismiss();
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("bandu-id", mBanduId);
                jsonObject.put("voice-type", voiceType);
                AnalysisBehaviorPointRecoder.recording_read_record_record_cacel(jsonObject.toString());
                // Calls the base class's onBackPressed directly, because this class's override
                // would open the quit dialog again.
                RecordIngActivity.super.onBackPressed();
            }
        });
        mMaterialDialog.show();
        LogUtil.e("quitTip 222");
        // Playback is paused while the dialog is open; cancel then either restarts or keeps it
        // paused according to nowPlayingState.
        toPause();
    }

    /**
     * 重新录制提示
     */
    MaterialDialog mMaterialDialogreRerecord;

    /**
     * With bCancle false only the confirm button exists, so the user must restart. Confirming
     * resumes playback, resets the dots and the lyric index, seeks to 0, starts a new PCM file and
     * clears each word point's bselect flag.
     */
    private void reRerecord(String title, String yell, final boolean bCancle) {
        if (mMaterialDialogreRerecord != null) {
            mMaterialDialogreRerecord.dismiss();
        }

        // Sampled before the toPause at the end, so cancelling returns to the earlier play state.
        final boolean nowPlayingState = TwoNoFocusRecordPlayServiceUtil.isPlaying();
        //重新录制提示
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("bandu-id", mBanduId);
        jsonObject.put("voice-type", voiceType);
        AnalysisBehaviorPointRecoder.recording_read_record_re_record(jsonObject.toString());
        mMaterialDialogreRerecord = new MaterialDialog(getContext());
        mMaterialDialogreRerecord.setTitle("提示");
        mMaterialDialogreRerecord.setMessage(title);
        if (bCancle) {
            mMaterialDialogreRerecord.setNegativeButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mMaterialDialogreRerecord.dismiss();
                    if (nowPlayingState) {
                        toRestart();
                    } else {
                        LogUtil.e("reRerecord");
                        toPause();
                    }
                }
            });
        }
        mMaterialDialogreRerecord.setPositiveButton(yell, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMaterialDialogreRerecord.dismiss();
                toRestart();

                // Alpha 1 with done false shows all five dots again and lets onProgress start the
                // countdown a second time.
                resetFivePointAnim(1, false);
                TwoNoFocusRecordPlayServiceUtil.seekTo(0L);
                bottomPointLyricsView.resetIndex();

                // The same static flag is set in destoryRes before stopping the recorder; here it
                // is set before a new recording replaces the old one.
                MP3Recorder.bJumpOut = true;
                // Removes leftover take files for this bandu and voice type before
                // createNewChildVoicePcmUrl makes the new file.
                VoiceFunction.clearRecordNoUseFile(mBanduId, voiceType);
                //数据存储 - 退出弹窗及重新录制
                VoiceFunction.StartRecordVoice(createNewChildVoicePcmUrl(mBanduId, voiceType), RecordIngActivity.this);
                // The word time points are later passed to the upload screen as hepaiPoints in
                // jump, so resetting bselect keeps the abandoned take's marks out of that list.
                if (lyricsParser != null && lyricsParser.lyricsWordsTimePoints != null) {
                    for (int ii = 0; ii < lyricsParser.lyricsWordsTimePoints.size(); ii++) {
                        lyricsParser.lyricsWordsTimePoints.get(ii).bselect = false;
                    }
                }
            }
        });
        mMaterialDialogreRerecord.show();
        LogUtil.e("reRerecord2222");
        // Playback pauses while the dialog is open, whichever button later resumes it.
        toPause();
    }

    /**
     * 是否启动了5个点动画
     */
    private boolean bfivePointDone = false;

    /**
     * Fades the dots out one per second in reverse order: viewpoint5 starts at 0 ms, viewpoint4 at
     * 1000 ms and viewpoint1 at 4000 ms, each fading over 300 ms, as a countdown into the lyric
     * line that begins 5 seconds after beginStepTime.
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
            viewpoint1.setAlpha(1);
            viewpoint2.setAlpha(1);
            viewpoint3.setAlpha(1);
            viewpoint4.setAlpha(1);
            viewpoint5.setAlpha(1);
            for (int i = 0; i < viewpoins.size(); i++) {
                // ViewPropertyAnimator starts by itself on the next frame, so no start call is
                // needed; the delay is i times 1000 ms by list position.
                viewpoins.get(i).animate().alpha(0).setDuration(300).setStartDelay(i * 1000);
            }
        }
    }

    /**
     * 重置那五个点的动画
     */
    private void resetFivePointAnim(float alpha, boolean bdone) {
        bfivePointDone = bdone;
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
     * Both end states only clear recordVoiceBegin and log, which makes a later playback state 1
     * skip stopping the recorder.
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
        // Swipe-to-go-back is off for this screen, so leaving goes through the back press and its
        // confirmation dialog.
        return false;
    }

    @Override
    protected String getTitleName() {
        // Uses the current bandu's name as the title, and a fixed default when the shared record
        // is missing.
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
     * 切换伴读gif，并按类型移动
     */
    private void setUpGif(String s, int iwhat) {
        // A repeated name is ignored, so a gif that is already shown is not reloaded or moved
        // again; oldUri starts null, so the first call always loads, and s must not be null.
        if (!s.equals(oldUri)) {
            oldUri = s;
            // Loads s + ".gif" from the app assets with autoplay, replacing the previous
            // controller.
            Uri uri8Step = Uri.parse("asset:///" + s + ".gif");
            DraweeController draweeController = Fresco.newDraweeControllerBuilder()
                    .setUri(uri8Step)
                    .setAutoPlayAnimations(true).build();
            gif_fresco.setController(draweeController);
            // iwhat 2 runs moveOutAndBack and 3 runs moveToRight; any other value only swaps the
            // gif.
            if (iwhat == 2) {
                moveOutAndBack();
            } else if (iwhat == 3) {
                moveToRight();
            }
        }

    }

    /**
     * Name of the gif last loaded by setUpGif, used to skip reloading the same one.
     */
    String oldUri;

    /**
     * One animator is shared by both movements, so starting either cancels the other.
     */
    ObjectAnimator animator1;
    private void moveToRight() {
        // Cancelling fires the old listener's onAnimationEnd, which hides the view, so making it
        // visible must come after the cancel.
        if (animator1 != null && animator1.isRunning()) {
            animator1.cancel();
            animator1 = null;
        }
        gif_fresco.setVisibility(View.VISIBLE);
        // Slides linearly from 100dp left of its layout position to one screen width right over
        // 2400 ms, and is hidden when done.
        int begin = -CommonUtils.dp2px(100);
        int endX = CommonUtils.getScreenW();
        animator1 = ObjectAnimator.ofFloat(gif_fresco, "translationX", new float[]{begin, endX});
        animator1.setDuration(2400);
        animator1.setInterpolator(new LinearInterpolator());
        animator1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                gif_fresco.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animator1.start();
    }

    /**
     * 伴读 从左外面移到屏幕内，再原路返回
     */
    private void moveOutAndBack() {
        // Same cancel-before-show order as moveToRight, because cancelling hides the view through
        // the old listener.
        if (animator1 != null && animator1.isRunning()) {
            animator1.cancel();
            animator1 = null;
        }
        gif_fresco.setVisibility(View.VISIBLE);
        int begin = -CommonUtils.dp2px(100);
        int center = CommonUtils.dp2px(100);
        // Slides from -100dp to +100dp over 2000 ms and, with REVERSE and one repeat, back to
        // -100dp, so the pass lasts 4000 ms before it is hidden.
        animator1 = ObjectAnimator.ofFloat(gif_fresco, "translationX", new float[]{begin, center});
        animator1.setDuration(2000);
        animator1.setInterpolator(new AccelerateDecelerateInterpolator());
        animator1.setRepeatMode(ValueAnimator.REVERSE);
        animator1.setRepeatCount(1);
        animator1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                gif_fresco.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(final Animator animator) {

            }
        });
        animator1.start();
    }


    /**
     * The system sends ACTION_AUDIO_BECOMING_NOISY when output is about to move back to the
     * speaker, such as on headset removal; it is handled as a disconnect that forces a restart.
     */
    private BroadcastReceiver headsetPlugReceiverNoisy = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(action)) {
                handleHeadsetDisconnected();
            }
        }
    };

    private void registerHeadsetPlugReceiver() {
        IntentFilter intentFilter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        getContext().registerReceiver(headsetPlugReceiverNoisy, intentFilter);
    }

    /**
     * The field is nulled after unregistering, so a second call does nothing; onDestroy wraps this
     * in a try because unregisterReceiver throws for a receiver that is not registered.
     */
    private void unregisterHeadsetPlugReceiver() {
        if (headsetPlugReceiverNoisy != null) {
            getContext().unregisterReceiver(headsetPlugReceiverNoisy);
            headsetPlugReceiverNoisy = null;
        }
    }


    /**
     * Handles both Bluetooth headset state changes and wired headset plugs, and reacts only to
     * connections; disconnects come through headsetPlugReceiverNoisy.
     */
    private BroadcastReceiver headsetPlugReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
                // The Bluetooth branch reads the adapter's current headset profile state rather
                // than the broadcast extras and acts only when it is connected.
                if (BluetoothProfile.STATE_CONNECTED == BluetoothAdapter.getDefaultAdapter().getProfileConnectionState(BluetoothProfile.HEADSET)) {
                    //蓝牙耳机连接上
                    handleHeadsetconnected();
                }
            } else if (Intent.ACTION_HEADSET_PLUG.equals(action)) {
                if (intent.hasExtra("state")) {
                    // Wired plug broadcasts carry state 1 when a headset is inserted; state 0
                    // (removal) is ignored here.
                    if (intent.getIntExtra("state", 0) == 1) {
                        //有线耳机插入
                        handleHeadsetconnected();
                    }
                }
            }
        }
    };
    /**
     * Counts connect events of any kind. Because ACTION_HEADSET_PLUG is a sticky broadcast,
     * registering delivers the current state at once, so when a wired headset was already on at
     * entry the first call is skipped.
     */
    int showcounthandleHeadsetconnected = 0;
    /**
     * True when a wired headset was on as the screen opened, taken in initView before the
     * receivers are registered.
     */
    boolean firstEnterEJState = false;
    /**
     * Number of consecutive hits reported by the lyric view; noHepai sets it back to 0, and
     * multiples of 8 and 16 trigger rewards.
     */
    int hepaiCount = 0;

    /**
     * One receiver is registered with two filters, wired plug and Bluetooth connection state, and
     * a single unregister in onDestroy removes it.
     */
    private void registerHeadsetPlugReceiverPlugIn() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        getContext().registerReceiver(headsetPlugReceiver, intentFilter);

        IntentFilter bluetoothHeadsetFilter = new IntentFilter(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        getContext().registerReceiver(headsetPlugReceiver, bluetoothHeadsetFilter);
    }

    private void unregisterHeadsetPlugReceiverPlugIn() {
        if (headsetPlugReceiver != null) {

            getContext().unregisterReceiver(headsetPlugReceiver);
            headsetPlugReceiver = null;
        }
    }


    /**
     * Unplugging always forces a restart with no cancel button.
     */
    private void handleHeadsetDisconnected() {
        reRerecord("耳机拔出，需要重新开始录音", "确定", false);

        LogUtil.e("dis@@@@@@@@@@@@@@@@@@@@@");


    }

    /**
     * Example: with a headset on at entry, the first event only logs; any later plug, wired or
     * Bluetooth, forces a restart with no cancel button.
     */
    private void handleHeadsetconnected() {
        showcounthandleHeadsetconnected++;
        if (showcounthandleHeadsetconnected == 1 && firstEnterEJState) {
            LogUtil.e("connect return @@@@@@@@@@@@@@@@@@@@@");
        } else {
            LogUtil.e("connect@@@@@@@@@@@@@@@@@@@@@");

            reRerecord("耳机插入，需要重新开始录音", "确定", false);
        }
    }

    /**
     * True from the recorder's begin callback until a finish or fail callback;
     * onPlaybackStatusChanged stops the recorder only while it is true.
     */
    private boolean recordVoiceBegin;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The views must be bound before anything below touches them.
        ButterKnife.bind(this);
        AnalysisBehaviorPointRecoder.recording_read_record_show();
        // Without a current bandu record the screen closes at once, since the title, accompaniment
        // path and lyrics all come from it.
        if (RecordBeginActivity.getStaticBandu() == null) {
            finish();
        } else {
            voiceType = PrefStore.getInstance().getCurrentRecordVoiceType();
            mBanduId = PrefStore.getInstance().getCurrentRecordBanduId();
            if (voiceType < 0 || mBanduId < 0) {
                finish();
                return;
            }
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("bandu-id", mBanduId);
            jsonObject.put("voice-type", voiceType);
            AnalysisBehaviorPointRecoder.recording_read_record_read_rec_show(jsonObject.toString());
            // Pauses the story player so its audio does not mix with the accompaniment during the
            // take.
            boolean bplaying = MusicServiceUtil.getCurrentPlayState() == PlaybackStateCompat.STATE_PLAYING ? true : false;
            if (bplaying) {
                MusicServiceUtil.pausePlay(getContext());
            }
            // Taken before registering the receivers so the sticky plug broadcast can be told
            // apart from a real plug-in.
            firstEnterEJState = CommonUtils.isWiredHeadsetOn(getContext());
            registerHeadsetPlugReceiver();
            registerHeadsetPlugReceiverPlugIn();

            // Random value 0 to 2 passed to each NXHooldeView created in startFlowerStarAnimation,
            // fixed for this screen.
            inStepGroupType = new Random().nextInt(3);
            LogUtil.d("---- inStepGroupType=" + inStepGroupType);
            songInfo = new SongInfo();
            songInfo.setDisplayName("一东one");
            try {
                // An empty accompaniment path, or one whose duration can't be read, closes the
                // screen.
                if (TextUtils.isEmpty(RecordBeginActivity.getStaticBandu().getBgvoiceurlFilePath())) {
                    finish();
                    ToastUtil.showMessage("伴奏文件异常");
                    return;
                }

                // Duration is in milliseconds; it later sizes the progress bar, end time label and
                // lyric point view.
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


            // Both lyric views start empty and are switched on only when initLrc's parse produces
            // lines.
            manyLineLyricsView.setHasLrc(false);
            bottomPointLyricsView.setHasLrc(false);

            // Example: on the 8th consecutive hit the 8-step gif slides out and back with "X8"; on
            // the 16th the 15-step gif crosses the screen with "X16"; the 24th is treated as a
            // multiple of 8 again. The 16 test must come first because every multiple of 16 is
            // also a multiple of 8.
            bottomPointLyricsView.hePai = new BottomPointLyricsView.HePai() {
                @Override
                public void onHePai(int h, int index) {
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
                public void noHepai(int index) {
                    // A miss resets the combo count, so rewards need 8 or 16 hits in a row.
                    radiationView.noHepai();
                    hepaiCount = 0;
                    //恢复正常
                }
            };
            initRecordAbout();
            firstYindaoDialog();
        }
    }

    /**
     * 录音的引导条目之后，可以开始录音时，第一次进入的引导
     */
    private void firstYindaoDialog() {
        // Starts the take straight away; the step-by-step guide in yindaoDailog is not called from
        // here.
        luckBoyGoGoGo();
    }

    /**
     * 准备录音
     */
    private void luckBoyGoGoGo() {
        // Resolves the lyric file for this song; the parse is posted to the lyric view so it runs
        // later on the UI thread and starts its background task from there.
        final String lrcFilePath = LyricsUtil.loadLyrics(songInfo.getTitle(), songInfo.getSinger(),
                songInfo.getDisplayName(), songInfo.getKscUrl(),
                SongMessage.LRCTYPELRC);
        manyLineLyricsView.post(new Runnable() {
            @Override
            public void run() {
                initLrc(lrcFilePath, true);
            }
        });

        // Starts both the original-voice and accompaniment tracks with this activity as the
        // progress and state callback.
        TwoNoFocusRecordPlayServiceUtil.play(getContext(), songInfo.getOrigalFilePath(), songInfo.getOrigalVoiceFileId(),
                songInfo.getBgFilePath(), songInfo.getBgVoiceFileId(), this);

        //删除没用的录音方件
        VoiceFunction.clearRecordNoUseFile(mBanduId, voiceType);
        // Recording begins right after playback is requested, with this activity receiving
        // recorder events.
        VoiceFunction.StartRecordVoice(createNewChildVoicePcmUrl(mBanduId, voiceType), this);
        // Opening animation: the start gif slides in and back out.
        setUpGif("record_start", 2);
    }

    @Override
    protected void onDestroy() {
        try {
            // Unregistering can throw if a receiver was never registered, for example when
            // initView finished early, so errors are caught and teardown continues.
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
     * Prevents a double release: jump calls destoryRes and then finish, which later runs onDestroy
     * and calls it again.
     */
    boolean bDestoryed = false;

    private void destoryRes() {
        if (!bDestoryed) {
            bDestoryed = true;
            radiationView.stopOnDestroy();

            // Sets the recorder's jump-out flag before stopping it, as the restart path also does.
            MP3Recorder.bJumpOut = true;
            VoiceFunction.StopRecordVoice(true);
            // The callback is removed before unbinding so the service no longer reports progress
            // to a finishing screen.
            TwoNoFocusRecordPlayServiceUtil.removePlayingCallBack(this);
            TwoNoFocusRecordPlayServiceUtil.unbindRecordPlayService(getContext());
        }
    }

    /**
     * In the background, parses lyrics and finds the first line starting after 5000 ms; for a line
     * from 12000 to 15000 ms it sets beginStepTime to 7000 and beginEndTime to 15000. If no line
     * starts after 5 s both stay 0. The only call in this class passes isFile true.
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
                    // 找到第一句开始时间超过5秒的歌词，记录五个点动画的起止时间
                    Set<Integer> keySet = lyricsParser.getDefLyricsLineTreeMap()
                            .keySet();
                    Iterator<Integer> iterator = keySet.iterator();
                    while (iterator.hasNext()) {
                        int lyricsKey = iterator.next();
                        LyricsLineInfo lyricsInfo = lyricsParser
                                .getDefLyricsLineTreeMap().get(
                                        lyricsKey);
                        // Keys are walked in TreeMap ascending order, so the first line found past
                        // 5 s is the earliest one.
                        if (lyricsInfo.getStartTime() > 5000) {
                            beginStepTime = lyricsInfo.getStartTime() - 5000;
                            beginEndTime = lyricsInfo.getEndTime();
                            break;
                        }
                    }
                } else {
                    // With no line map the task is cancelled, so onPostExecute does not run and
                    // the lyric views stay empty.
                    cancel(true);
                    return null;
                }


                return null;
            }

            @Override
            protected void onPostExecute(String result) {
                // Runs on the UI thread after parsing; views are filled only when there is at
                // least one line.
                lyricsLineTreeMap = lyricsParser.getDefLyricsLineTreeMap();
                if (lyricsLineTreeMap != null && lyricsLineTreeMap.size() != 0) {
                    manyLineLyricsView.init(lyricsParser);
                    manyLineLyricsView.setHasLrc(true);


                    bottomPointLyricsView.init(lyricsParser);
                    bottomPointLyricsView.setHasLrc(true);
                    bottomPointLyricsView.setLyricType(voiceType);
                    if (lyricsParser != null) {

                        int screenW = CommonUtils.getScreenW();
                        // Song duration in milliseconds becomes the lyric point view's width
                        // scale, the progress bar maximum and the end time label.
                        int nota = (int) songInfo.getDuration();
                        bottomPointLyricsView.setMp3Info(nota, screenW, lyricsParser.lyricsWordsTimePoints);
                        bar.setMax(nota);
                        tv_endtime.setText(CommonUtils.longToTime(nota, "mm:ss"));
                    }
                    if (songInfo != null)//防止空指针异常
                        manyLineLyricsView.showLrc(songInfo.getPlayProgress());

                }
            }
        }.execute("");
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.e("onPause");
        // Leaving the foreground pauses playback, so audio does not continue behind another
        // screen.
        toPause();
    }

    @Override
    protected String getUmPageName() {
        return "录制下载界面";
    }

    /**
     * Thrown by readFileGetDuration when the file has no audio track; initView catches it and
     * closes the screen.
     */
    public class InvalidInputException extends Exception {
        private static final long serialVersionUID = -2505698991597837165L;

        public InvalidInputException(String mess) {
            super(mess);
        }
    }

    @Override
    public void onCompletion(String lastPlayUrl, int lastPlayVoiceId, String nextPlayUrl) {

    }

    @Override
    public void onPlayBegin(String lastPlayUrl, int lastPlayVoiceId) {

    }

    @Override
    public void onPlaybackStatusChanged(String url, int voiceId, int state) {//后台音乐状态
        // State 2 only stops the lyric point animation. State 1 stops the recorder if a take is
        // running, then starts synthesis.
        if (state == 2) {
            // Only the lyric point animation is stopped; recording and dialogs are left as they
            // are.
            bottomPointLyricsView.stopAnim();

        } else if (state == 1) {
            if (recordVoiceBegin) {
                VoiceFunction.StopRecordVoice(true);
                ivRecording.setImageResource(R.drawable.icon_suspended_2x);
            }
            // Logs completion analytics, then opens the progress dialog, which also starts
            // synthesis.
            analyRecord();
            popDealingDailog();
        }
    }

    /**
     * The record-time sent is the accompaniment duration from songInfo in milliseconds, not the
     * measured recorder time.
     */
    private void analyRecord() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("bandu-id", mBanduId);
        jsonObject.put("voice-type", voiceType);
        jsonObject.put("record-time", "" + songInfo.getDuration());
        AnalysisBehaviorPointRecoder.recording_read_record_record_complete(jsonObject.toString());
    }

    /**
     * Two-step guide: the first tap swaps in the second image, the second tap dismisses the
     * dialog, nulls it so the next call rebuilds it, and starts the take through luckBoyGoGoGo.
     */
    protected void yindaoDailog() {
        record_step = 1;
        // A new holder is made on every call, but it is only used when the dialog has to be built.
        ViewHolder holder = new ViewHolder(R.layout.dialog_record_yindao);
        if (yindaoDialog == null) {
            yindaoDialog = DialogPlus.newDialog(getContext())
                    .setContentHolder(holder)
                    .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                    .setContentHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                    .setMargin(0, 0, 0, 0)
                    .setBackgroundColorResId(R.color.transparent)
                    .setGravity(Gravity.CENTER)
                    .setOnDismissListener(new OnDismissListener() {
                        @Override
                        public void onDismiss(DialogPlus dialog) {
                        }
                    })
                    .setOnCancelListener(null)
                    .setOnClickListener(null).setExpanded(false).setCancelable(false).create();
        }
        simple_yindao = (SimpleDraweeView) yindaoDialog.findViewById(R.id.simple_yindao);

        // The listener is set again on each call, so it always closes over the current dialog and
        // image view.
        simple_yindao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (record_step == 1) {
                    record_step = 2;
                    try {//点击演示
                        FrescoUtils.bindFrescoFromResource(simple_yindao, R.drawable.record_yindao2);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    if (yindaoDialog != null && yindaoDialog.isShowing()) {

                        //点击录音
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
     * 数据处理      的dailog
     */
    private DialogPlus dealWithDialog;
    private TextView tv_zhuanhuan;
    /**
     * What the progress handler posts and removes; it must match in sendEmptyMessageDelayed and
     * removeMessages.
     */
    final int MSGFLAG = 432;
    /**
     * Number of one-second ticks since the progress dialog opened; each tick adds 4%.
     */
    int handlercount = 0;
    /**
     * 跳舞人物动图
     */
    private SimpleDraweeView gif_jump;

    /**
     * Each tick adds 4%: tick 1 shows 4%, tick 23 shows 92%, and from tick 24 on (96 > 95) it
     * stays at 95% until synthesis ends. It reschedules itself each second while the dialog is
     * showing and stops once the dialog is gone.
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
                    tv_zhuanhuan.setText("正在生成…" + handlercount * 4 + "%");
                    handler.sendEmptyMessageDelayed(MSGFLAG, 1000);
                }
            } else {
                handler.removeMessages(MSGFLAG);
            }
        }
    };
    /**
     * 弹出数据处理的dialog并开始合成
     */
    protected void popDealingDailog() {
        // The dialog is built once and reused; its text and gif views are looked up again on every
        // call.
        ViewHolder holderdealding = new ViewHolder(R.layout.dialog_dealing_with);
        if (dealWithDialog == null) {
            dealWithDialog = DialogPlus.newDialog(getContext())
                    .setContentHolder(holderdealding)
                    .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                    .setContentHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                    .setMargin(0, 0, 0, 0)
                    .setBackgroundColorResId(R.color.transparent)
                    .setGravity(Gravity.CENTER)
                    .setOnDismissListener(new OnDismissListener() {
                        @Override
                        public void onDismiss(DialogPlus dialog) {

                        }
                    })
                    .setOnCancelListener(null)
                    .setOnClickListener(null).setExpanded(false).setCancelable(false).create();
        }
        tv_zhuanhuan = (TextView) dealWithDialog.findViewById(R.id.tv_zhuanhuan);
        gif_jump = (SimpleDraweeView) dealWithDialog.findViewById(R.id.gif_jump);

        Uri uri8Step = Uri.parse("asset:///gif_loading_jump.gif");
        DraweeController draweeController = Fresco.newDraweeControllerBuilder()
                .setUri(uri8Step)
                .setAutoPlayAnimations(true).build();
        gif_jump.setController(draweeController);
        dealWithDialog.show();
        // The count is reset before the first tick, so a second synthesis starts again from 4%.
        handlercount = 0;
        handler.sendEmptyMessageDelayed(MSGFLAG, 1000);

        //合成音频
        xunfeiHecheng();
    }

    private boolean bHecheng = false;

    /**
     * Mixes or denoises the recorded PCM into the .aac path on a background thread, then opens the
     * upload screen on result code 0. bHecheng blocks a second run while one is active; a missing
     * or empty PCM file closes the dialog and returns without setting it.
     */
    private void xunfeiHecheng() {
        if (!bHecheng) {
            File pcmfile = new File(getRecordVoicePcmUrl());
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
            // The wired headset check is made at synthesis time: with a headset, AudioMix combines
            // accompaniment and voice; without one, VoiceDenoise processes the voice alone.
            final boolean bMutibackGround = CommonUtils.isWiredHeadsetOn(getContext());
            new AsyncTask<Void, Void, Integer>() {
                @Override
                protected Integer doInBackground(Void... params) {
                    int code = -1;
                    if (bMutibackGround) {
                        LogUtil.e("开始耳机转换AudioMixProcess");
                        code = AudioMixProcess.AudioMix(songInfo.getBgFilePath(), getRecordVoicePcmUrl(), 0.0f, getComposeVoiceUrl(), 22050, 2,
                                16, 1, hechengDuration);
                        LogUtil.e("结束转换AudioMixProcess");
                    } else {
                        LogUtil.e("开始非耳机转换AudioMixProcess");
                        code = AudioMixProcess.VoiceDenoise(getRecordVoicePcmUrl(), getComposeVoiceUrl(), 22050, 1, 16, 1, hechengDuration);
                        LogUtil.e("结束转换AudioMixProcess");
                    }
                    return code;
                }

                @Override
                protected void onPostExecute(Integer code) {
                    super.onPostExecute(code);
                    // Cleared before the result is handled, so a failed synthesis can be tried
                    // again.
                    bHecheng = false;
                    if (dealWithDialog != null && dealWithDialog.isShowing()) {
                        dealWithDialog.dismiss();
                        handler.removeMessages(MSGFLAG);
                    }
                    // Only code 0 leads on to the upload screen; any other code shows a toast and
                    // stays here.
                    if (code == 0) {
                        jump();
                    } else {
                        ToastUtil.showMessage("合成失败");
                        LogUtil.e("合成失败" + code);
                    }
                }
            }.execute();
        }
    }

    /**
     * Passed to both synthesis calls; jump multiplies it by 1000 and truncates, so 12.3456 gives
     * 12345.
     */
    Float hechengDuration = new Float(0);

    private void jump() {
        // Teardown runs before finish, so the recorder and player are released before the upload
        // screen opens.
        destoryRes();
        finish();
        int hechengms = (int) (hechengDuration * 1000);
        Intent it = new Intent(getContext(), RecordUploadActivity.class);
        it.putExtra("hepaiPoints", lyricsParser.lyricsWordsTimePoints);
        // The raw PCM path is passed on as "url", not the synthesized .aac path.
        it.putExtra("url", recordVoicePcmUrl);
        it.putExtra("time", hechengms);
        LogUtil.w("RecordingActivity ---- put voiceType=" + voiceType);
        CommonUtils.startActivity(getContext(), it);
    }

    /**
     * Picks the first audio track and returns its KEY_DURATION, microseconds, divided by 1000, for
     * example 183500000 becomes 183500 ms.
     */
    private long readFileGetDuration(File inputFile) throws IOException,
            InvalidInputException {
        MediaExtractor extractor = new MediaExtractor();
        MediaFormat format = null;
        File mInputFile = inputFile;
        int i;
        int mNumChannels; // number of channels (1 - mono, 2 - dual
        int mSampleRate; // samples per second per channel (e.g., 44100)
        int mNumSamples; // total number of samples per channel in audio file
        int mExtractorTrackIndex = 0; // index of the audio track among the multi tracks
        String mMime;
        String mExtension;
        int mNumTracks = 0;
        int mMaxBufferSize;
        String[] p;

        p = mInputFile.getPath().split("\\.");
        mExtension = p[p.length - 1];
        mMaxBufferSize = (int) mInputFile.length();

        // The extractor is released in finally even when no audio track is found; the MediaFormat
        // read earlier is still used afterwards.
        try {
        extractor.setDataSource(mInputFile.getPath());
        mNumTracks = extractor.getTrackCount();
        for (i = 0; i < mNumTracks; ++i) {
            format = extractor.getTrackFormat(i);
            mMime = format.getString(MediaFormat.KEY_MIME);
            if (mMime.startsWith("audio/")) {
                mExtractorTrackIndex = i;
                break;
            }

        }
        // The loop only ends with i equal to the track count when no audio track was found,
        // including a file with zero tracks.
        if (i == mNumTracks)
            throw new InvalidInputException("No audio track found in "
                    + mInputFile);
        extractor.selectTrack(mExtractorTrackIndex);

        mNumChannels = format
                .getInteger(MediaFormat.KEY_CHANNEL_COUNT);
        mSampleRate = format
                .getInteger(MediaFormat.KEY_SAMPLE_RATE);
        // Adding 0.5 before truncating rounds to the nearest sample; 2 s at 44100 Hz gives 88200.
        mNumSamples = (int) (0.5f + (float) (format
                .getLong(MediaFormat.KEY_DURATION) / 1E6f)
                * mSampleRate);
        } finally {
            extractor.release();
        }
        return (long) (format
                .getLong(MediaFormat.KEY_DURATION) / 1000.0f);
    }

    /**
     * 解析音频文件获取时长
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
     * Eight level images indexed by volume / 2 and capped at the last one: volume 5 shows image
     * 02, volume 20 (index 10) shows image 07.
     */
    int[] ress = new int[]{R.drawable.icon_recording_00_2x, R.drawable.icon_recording_01_2x, R.drawable.icon_recording_02_2x, R.drawable.icon_recording_03_2x, R.drawable.icon_recording_04_2x, R.drawable.icon_recording_05_2x, R.drawable.icon_recording_06_2x, R.drawable.icon_recording_07_2x};
    /**
     * 录音时长   单位是秒
     */
    private int recordTime;
    /**
     * 实际录音时长   单位是秒
     */
    private int actualRecordTime;

    @Override
    public void recordVoiceBegin() {
        // actualRecordTime is reset on every begin callback, but recordTime only when no take is
        // already marked as started.
        VoiceFunction.StopVoice();
        actualRecordTime = 0;
        if (!recordVoiceBegin) {
            recordVoiceBegin = true;
            recordTime = 0;
        }
    }

    @Override
    public void recordVoiceStateChanged(int volume, long duration) {
        // Updates with zero duration are ignored, so the icon keeps its last state until time has
        // passed.
        if (duration > 0) {
            // duration is in milliseconds and is truncated to whole seconds, so 65400 becomes 65.
            recordTime = (int) (duration / 1000);
            LogUtil.i(volume + "   录音的音量");
            int index = volume / 2;
            if (index > ress.length - 1) {
                index = ress.length - 1;
            }
            if (ivRecording != null) {
                // While the engine is paused the pause icon is kept, so level updates do not
                // overwrite it.
                if (RecorderEngine.getInstance().isPausedRecordVoice()) {
                    ivRecording.setImageResource(R.drawable.icon_suspended_2x);
                } else {
                    ivRecording.setImageResource(ress[index]);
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

    @Override
    public void recordVoiceFail() {
        // A fail after a take has started counts as success when a finished duration was already
        // recorded, and as failure otherwise; either way recordVoiceBegin is cleared.
        if (recordVoiceBegin) {
            if (actualRecordTime != 0) {
                goRecordSuccessState();
            } else {
                goRecordFailState();
            }
        }
    }

    @Override
    public void recordVoiceFinish() {
        // Callbacks when no take is marked as started are ignored.
        if (recordVoiceBegin) {
            actualRecordTime = recordTime;
            goRecordSuccessState();
        }
    }

    /**
     * Adds one or two stars and one or two hearts to the window's decor view, starting at the
     * lyric point view and curving to the right edge. Example: a 300x60 view at (100, 800) starts
     * stars at (190, 830) and hearts at (200, 830).
     */
    private void startFlowerStarAnimation(View lrcViewpoint) {
        if (lrcViewpoint == null) {
            return;
        }
        int measuredHeight = lrcViewpoint.getMeasuredHeight();
        int measuredWidth = lrcViewpoint.getMeasuredWidth();
        int[] location = new int[2];
        lrcViewpoint.getLocationInWindow(location);

        ViewGroup container = (ViewGroup) getWindow().getDecorView();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        final int xMax = dm.widthPixels;
        // Star end height is a third of the screen plus 30dp; hearts end at half the screen
        // height.
        final int yMax = dm.heightPixels / 3 + (int) NXHooldeView.convertDpToPixel(30, this);
        final int yMax2 = dm.heightPixels / 2;

        Random random = new Random();
        // nextInt(2) gives 0 or 1, so each kind adds 1 or 2 views.
        int starRandomNum = random.nextInt(2) + 1;//1-2
        int heartRandomNum = random.nextInt(2) + 1;//1-2
        for (int i = 1; i <= starRandomNum; i++) {
            final NXHooldeView iv = new NXHooldeView(this, true, inStepGroupType);
            iv.setStartPosition(new Point((int) (location[0] + measuredWidth * 0.3f), location[1] + measuredHeight / 2));
            container.addView(iv);
            iv.setEndPosition(new Point(xMax, yMax));
            // The loop index, 1 or 2, sets the control type, so a second view of the same kind
            // follows a different curve.
            iv.setContorlType(i);
            iv.startBeizerAnimation();
        }
        for (int i = 1; i <= heartRandomNum; i++) {
            final NXHooldeView iv = new NXHooldeView(this, false, inStepGroupType);
            iv.setStartPosition(new Point(location[0] + measuredWidth / 3, location[1] + measuredHeight / 2));
            container.addView(iv);
            iv.setEndPosition(new Point(xMax, yMax2));
            iv.setContorlType(i);
            iv.startBeizerAnimation();
        }


    }

    private SongInfo songInfo;
    private int inStepGroupType;

    /**
     * Seeks playback when a lyric line is tapped: progress within 0 to the song duration is used
     * as is, and anything outside, such as -50, becomes the duration; in state 2 the progress is
     * also stored on songInfo.
     */
    private void setListener() {
        manyLineLyricsView.setOnLrcClickListener(new ManyLineLyricsView.OnLrcClickListener() {
            @Override
            public void onLrcPlayClicked(int progress) {
                if (songInfo != null) {
                    int seekProgress;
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
     * Drives lyrics, bar and time label from progress in milliseconds. With beginStepTime 7000 and
     * beginEndTime 15000, progress from 7500 to 14999 starts the countdown once and 15000 on hides
     * the dots for good; when no line starts after 5 s both are 0, so only the hide branch runs.
     */
    @Override
    public void onProgress(String playUrl, int voiceId, long progress, long totalProgress) {
        manyLineLyricsView.showLrc((int) progress);
        bottomPointLyricsView.freshProgress();
        bar.setProgress((int) progress);
        tv_begintime.setText(CommonUtils.longToTime(progress, "mm:ss"));
        if (beginStepTime > 0 && progress >= beginStepTime + 500 && beginEndTime > progress) {
            startfivePointAnim();
        } else if (progress >= beginEndTime) {
            resetFivePointAnim(0, true);
        }
    }


    @Override
    public void onError(String url, int voiceId, String errorInfo) {

    }

    @Override
    public void onPlayOver() {

    }

    /**
     * Five seconds before the first lyric line that starts after 5 s, set in initLrc; 0 means no
     * such line and no countdown.
     */
    private long beginStepTime = 0;
    /**
     * End time of that same lyric line; once progress reaches it the dots are hidden and the
     * countdown is locked.
     */
    private long beginEndTime = 0;
    /**
     * Current page of the guide dialog: 1 shows the first image, 2 the second, after which a tap
     * starts recording.
     */
    private int record_step = 1;
}
