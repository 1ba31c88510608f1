/*
 * Static front end to the bound MusicService. Play requests made before the binding is up are kept
 * as one pending id and type, bindMusicService binds through the application context, and
 * onServiceReady stores the service and replays that request. Player queries go through
 * musicService.getPlayer() and return fixed defaults while musicService is null. setCountdownTimer
 * keeps the sleep-timer mode in closeMode and runs a CountDownTimer whose ticks and finish go out
 * to tickCallBacks. PlayingControlHelper reads that mode and toPlayShi/bPlayOverShi to decide what
 * follows a finished story.
 */
package com.ks.kaishustory.storyaudioservice;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.CountDownTimer;
import android.os.IBinder;

import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.listner.MorningCallCountDownListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 故事播放服务的入口：绑定 MusicService，播放、暂停、进度、播放状态，定时关闭与倒计时回调。
 * 播放状态：0 未播放，1 播完，2 暂停，3 播放中，6 缓冲中。
 * 定时关闭模式：0 不开启，1 当前故事后停止，2/3/4/5 为 15/30/60/90 分钟后，6 当前故事后播放睡前诗。
 */
public class MusicServiceUtil {

    /**
     * Set only from onServiceConnected and cleared on disconnect; binding is asynchronous, so
     * every method below checks it for null first.
     */
    public static MusicService musicService;

    /**
     * 模式 6 要播的睡前诗，bPlayOverShi 为 1 表示已经开始播它
     */
    public static StoryBean toPlayShi;
    public static int bPlayOverShi = 0;
    /**
     * 启动后第一次播放时跳到上次的进度
     */
    public static boolean bFirstSeekto = true;
    /**
     * 定时到点时故事还在播，播完这一个再停
     */
    public static boolean toWaitingThisStoryPlayEnd = false;

    /**
     * Minutes per close mode, indexed by mode: 2 to 5 give 15, 30, 60 and 90. Indexes 0 and 1 are
     * never read, because only modes 2 to 5 start a timer.
     */
    private static final long[] CLOSE_MINUTES = {0, 0, 15, 30, 60, 90};

    private static int closeMode = 0;
    /**
     * Non-null only while a countdown runs; each setCountdownTimer call and onFinish clear it.
     */
    private static CountDownTimer countDownTimer;
    /**
     * -1 means nothing is queued. Only ids above 0 are replayed by onServiceReady, and only the
     * latest request made while unbound is kept.
     */
    private static int pendingVoiceId = -1;
    private static int pendingVoiceType;

    /**
     * Copy-on-write lists let callbacks add or remove themselves while the tick loop is iterating,
     * without a ConcurrentModificationException.
     */
    static final List<com.ksjgs.app.libmedia.audio.Callback> playingCallbacks = new CopyOnWriteArrayList<>();
    static final List<TimeTickCallBack> tickCallBacks = new CopyOnWriteArrayList<>();
    static MorningCallCountDownListener countDownListener;

    public interface TimeTickCallBack {
        void onTimeTick(long millisUntilFinished);

        void onTimeFinish();
    }

    private static final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Only a MusicBinder is accepted; any other binder leaves musicService null.
            if (service instanceof MusicService.MusicBinder) {
                onServiceReady(((MusicService.MusicBinder) service).getService());
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            musicService = null;
        }
    };

    public static void bindMusicService(Context context) {
        if (context == null) {
            context = KaishuApplication.getContext();
        }
        // Binding uses the application context so it is not tied to an Activity's lifecycle; a
        // null context falls back to KaishuApplication's context.
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        app.bindService(new Intent(app, MusicService.class), connection, Context.BIND_AUTO_CREATE);
    }

    /**
     * 服务起来后，补上绑定之前要求的播放
     */
    static void onServiceReady(MusicService service) {
        musicService = service;
        // pendingVoiceId is cleared before play is called, so a second connection callback does
        // not replay the same request.
        if (pendingVoiceId > 0) {
            int id = pendingVoiceId;
            pendingVoiceId = -1;
            service.play(id, pendingVoiceType);
        }
    }

    public static void play(int voiceId, int voiceType) {
        // While unbound, the request is stored and a bind is started. A later call before
        // connection overwrites it: play(5, 0) then play(7, 1) replays only 7.
        if (musicService == null) {
            pendingVoiceId = voiceId;
            pendingVoiceType = voiceType;
            bindMusicService(null);
            return;
        }
        musicService.play(voiceId, voiceType);
    }

    /**
     * 地址由服务按故事 id 取得；当前故事的音频类型一并带上
     */
    public static void play(Context context, String url, int voiceId) {
        StoryBean story = PlayingControlHelper.getPlayingStory();
        // The voice type comes from the playing story only when its id matches; otherwise 0 is
        // sent. With playing story 12 of type 2, voiceId 12 gives play(12, 2) and voiceId 13 gives
        // play(13, 0).
        play(voiceId, story != null && story.getStoryid() == voiceId ? story.getVoicetype() : 0);
    }

    public static void pausePlay(Context context) {
        if (musicService != null) {
            musicService.getPlayer().pause();
        }
    }

    public static void reStart() {
        if (musicService != null) {
            musicService.getPlayer().reStart();
        }
    }

    public static int getCurrentPlayState() {
        // Reports 0 (not played) while no service is bound.
        return musicService != null ? musicService.getPlayer().getPlaybackState() : 0;
    }

    public static boolean isPlaying() {
        return getCurrentPlayState() == 3;
    }

    public static int getVoiceId() {
        return musicService != null ? musicService.getPlayer().getCurrentVoiceId() : -1;
    }

    /**
     * [0] 当前位置，[1] 总时长，毫秒
     */
    public static long[] getPlayProgress() {
        // With no service, or before anything has played, a fresh {0, 0} is returned instead of
        // asking the player.
        if (musicService == null || getCurrentPlayState() == 0) {
            return new long[]{0, 0};
        }
        return new long[]{musicService.getPlayer().getCurrentPosition(), musicService.getPlayer().getDuration()};
    }

    public static void seekToInMs(long ms) {
        if (musicService != null) {
            musicService.getPlayer().seekto(ms);
        }
    }

    /**
     * 已准备好（暂停或播放中）的故事立即跳到这个位置，还在准备的故事准备好之后再跳
     */
    public static void seekToInMsAsync(long ms) {
        // States 2 and 3 mean the media is prepared, so the seek applies at once. States 0, 1 and
        // 6 hand the position to seekToAsync.
        if (getCurrentPlayState() == 2 || isPlaying()) {
            seekToInMs(ms);
        } else if (musicService != null) {
            musicService.getPlayer().seekToAsync(ms);
        }
    }

    public static void seekToInPercent(int percent) {
        if (musicService != null) {
            // The percentage is turned into milliseconds through the duration: 25 percent of a
            // 200000 ms story seeks to 50000 ms. The multiplication comes before the division so
            // that small percentages are not rounded down to zero.
            seekToInMs(musicService.getPlayer().getDuration() * percent / 100);
        }
    }

    public static void stopPlayNext() {
        if (musicService != null) {
            // Only the player's flag changes here; clearStopPlayNextTag undoes it, and both do
            // nothing while unbound.
            musicService.getPlayer().isStopPlayNext = true;
        }
    }

    public static void clearStopPlayNextTag() {
        if (musicService != null) {
            musicService.getPlayer().isStopPlayNext = false;
        }
    }

    public static int getCurrentCloseMode() {
        return closeMode;
    }

    /**
     * 设定定时关闭模式，2 到 5 开始倒计时；倒计时结束时正在播的故事播完再停
     */
    public static void setCountdownTimer(int mode) {
        // Any running countdown is cancelled first. A new mode therefore restarts from its full
        // period, and mode 0 or 1 simply stops the countdown.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        closeMode = mode;
        // Any mode other than 0 drops a stop-after-this-story left by an earlier timer; mode 0
        // leaves it as it is.
        if (mode != 0) {
            toWaitingThisStoryPlayEnd = false;
        }
        if (mode >= 2 && mode <= 5) {
            // Duration in ms from the table, ticking once a second: mode 3 gives 30 * 60 * 1000 =
            // 1800000 ms.
            countDownTimer = new CountDownTimer(CLOSE_MINUTES[mode] * 60 * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    for (TimeTickCallBack callBack : tickCallBacks) {
                        callBack.onTimeTick(millisUntilFinished);
                    }
                }

                @Override
                public void onFinish() {
                    // On expiry the mode returns to 0. If a story is still playing (state 3),
                    // toWaitingThisStoryPlayEnd is set so the story is not cut off. Listeners get
                    // onTimeFinish only after this state is updated.
                    countDownTimer = null;
                    closeMode = 0;
                    toWaitingThisStoryPlayEnd = isPlaying();
                    for (TimeTickCallBack callBack : tickCallBacks) {
                        callBack.onTimeFinish();
                    }
                }
            }.start();
        }
    }

    public static void addPlayingCallback(com.ksjgs.app.libmedia.audio.Callback callback) {
        // Null and already-registered callbacks (compared by equals) are skipped, so registering
        // twice does not deliver events twice.
        if (callback != null && !playingCallbacks.contains(callback)) {
            playingCallbacks.add(callback);
        }
    }

    public static void removePlayingCallBack(com.ksjgs.app.libmedia.audio.Callback callback) {
        playingCallbacks.remove(callback);
    }

    public static void removeAllPlayingCallBack() {
        playingCallbacks.clear();
    }

    public static void addTickCallBack(TimeTickCallBack callBack) {
        if (callBack != null && !tickCallBacks.contains(callBack)) {
            tickCallBacks.add(callBack);
        }
    }

    public static void removeTickCallBack(TimeTickCallBack callBack) {
        tickCallBacks.remove(callBack);
    }

    public static void setMusicServiceCountDownLisenter(MorningCallCountDownListener listener) {
        countDownListener = listener;
    }

    public static void removeMusicServiceCountDownLisenter() {
        countDownListener = null;
    }
}
