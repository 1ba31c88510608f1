/*
 * Player events arrive on mPlayerCallback, which fans each one out to
 * MusicServiceUtil.playingCallbacks and adds its own effects. State changes also start or stop the
 * one-second mProgressTask, which is where this class caches progress and counts morning-call
 * time. Notification buttons reach mControlReceiver as broadcasts and are mapped onto the player
 * or PlayingControlHelper. onCreate wires the player and receiver before telling MusicServiceUtil
 * the service is ready, and onDestroy unregisters, releases and cancels them.
 */
package com.ks.kaishustory.storyaudioservice;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.dbhelper.KSStoryDatabaseHelper;
import com.ks.kaishustory.event.EXOPlayStateEvent;
import com.ks.kaishustory.playingcache.PlayCacheAndAnalysisBehaviorSPUtils;
import com.ks.kaishustory.playingcache.PlayingProgressCacheHelper;
import com.ks.kaishustory.service.impl.KaishuServiceImpl;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.MorningCallStoryLisenterUtils;
import com.ksjgs.app.libmedia.audio.Callback;

import io.reactivex.schedulers.Schedulers;

/**
 * 故事播放服务：持有播放器，把播放状态分发给 MusicServiceUtil 登记的回调，开始播放的故事记入收听历史，播放中每秒报告进度，
 * 记下播放进度，累计叫早任务的收听时间，并响应通知栏的按钮。
 */
public class MusicService extends Service {

    private static final long PROGRESS_INTERVAL = 1000;
    /**
     * 叫早任务需要收听的秒数
     */
    private static final int MORNING_TASK_SECONDS = 300;

    private final IBinder mBinder = new MusicBinder();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * The player is created in onCreate, so every use below assumes the service has already been
     * created.
     */
    private BiliBiliPlayerManager mPlayer;

    public class MusicBinder extends Binder {
        /**
         * This works only for clients in the same process, since it hands back the service object
         * itself.
         */
        public MusicService getService() {
            return MusicService.this;
        }
    }

    private final Runnable mProgressTask = new Runnable() {
        @Override
        public void run() {
            // The chain ends if the player has left state 3 by the time a tick runs; the next
            // change to state 3 starts it again.
            if (mPlayer.getPlaybackState() != 3) {
                return;
            }
            String url = mPlayer.getCurrentPlayUrl();
            int voiceId = mPlayer.getCurrentVoiceId();
            long position = mPlayer.getCurrentPosition();
            long duration = mPlayer.getDuration();
            // Callbacks therefore get onProgress both from this tick and from the player's own
            // onProgress forwarded below.
            for (Callback callback : MusicServiceUtil.playingCallbacks) {
                callback.onProgress(url, voiceId, position, duration);
            }
            StoryBean story = PlayingControlHelper.getPlayingStory();
            // Progress and behaviour time are saved only when the playing story matches the
            // player's voice id, and each tick adds 1000 ms.
            if (story != null && story.getStoryid() == voiceId) {
                PlayingProgressCacheHelper.getInstance().updateInProgress(voiceId, position, story);
                PlayCacheAndAnalysisBehaviorSPUtils.addAnalysisBehaviorTime(story, PROGRESS_INTERVAL);
            }
            // Morning-call time is counted on every tick, whether or not the story matches, at one
            // second per tick.
            countMorningCallTime(voiceId);
            // The next tick is posted with a fixed 1 s delay after the work, so ticks drift by the
            // time each run takes.
            mHandler.postDelayed(this, PROGRESS_INTERVAL);
        }
    };

    private final Callback mPlayerCallback = new Callback() {
        @Override
        public void onPlayBegin(String url, int voiceId) {
            for (Callback callback : MusicServiceUtil.playingCallbacks) {
                callback.onPlayBegin(url, voiceId);
            }
            recordListened(voiceId);
        }

        @Override
        public void onPlaybackStatusChanged(String url, int voiceId, int state) {
            // Any pending tick is removed first, so state changes never leave two progress chains;
            // state 3 then restarts the chain at once.
            mHandler.removeCallbacks(mProgressTask);
            if (state == 3) {
                mHandler.post(mProgressTask);
            }
            for (Callback callback : MusicServiceUtil.playingCallbacks) {
                callback.onPlaybackStatusChanged(url, voiceId, state);
            }
            // the screens' play bars and playing icons follow this event
            BusProvider.getInstance().post(new EXOPlayStateEvent(voiceId, state));
            // Only states 3 and 2 refresh the notification: 3 shows it playing and 2 shows it
            // paused, since isPause is state != 3; other states leave it as it is.
            if (state == 3 || state == 2) {
                MediaNotificationManager.setPauseOrStartDelay(MusicService.this, state != 3);
            }
        }

        @Override
        public void onError(String url, int voiceId, String errorInfo) {
            for (Callback callback : MusicServiceUtil.playingCallbacks) {
                callback.onError(url, voiceId, errorInfo);
            }
        }

        @Override
        public void onProgress(String url, int voiceId, long position, long duration) {
            for (Callback callback : MusicServiceUtil.playingCallbacks) {
                callback.onProgress(url, voiceId, position, duration);
            }
        }

        @Override
        public void onCompletion(String url, int voiceId, String extInfo) {
            for (Callback callback : MusicServiceUtil.playingCallbacks) {
                callback.onCompletion(url, voiceId, extInfo);
            }
        }

        @Override
        public void onPlayOver() {
            // When playback is over, ticking stops and the notification switches to its paused
            // form after the delay.
            mHandler.removeCallbacks(mProgressTask);
            for (Callback callback : MusicServiceUtil.playingCallbacks) {
                callback.onPlayOver();
            }
            MediaNotificationManager.setPauseOrStartDelay(MusicService.this, true);
        }
    };

    /**
     * 通知栏按钮：上一首、下一首、播放暂停、关闭
     */
    private final BroadcastReceiver mControlReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (MediaNotificationManager.ACTION_NEXT.equals(action)) {
                // A null from extractNext or extractPre means there is no story to move to, and
                // the tap is ignored.
                if (PlayingControlHelper.extractNext() != null) {
                    PlayingControlHelper.play(context);
                }
            } else if (MediaNotificationManager.ACTION_PRE.equals(action)) {
                if (PlayingControlHelper.extractPre() != null) {
                    PlayingControlHelper.play(context);
                }
            } else if (MediaNotificationManager.ACTION_PLAY.equals(action)) {
                // The play button pauses when playing, resumes from state 2, and otherwise starts
                // the current story again through PlayingControlHelper.
                if (MusicServiceUtil.isPlaying()) {
                    mPlayer.pause();
                } else if (mPlayer.getPlaybackState() == 2) {
                    mPlayer.reStart();
                } else {
                    PlayingControlHelper.play(context);
                }
            } else if (MediaNotificationManager.ACTION_CLOSE.equals(action)) {
                // Close pauses, drops the foreground state together with its notification, and
                // cancels any pending refresh; the service itself is not stopped here.
                mPlayer.pause();
                stopForeground(true);
                MediaNotificationManager.cancel(context);
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        mPlayer = new BiliBiliPlayerManager(this);
        mPlayer.setCallback(mPlayerCallback);
        IntentFilter filter = new IntentFilter();
        filter.addAction(MediaNotificationManager.ACTION_NEXT);
        filter.addAction(MediaNotificationManager.ACTION_PRE);
        filter.addAction(MediaNotificationManager.ACTION_PLAY);
        filter.addAction(MediaNotificationManager.ACTION_CLOSE);
        registerReceiver(mControlReceiver, filter);
        // This is called last, so the player, its callback and the receiver are already in place
        // when MusicServiceUtil gets the service.
        MusicServiceUtil.onServiceReady(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onDestroy() {
        mHandler.removeCallbacks(mProgressTask);
        unregisterReceiver(mControlReceiver);
        mPlayer.relaxResources(true);
        MediaNotificationManager.cancel(this);
        // The reference is cleared only if it still points here, so a newer service instance that
        // has already registered is not wiped.
        if (MusicServiceUtil.musicService == this) {
            MusicServiceUtil.musicService = null;
        }
        super.onDestroy();
    }

    public BiliBiliPlayerManager getPlayer() {
        return mPlayer;
    }

    public void play(int voiceId, int voiceType) {
        mPlayer.playUri(voiceId, voiceType);
    }

    /**
     * 开始播放的故事记入收听历史：本地的最近播放，登录时也上传到服务器
     */
    private void recordListened(int voiceId) {
        StoryBean story = PlayingControlHelper.getPlayingStory();
        // History is recorded only when PlayingControlHelper's story is the one the player began,
        // so a mismatched begin adds nothing.
        if (story == null || story.getStoryid() != voiceId) {
            return;
        }
        KSStoryDatabaseHelper.getInstance().saveListnedStory(story, PlayingControlHelper.getBelongProduct());
        if (LoginController.isLogined()) {
            // The upload runs on the io scheduler; its result is ignored and errors are only
            // printed, so a failed upload leaves the local history in place.
            new KaishuServiceImpl().uploadListenHistory(String.valueOf(story.getAblumId()), String.valueOf(PlayingControlHelper.getBelongProductId()),
                    String.valueOf(voiceId), story.getDuration(), System.currentTimeMillis())
                    .subscribeOn(Schedulers.io()).subscribe(result -> {
                    }, Throwable::printStackTrace);
        }
    }

    /**
     * 播放叫早列表里的故事时每秒记一次，满 5 分钟完成当天任务
     */
    private void countMorningCallTime(int voiceId) {
        // Nothing is counted for voices outside the morning-call list, or once the current task is
        // complete.
        if (!MorningCallStoryLisenterUtils.voiceIsInList(voiceId) || MorningCallStoryLisenterUtils.getCurrentTaskComplete()) {
            return;
        }
        // For example, a stored 299 becomes 300 and the listener gets onCountDown(300); since 300
        // >= 300, the task is marked complete and onCountDownComplete fires, and later ticks
        // return early above.
        int seconds = MorningCallStoryLisenterUtils.getCUrrentTaskTime() + 1;
        MorningCallStoryLisenterUtils.saveCurrentTaskTime(seconds);
        if (MusicServiceUtil.countDownListener != null) {
            MusicServiceUtil.countDownListener.onCountDown(seconds);
        }
        if (seconds >= MORNING_TASK_SECONDS) {
            MorningCallStoryLisenterUtils.setCurrentTaskComplete();
            if (MusicServiceUtil.countDownListener != null) {
                MusicServiceUtil.countDownListener.onCountDownComplete();
            }
        }
    }
}
