/*
 * Provides a press-to-talk recorder. The touch listener checks permission, fast taps, login,
 * network and storage, then takes a wake lock and audio focus and starts the MP3 recorder. A
 * one-second RxJava ticker updates the elapsed-time label and ends the recording by itself at 180
 * seconds. Releasing above the button's top discards the take. Releasing elsewhere, or the
 * automatic end, stops the recorder and posts a SelectedVoiceEvent whose MediaFile carries the
 * path, name and whole-second duration. The recorder reports volume through micImageHandler, and
 * destoryDownTimer tears down the label and ticker and tells the optional callback that recording
 * stopped.
 */
package com.ks.kaishustory.coursepage.widgets;

import android.Manifest;
import android.content.Context;
import android.media.AudioManager;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.edenpage.util.Mp3VoiceRecorder;
import com.ks.kaishustory.event.SelectedVoiceEvent;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaistory.providercenter.base.KsRouterHelper;
import com.ksjgs.app.libmedia.entity.MediaFile;
import com.ksjgs.app.libmedia.inter.KSAudioCallBack;
import com.ksjgs.app.libmedia.utils.FastClickChecker;
import com.yanzhenjie.permission.AndPermission;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * 语音输入窗口
 */
public class VoiceInputView extends FrameLayout implements Handler.Callback, AudioManager.OnAudioFocusChangeListener {
    /**
     * Compared against the value returned by stopRecoding to show the permission message instead
     * of a silent discard.
     */
    public static final int INVALID_FILE = -1011;

    /**
     * Static, so a fast-tap check applies across every instance of this view.
     */
    private static FastClickChecker mFastClickChecker = new FastClickChecker();
    private ImageView voice_size;/*正在说话的音量大小*/
    private TextView voice_text;/*正在录音 上滑取消 放开发送*/
    private TextView voiceicon;
    private RelativeLayout mTimeLayout;
    private TextView mTimeTv;
    /**
     * Elapsed seconds from the ticker. It starts at -1 so the immediate first tick yields 0, and
     * it becomes the duration sent with the file.
     */
    private int mTimerSeconds;
    /**
     * These two split mTimerSeconds into the minutes and seconds shown in the label.
     */
    private int recordingTimeMinutes;//录音的分钟数
    private int recordingTimeSeconds;//录音的秒钟数
    private PowerManager.WakeLock wakeLock;/*保持屏幕常亮*/
    private Mp3VoiceRecorder voiceRecorder;
    private String uploadObject;
    private String uploadFilePath;
    private String mUserId;
    private Context mContext;
    private CountDownTimer mDownTimer;
    private Disposable mDisposable;

    private KSAudioCallBack mKSAudioRecordCallBack;

    public VoiceInputView(@NonNull Context context) {
        this(context, null);
    }


    public VoiceInputView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);

    }

    private void initView(Context context) {
        mContext = new WeakReference<>(context).get();
        LayoutInflater mInflater = LayoutInflater.from(context.getApplicationContext());
        mInflater.inflate(R.layout.voice_input_view, this, true);

        voice_size = (ImageView) findViewById(R.id.voice_size);
        voice_text = (TextView) findViewById(R.id.voice_text);
        mTimeTv = (TextView) findViewById(R.id.comment_voice_time_tv);
        voiceicon = (TextView) findViewById(R.id.comment_voice_iv);
        mTimeLayout = findViewById(R.id.comment_voice_time_layout);
        voiceicon.setOnTouchListener(new PressToSpeakListen(new WeakReference<>(this).get()));

        PowerManager powerManager = (PowerManager) getContext().getSystemService(Context.POWER_SERVICE);
        // Acquired with no timeout when a press starts recording, so every ending path releases it
        // if held.
        wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "demo");

        // Field initializers run before the constructor body, so micImageHandler already exists
        // here, and the recorder's messages reach handleMessage.
        voiceRecorder = new Mp3VoiceRecorder(micImageHandler);


    }


    public void setUserId(String userId) {
        mUserId = userId;
    }

    private Handler micImageHandler = new Handler(this);

    /**
     * msg.what is clamped into 0..5 to pick one of six volume drawables. For example, -2 gives
     * res[0], 3 gives res[3] and 9 gives res[5]. Returning false does not stop the Handler's own
     * handling.
     */
    public boolean handleMessage(Message msg) {

        int[] res = new int[]{
                R.drawable.sobot_recording_volum1, R.drawable.sobot_recording_volum2,
                R.drawable.sobot_recording_volum3, R.drawable.sobot_recording_volum4, R.drawable.sobot_recording_volum5, R.drawable.sobot_recording_volum6
        };

        int index = msg.what < 0 ? 0 : msg.what;
        index = msg.what > 5 ? 5 : index;

        if (voice_size != null) {
            voice_size.setImageResource(res[index]);
        }

        return false;
    }

    private final int AUDIO_NO_FOCUS_NO_DUCK = 0;
    private final int AUDIO_NO_FOCUS_CAN_DUCK = 1;
    private final int AUDIO_FOCUSED = 2;

    /**
     * Changed only by tryToGetAudioFocus and giveUpAudioFocus; onAudioFocusChange leaves it as it
     * is.
     */
    private int mAudioFocus = AUDIO_NO_FOCUS_NO_DUCK;

    public void onAudioFocusChange(int focusChange) {

    }

    /**
     * If the request is refused the state stays unfocused, so the next press asks again.
     */
    private void tryToGetAudioFocus() {
        LogUtil.e("tryToGetAudioFocus");
        if (mAudioFocus != AUDIO_FOCUSED && mContext != null) {
            AudioManager am = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
            int result = am.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                mAudioFocus = AUDIO_FOCUSED;
            }
        }
    }

    /**
     * Abandons focus only when this view holds it, and keeps the focused state if abandoning is
     * not granted.
     */
    private void giveUpAudioFocus() {
        LogUtil.e("giveUpAudioFocus");
        if (mAudioFocus == AUDIO_FOCUSED && mContext != null) {
            AudioManager am = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
            if (am.abandonAudioFocus(this) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                mAudioFocus = AUDIO_NO_FOCUS_NO_DUCK;
            }
        }
    }

    private static class PressToSpeakListen implements OnTouchListener {
        private VoiceInputView mView;
        private boolean isAddClickChecker;

        public PressToSpeakListen(VoiceInputView view) {
            mView = view;
        }

        public boolean onTouch(View v, MotionEvent event) {

            // The permission check runs only while idle. Returning false on a DOWN means the view
            // receives no further events for that gesture.
            if (mView != null && mView.mContext != null && mView.voiceRecorder != null && !mView.voiceRecorder.isRecording()) {
                if (!AndPermission.hasPermissions(mView.mContext, Manifest.permission.RECORD_AUDIO)) {
                    return false;
                }
            }
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:

                    // A second DOWN during an active recording is consumed and ignored.
                    if (mView != null && mView.voiceRecorder != null && mView.voiceRecorder.isRecording()) {
                        return true;
                    }
                    if (mFastClickChecker.isFastClick(v)) {  //快速点击，不处理本次按下
                        Log.d("PressToSpeakListen", "onTouch: isFastClick");
                        return false;
                    } else {
                        // The button is registered with the shared checker only on the first
                        // accepted press.
                        if (!isAddClickChecker) {
                            mFastClickChecker.setView(v);
                            isAddClickChecker = true;
                        }
                    }

                    if (!LoginController.isLogined()) {
                        KsRouterHelper.loginByPhone(0);
                        return false;
                    }

                    if (!CommonBaseUtils.isNetworkAvailable()) {
                        return false;
                    }

                    if (!CommonBaseUtils.isExitsSdcard()) {
                        if (mView != null && mView.mContext != null) {
                            Toast.makeText(mView.mContext, "需要sd卡的支持", Toast.LENGTH_SHORT).show();
                        }
                        return false;
                    }

                    // Steps run in order: pressed state, wake lock, audio focus, then the
                    // recorder. The label, timer and callback start only if the recorder reports
                    // that it is recording, and the catch block undoes each step.
                    try {
                        v.setPressed(true);
                        mView.wakeLock.acquire();
                        mView.tryToGetAudioFocus();
                        mView.voiceRecorder.startRecording(mView.mUserId + "_", mView.mContext);
                        if (mView.voiceRecorder.isRecording()) {
                            if (mView.mKSAudioRecordCallBack != null) {
                                mView.mKSAudioRecordCallBack.ksStartRecordAudio();
                            }
                            mView.voice_text.setText("上滑取消发送");
                            mView.mTimeLayout.setVisibility(View.VISIBLE);
                            mView.startTimeDown();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        v.setPressed(false);
                        mView.mTimeLayout.setVisibility(View.GONE);
                        mView.giveUpAudioFocus();
                        if (mView.wakeLock.isHeld()) {
                            mView.wakeLock.release();
                        }
                        if (mView.voiceRecorder != null) {
                            mView.voiceRecorder.discardRecording();
                        }
                        if (mView != null && mView.mContext != null) {
                            Toast.makeText(mView.mContext, "录制失败", Toast.LENGTH_SHORT).show();
                        }
                        return false;
                    }
                    // Consuming DOWN keeps MOVE, UP and CANCEL coming to this listener.
                    return true;
                case MotionEvent.ACTION_MOVE: {
                    // A negative y means the finger is above the button's top edge, which arms
                    // cancel-on-release.
                    if (event.getY() < 0) {
                        mView.voice_text.setText("松开取消发送");
                    } else {
                        mView.voice_text.setText("上滑取消发送");
                    }
                    return true;
                }
                case MotionEvent.ACTION_UP:
                    mView.voice_text.setText("按住说话");
                    mView.voiceicon.setPressed(false);
                    mView.mTimeLayout.setVisibility(View.GONE);
                    mView.destoryDownTimer();
                    mView.giveUpAudioFocus();
                    if (mView.wakeLock.isHeld()) {
                        mView.wakeLock.release();
                    }
                    // The same above-the-top test decides between discarding and sending.
                    if (event.getY() < 0) {
                        mView.voiceRecorder.discardRecording();
                    } else {
                        mView.handleCommonSendVoice(false);
                    }
                    return true;
                // A cancelled gesture always discards the recording; destoryDownTimer also hides
                // the time row.
                case MotionEvent.ACTION_CANCEL:
                    mView.voice_text.setText("按住说话");
                    mView.voiceicon.setPressed(false);
                    mView.destoryDownTimer();
                    mView.giveUpAudioFocus();
                    if (mView.wakeLock.isHeld()) {
                        mView.wakeLock.release();
                    }
                    mView.voiceRecorder.discardRecording();
                    return true;
                default:
                    return true;
            }
        }
    }

    /**
     * Called from the ticker at 180 seconds. It repeats the release teardown and then sends what
     * was recorded.
     */
    private void onFinish() {

        mTimeTv.setText("00秒");
        voice_text.setText("按住说话");
        ToastUtil.showMessage("音频最长录制3分钟");
        voiceicon.setPressed(false);
        mTimeLayout.setVisibility(View.GONE);
        destoryDownTimer();
        giveUpAudioFocus();
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
        handleCommonSendVoice(true);
    }


    /**
     * intervalRange emits 0..180 at once and then once a second, 181 values in all, and each is
     * delivered on the main thread so views can be touched. Tick 0 shows 00秒, tick 60 rolls over
     * to 1分00秒, and tick 180 shows 3分00秒 and then finishes.
     */
    private void startTimeDown() {
        mTimerSeconds = -1;
        recordingTimeSeconds = -1;
        recordingTimeMinutes = 0;
        mDisposable = Observable.intervalRange(0, 181, 0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        mTimerSeconds++;
                        recordingTimeSeconds++;
                        if (recordingTimeSeconds == 60) {
                            recordingTimeSeconds = 0;
                            recordingTimeMinutes++;
                        }
                        if (recordingTimeMinutes > 0) {
                            mTimeTv.setText(String.format("%d分%02d秒", recordingTimeMinutes, recordingTimeSeconds));
                        } else {
                            mTimeTv.setText(String.format("%02d秒", recordingTimeSeconds));
                        }

                        if (aLong == 180) {
                            onFinish();
                        }
                    }
                });
    }


    /**
     * Returns at once if the recorder already stopped, for example after a discard. A positive
     * length yields a file, which is dropped if under one second. A non-positive length shows the
     * short-time or permission message, or otherwise discards silently. Any exception discards
     * with a message.
     */
    private void handleCommonSendVoice(boolean auto) {
        try {
            /*录音时间少于1秒 不发声音*/
            if (!voiceRecorder.isRecording()) {
                return;
            }
            int length = voiceRecorder.stopRecoding();
            if (length > 0) {
                uploadFilePath = voiceRecorder.getUploadPath();
                uploadObject = voiceRecorder.getVoiceName();
                MediaFile file = new MediaFile();
                file.path = uploadFilePath;
                file.name = uploadObject;
                // Whole seconds from the ticker: releasing 2.7s after the press gives 2.
                file.duration = mTimerSeconds;
                if (mTimerSeconds < 1) {
                    ToastUtil.showMessage("说话时间太短，请重录");
                    destoryDownTimer();
                    voiceRecorder.discardRecording();
                } else {
                    // The file reaches any EventBus subscriber for SelectedVoiceEvent.
                    EventBus.getDefault().post(new SelectedVoiceEvent(file));
                }
            } else {
                if (mTimerSeconds < 1) {
                    ToastUtil.showMessage("说话时间太短，请重录");
                    destoryDownTimer();
                    voiceRecorder.discardRecording();
                } else if (length == INVALID_FILE) {
                    ToastUtil.showMessage("没有权限");
                    destoryDownTimer();
                    voiceRecorder.discardRecording();
                } else {
                    destoryDownTimer();
                    voiceRecorder.discardRecording();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (mTimerSeconds < 1) {
                ToastUtil.showMessage("说话时间太短，请重录");
            } else {
                ToastUtil.showMessage("录制失败");
            }
            destoryDownTimer();
            voiceRecorder.discardRecording();
        }
    }


    /**
     * Keeps the last elapsed value after recording ends, until the next press resets it.
     */
    public int getRecordTime() {
        return mTimerSeconds;
    }

    public boolean isRecording() {
        if (voiceRecorder != null) {
            return voiceRecorder.isRecording();
        }
        return false;
    }

    /**
     * Ending paths may call this more than once for one recording. Each step tolerates a repeat,
     * and disposing an already disposed ticker has no effect.
     */
    private void destoryDownTimer() {
        if (mKSAudioRecordCallBack != null) {
            mKSAudioRecordCallBack.ksStopRecordAudio();
        }
        if (mTimeTv != null) {
            mTimeTv.setText("00秒");
        }
        if (mTimeLayout != null) {
            mTimeLayout.setVisibility(GONE);
        }
        if (mDownTimer != null) {
            mDownTimer.cancel();
            mDownTimer = null;
        }
        if (mDisposable != null) {
            mDisposable.dispose();
        }
    }

    /**
     * The callback gets ksStartRecordAudio when recording starts and ksStopRecordAudio each time
     * destoryDownTimer runs.
     */
    public void setKSAudioRecordCallBack(KSAudioCallBack callBack){
        mKSAudioRecordCallBack = callBack;
    }


}
