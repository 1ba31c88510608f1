/*
 * Plays story audio through an IjkMediaPlayer but keeps and reports its state with ExoPlayer state
 * constants, so a Callback written for ExoPlayer states can drive it. A play request maps a story
 * id and voice type to a finished download or, when online, to a web URL fetched asynchronously.
 * An encoded download is decoded on an io thread first. The wifi and wake locks and audio focus
 * are then taken, and the player is reset and prepared. Player listeners, pause, reStart and
 * seekto all report through onPlayerStateChanged. That method stores the playWhenReady/state pair,
 * runs any deferred seek on READY, and lets switchNextAction notify the callback and, when a story
 * ends, start the next one and record play statistics.
 */
package com.ks.kaishustory.storyaudioservice;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.PowerManager;
import android.text.TextUtils;

import cn.finalteam.filedownloaderfinal.AliyunKsDownManager;

import com.alibaba.fastjson.JSONObject;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.util.Util;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.event.AudioDecodeBeginEvent;
import com.ks.kaishustory.event.AudioDecodeEndEvent;
import com.ks.kaishustory.playingcache.PlayCacheAndAnalysisBehaviorSPUtils;
import com.ks.kaishustory.service.impl.KaishuServiceImpl;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.Mp3EncoderDecoder;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.vipplaypostion.VipPlayPostionUtils;
import com.ks.kaishustory.utils.vip.MemberUtils;
import com.ksjgs.app.libmedia.audio.Callback;
import com.ksjgs.app.libmedia.audio.PlayerManagerImpl;
import com.shuyu.gsyvideoplayer.ijk.IMediaPlayer;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class BiliBiliPlayerManager extends PlayerManagerImpl implements ExoPlayer.EventListener,
        AudioManager.OnAudioFocusChangeListener {

    private Context context;
    /**
     * Three audio focus levels kept in mAudioFocus; configMediaPlayerState pauses on both "no
     * focus" levels and resumes only on AUDIO_FOCUSED.
     */
    private static final int AUDIO_NO_FOCUS_NO_DUCK = 0;
    private static final int AUDIO_NO_FOCUS_CAN_DUCK = 1;
    private static final int AUDIO_FOCUSED = 2;
    public static final float VOLUME_DUCK = 0.2f;
    public static final float VOLUME_NORMAL = 1.0f;
    //当前播放的本地地址或者网络地址
    private String mCurrentPlayUri = "";
    //当前播放的故事id
    private int mVoiceId = -1;
    //当前播放的网络路径
    private String mWebVoiceUri = "";
    //焦点
    private int mAudioFocus = AUDIO_NO_FOCUS_NO_DUCK;
    /**
     * Counts constructed instances so each one's lock tags differ, e.g. the second instance
     * creates "uAmp_lock2" and "EXOPlayerManager2".
     */
    public static int implcount = 0;
    private Callback mCallback;
    private final AudioManager mAudioManager;
    //ijkplayer
    private IjkMediaPlayer player;

    private KaishuServiceImpl mKaishuService;

    /**
     * Stays null if creating it threw in the constructor; relaxWifiLock and acquireWifiLock check
     * for that.
     */
    private WifiManager.WifiLock mWifiLock;
    //在后台持有唤醒锁
    private PowerManager.WakeLock wakeLock;
    /**
     * Pending seek position in ms set by seekToAsync; switchDoSeekAction applies it on the next
     * READY report and then clears it, while seekto clears it up front.
     */
    private long historyProgress = 0;
    private boolean isSeekTo = false;
    /**
     * Raw ExoPlayer state last passed to onPlayerStateChanged; getPlaybackState combines it with
     * exoPlayWhenReady into the value callers see, and releasePlayer resets it to 1.
     */
    private int exoPlayState = 1;
    /**
     * While true, switchNextAction neither reports status nor advances to the next story; every
     * playLogic call sets it back to false.
     */
    public boolean isStopPlayNext = false;
    /**
     * False only after pause(); it lets getPlaybackState tell a paused READY player from a playing
     * one.
     */
    private boolean exoPlayWhenReady = true;
    public BiliBiliPlayerManager(Context context) {
        this.context = context;
        implcount++;
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        try {
            mWifiLock = ((WifiManager) context.getSystemService(Context.WIFI_SERVICE))
                    .createWifiLock(getWifiLockMode(), "uAmp_lock" + implcount);
            // Without reference counting, the single release in relaxWifiLock frees the wifi lock
            // no matter how often acquire ran.
            mWifiLock.setReferenceCounted(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The wake lock keeps the default reference counting, which is why every start path calls
        // relaxWifiLock before acquireWifiLock: the release-then-acquire pair keeps the count at
        // one hold.
        wakeLock = ((PowerManager) context.getSystemService(context.POWER_SERVICE)).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                "EXOPlayerManager" + implcount);
    }

    @Override
    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    /**
     * Uses the high-performance wifi mode from SDK 12 on and the plain full mode on older
     * versions.
     */
    @SuppressLint("InlinedApi")
    private static final int getWifiLockMode() {
        return Util.SDK_INT < 12 ? WifiManager.WIFI_MODE_FULL : WifiManager.WIFI_MODE_FULL_HIGH_PERF;
    }

    private void tryToGetAudioFocus() {
        LogUtil.e("tryToGetAudioFocus");
        // Requests focus only when not already held; on denial mAudioFocus is left unchanged, and
        // callers start playback anyway.
        if (mAudioFocus != AUDIO_FOCUSED) {
            int result = mAudioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN);
            if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                mAudioFocus = AUDIO_FOCUSED;
            }
        }
    }

    private void giveUpAudioFocus() {
        LogUtil.e("giveUpAudioFocus");
        // The state drops to no-focus only when focus was held and the system grants the abandon.
        if (mAudioFocus == AUDIO_FOCUSED
                && mAudioManager.abandonAudioFocus(this)
                == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            mAudioFocus = AUDIO_NO_FOCUS_NO_DUCK;
        }
    }

    @Override
    public void setVolume(boolean c) {
        if (player != null) {
            if (c)
                player.setVolume(0f, 0f);
            else
                player.setVolume(1f, 1f);
        }
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        LogUtil.e("onAudioFocusChange. focusChange=" + focusChange);
        // Maps the system's focus change to the three local levels; transient loss with ducking
        // allowed still ends in a pause, because configMediaPlayerState treats both no-focus
        // levels alike.
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                mAudioFocus = AUDIO_FOCUSED;
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                mAudioFocus =
                        (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) ? AUDIO_NO_FOCUS_CAN_DUCK
                                : AUDIO_NO_FOCUS_NO_DUCK;
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                mAudioFocus = AUDIO_NO_FOCUS_NO_DUCK;
                break;
            default:
                LogUtil.e("onAudioFocusChange: Ignoring unsupported focusChange: " + focusChange);
        }
        configMediaPlayerState();
    }

    /*
     * Pauses or restarts playback according to the current audio focus state:
     * without focus a playing player is paused, with focus a non-playing player
     * is restarted.
     */
    private void configMediaPlayerState() {
        LogUtil.e("configMediaPlayerState. mAudioFocus=" + mAudioFocus);
        switch (mAudioFocus) {
            case AUDIO_NO_FOCUS_NO_DUCK:
                // getPlaybackState returns READY only while actually playing, so a player that is
                // already paused is not paused again.
                if (getPlaybackState() == ExoPlayer.STATE_READY) {
                    pause();
                }
                break;
            case AUDIO_NO_FOCUS_CAN_DUCK:
                if (getPlaybackState() == ExoPlayer.STATE_READY) {
                    pause();
                }
                break;
            case AUDIO_FOCUSED:
                // Any other reported state, including paused (reported as BUFFERING), calls
                // reStart, which starts the player only if it is playable.
                if (getPlaybackState() != ExoPlayer.STATE_READY)
                    reStart();
                break;
        }
    }

    /*
     * Releases the wifi and wake locks, the audio focus and possibly the player.
     *
     * @param releaseMediaPlayer Indicates whether the player should also
     * be released or not
     */
    @Override
    public void relaxResources(boolean releaseMediaPlayer) {

        LogUtil.e("relaxResources. releaseMediaPlayer=" + releaseMediaPlayer);

        // stop and release the player, if it's available
        if (releaseMediaPlayer) {
            releasePlayer();
        }

        relaxWifiLock();

        giveUpAudioFocus();
    }

    private void relaxWifiLock() {
        if (mWifiLock != null && mWifiLock.isHeld()) {
            mWifiLock.release();
        }
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    /**
     * Called right after relaxWifiLock on every start path, so each lock is held at most once at a
     * time.
     */
    private void acquireWifiLock() {
        if (mWifiLock != null) {
            mWifiLock.acquire();
        }
        if (wakeLock != null) {
            wakeLock.acquire();
        }
    }

    /**
     * An existing but empty file counts as missing.
     */
    private boolean isExis(String uri) {
        File file = new File(uri);
        if (file.exists() && file.length() > 0) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void playUri(int storyid, int voiceType) {
        // A plain request plays from the start and may fall back to the web URL.
        playUriRRR(storyid, voiceType, false, 0);
    }

    /**
     * @param storyid
     * @param onlyPlayLocalFile 只播放本地的mp3文件
     * @param seekPos
     */
    @SuppressLint("CheckResult")
    private void playUriRRR(final int storyid, final int voiceType, final boolean onlyPlayLocalFile, final long seekPos) {
        // Ids of zero or below are ignored.
        if (storyid <= 0)
            return;
        //更换的storyid跟当前准备播放的storyid相同
        if (getPlaybackState() == ExoPlayer.STATE_READY && storyid == mVoiceId)
            return;

        // The same story while paused (READY with playWhenReady false, which getPlaybackState
        // reports as BUFFERING) resumes instead of reloading.
        if (getPlaybackState() == ExoPlayer.STATE_BUFFERING && storyid == mVoiceId) {
            reStart();
            return;
        }

        if (getPlaybackState() == ExoPlayer.STATE_IDLE) {
        }
        mVoiceId = storyid;
        // A voice type of zero or less defaults to 1, e.g. story 42 with type 0 gives the key
        // "42@1".
        String cachekey = storyid + "@" + (voiceType <= 0 ? 1 : voiceType);
        final StoryBean currentBean = AliyunKsDownManager.getInstance().getItem(cachekey);
            // A finished download is played locally with an empty web URI and onlyPlayLocalFile
            // forced true.
            if (null != currentBean &&
                    !TextUtils.isEmpty(currentBean.getPath()) && AliyunKsDownManager.getInstance()
                    .isFinishRRR(cachekey, currentBean.getPath())) {
                mVoiceId = storyid;
                mWebVoiceUri = "";
                playLogic(mWebVoiceUri, mVoiceId, voiceType, true, seekPos);

            } else {
                //网络不可用时只播放本地文件
                if (!CommonBaseUtils.isNetworkAvailableNoTip()) {
                    // Offline, it tries only local playback; if playLogic finds no usable file it
                    // returns without playing.
                    mVoiceId = storyid;
                    mWebVoiceUri = "";
                    playLogic(mWebVoiceUri, mVoiceId, voiceType, true, seekPos);

                } else {
                    checkKaishuService();
                    //异步获取
                    mKaishuService.queryMtstokenForPlay(storyid, 1)
                            .subscribe(res -> {
                                if (res != null && storyid == mVoiceId) {
                                    mVoiceId = storyid;
                                    mWebVoiceUri = res.getVoiceUrl();
                                    playLogic(mWebVoiceUri, mVoiceId, voiceType, onlyPlayLocalFile, seekPos);

                                }
                            }, e -> e.printStackTrace());
                }
            }
    }

    private void checkKaishuService() {
        if (mKaishuService == null)
            mKaishuService = new KaishuServiceImpl();
    }

    /**
     * The parameter mVoiceId hides the field, which is why the field is assigned through this.
     */
    private void playLogic(String webUri, int mVoiceId, int voiceType, boolean onlyPlayLocalFile, final long seekPos) {
        String localPath;
        boolean isEncodeFile = false;
        boolean isLocalFile = false;
        final String cachekey = mVoiceId + "@" + (voiceType <= 0 ? 1 : voiceType);
        isStopPlayNext = false;
        this.mVoiceId = mVoiceId;
        mWebVoiceUri = webUri;
        final StoryBean currentBean = AliyunKsDownManager.getInstance().getItem(cachekey);
        if (null != currentBean &&
                !TextUtils.isEmpty(currentBean.getPath()) && AliyunKsDownManager.getInstance()
                .isFinishRRR(cachekey, currentBean.getPath())) {
            // The encoded check runs first; thanks to short-circuiting, isExis runs only when the
            // file is not encoded, so at most one of the two flags is true.
            isEncodeFile = Mp3EncoderDecoder.isEncodeFileExis(currentBean.getPath());
            if (isEncodeFile || (isLocalFile = isExis(currentBean.getPath()))) {

                localPath = currentBean.getPath();

                final boolean finalIsEncodeFile = isEncodeFile;
                final boolean finalIsLocalFile = isLocalFile;
                // Sets the decode-dialog flag and posts the begin event before decoding starts;
                // both success and error consumers clear the flag and post the end event.
                KaishuApplication.showDecodeDialog = true;
                BusProvider.getInstance().post(new AudioDecodeBeginEvent());
                if (mCallback != null) {
                    mCallback.onPlayBegin(webUri, mVoiceId);
                }

                // Decoding runs on an io thread, and the player is touched only in the consumer on
                // the main thread.
                Observable.create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(ObservableEmitter<String> e) throws Exception {
                        LogUtil.e("******j****");
                        //需要解码
                        if (finalIsEncodeFile) {
                            String decoderFile = Mp3EncoderDecoder.decoderMp3(localPath);
                            e.onNext(decoderFile);
                        } else if (finalIsLocalFile) {
                            //本地mp3
                            e.onNext(localPath);
                        } else {
                            // An empty result makes the consumer skip playback, leaving only the
                            // dialog cleanup.
                            e.onNext("");
                        }
                    }
                })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<String>() {
                            @Override
                            public void accept(String localUri) throws Exception {
                                LogUtil.e("*******j***over" + localUri);
                                KaishuApplication.showDecodeDialog = false;
                                BusProvider.getInstance().post(new AudioDecodeEndEvent());
                                if (!TextUtils.isEmpty(localUri)) {
                                    File localFile = new File(localUri);
                                    // If the decoded or local file is missing or empty, it falls
                                    // back to the web URI, unless local-only playback was
                                    // requested.
                                    if (TextUtils.isEmpty(localUri) || !localFile.exists() || localFile.length() == 0) {
                                        LogUtil.e("begin web");
                                        mCurrentPlayUri = webUri;
                                        if (onlyPlayLocalFile)
                                            return;
                                    } else {
                                        mCurrentPlayUri = localUri;
                                    }

                                    // Release-then-acquire keeps the reference-counted wake lock
                                    // at a single hold.
                                    relaxWifiLock();
                                    tryToGetAudioFocus();
                                    acquireWifiLock();

                                    // Both branches call initializePlayer, which creates the
                                    // player on first use and then resets it and loads
                                    // mCurrentPlayUri.
                                    if (player == null) {
                                        initializePlayer(context);
                                    } else {
                                        initializePlayer(context);
                                    }
                                    // The seek runs right after prepareAsync; seekto reports
                                    // BUFFERING and clears any pending historyProgress.
                                    if (seekPos > 0) {
                                        seekto(seekPos);
                                    }
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                KaishuApplication.showDecodeDialog = false;
                                BusProvider.getInstance().post(new AudioDecodeEndEvent());
                                if (throwable != null) {
                                    throwable.printStackTrace();
                                }
                            }
                        });
                // Returns so the web path below is not also started; the decode result arrives
                // later.
                return;
            }
        }

        //用于http形式播放
        if (onlyPlayLocalFile)
            return;
        // Both toasts are only notices: playback of the web URI is still attempted when the
        // network is down.
        if (!CommonBaseUtils.isNetworkAvailableNoTip()) {
            ToastUtil.showMessage("无网络，请检查网络设置");
        } else {
            if (CommonBaseUtils.is3GConnected())
                ToastUtil.showMessage("您正在使用移动网络收听");
        }

        if (mCallback != null) {
            mCallback.onPlayBegin(webUri, mVoiceId);
        }

        relaxWifiLock();
        tryToGetAudioFocus();
        acquireWifiLock();
        mCurrentPlayUri = webUri;
        if (player == null) {
            initializePlayer(context);
        } else {
            initializePlayer(context);
        }
    }

    @Override
    public String getCurrentPlayUrl() {
        // Returns the web URL, which is empty when a local file is playing.
        return mWebVoiceUri;
    }

    @Override
    public int getCurrentVoiceId() {
        return mVoiceId;
    }

    @Override
    public void pause() {
        // Locks and audio focus are released only when the player was actually playing.
        if (player != null && player.isPlaying()) {
            relaxWifiLock();
            giveUpAudioFocus();
        }

        // Reported as READY with playWhenReady false, which getPlaybackState turns into BUFFERING,
        // the value playUriRRR and configMediaPlayerState read as paused.
        if(player != null && player.isPlayable()){
            exoPlayWhenReady = false;
            exoPlayState = ExoPlayer.STATE_READY;
            player.pause();
            onPlayerStateChanged(exoPlayWhenReady,exoPlayState);
        }
    }

    @Override
    public void reStart() {
        // Locks and focus are taken even when no playable player exists, in which case only they
        // change.
        relaxWifiLock();
        tryToGetAudioFocus();
        acquireWifiLock();
        if(player != null  && player.isPlayable()){
            exoPlayWhenReady = true;
            exoPlayState = ExoPlayer.STATE_READY;
            player.start();
            onPlayerStateChanged(exoPlayWhenReady,exoPlayState);
        }

    }

    @Override
    public void seekto(long seekPos) {
        if (player != null) {
            // historyProgress is cleared so that the READY report from onSeekComplete does not
            // seek a second time.
            isSeekTo = true;
            historyProgress = 0;
            exoPlayWhenReady = true;
            // BUFFERING is reported before seeking; onSeekComplete then starts playback and
            // reports READY, even if the player was paused before.
            exoPlayState = ExoPlayer.STATE_BUFFERING;
            onPlayerStateChanged(exoPlayWhenReady,exoPlayState);
            player.seekTo(seekPos);
        }
    }

    @Override
    public void seekToAsync(long seekPos) {
        // Only stores the position; e.g. seekToAsync(30000) followed by onPrepared reporting READY
        // leads switchDoSeekAction to call seekTo(30000).
        historyProgress = seekPos;
    }

    @Override
    public long getCurrentPosition() {
        if (player != null) {
            return player.getCurrentPosition();
        } else {
            return 0;
        }
    }

    @Override
    public long getDuration() {
        if (player != null) {
            return player.getDuration();
        }
        // Returns 100 when no player exists.
        return 100;
    }

    private void initializePlayer(Context mContext) {
        if (mContext == null)
            return;
        // The listeners are registered once, when the player is created; later calls only reload
        // the data source.
        if (player == null) {
            player = new IjkMediaPlayer();
            // 设置声音返回流
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setOnExtraInfoListener(new IMediaPlayer.OnExtraInfoListener() {
                @Override
                public boolean onExtraInfo(IMediaPlayer iMediaPlayer, int typeId, int arg1, String serverProfile, String clientProfile) {
                    AnalysisBehaviorPointRecoder.media_player_report(typeId, arg1, serverProfile, clientProfile);
                    return false;
                }
            });

            player.setOnSeekCompleteListener(new IMediaPlayer.OnSeekCompleteListener() {
                @Override
                public void onSeekComplete(IMediaPlayer iMediaPlayer) {
                    // A finished seek always resumes playback and reports READY.
                    player.start();
                    exoPlayState = ExoPlayer.STATE_READY;
                    exoPlayWhenReady = true;
                    onPlayerStateChanged(exoPlayWhenReady,exoPlayState);
                }
            });

            player.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(IMediaPlayer iMediaPlayer) {
                    exoPlayState = ExoPlayer.STATE_ENDED;
                    exoPlayWhenReady = true;
                    onPlayerStateChanged(exoPlayWhenReady,exoPlayState);
                }
            });

            player.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(IMediaPlayer iMediaPlayer, int i, int i1) {
                    if (iMediaPlayer != null) {
                        // Errors are only reported to analytics; returning false leaves the error
                        // unhandled here.
                        AnalysisBehaviorPointRecoder.global_play_error("bilibili" + ":" + String.format("what=%d,extra=%d", i, i1), mVoiceId, "", mWebVoiceUri);
                    }
                    return false;
                }
            });

            player.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(IMediaPlayer iMediaPlayer) {
                    exoPlayState = ExoPlayer.STATE_READY;
                    exoPlayWhenReady = true;
                    // Playback starts as soon as preparation finishes, and the READY report then
                    // runs any pending seek.
                    player.start();
                    onPlayerStateChanged(exoPlayWhenReady,exoPlayState);
                }
            });
        }
        // With an empty URI the player may be created but nothing is loaded.
        if (!TextUtils.isEmpty(mCurrentPlayUri)) {

            try {
                exoPlayState = ExoPlayer.STATE_BUFFERING;
                exoPlayWhenReady = true;
                onPlayerStateChanged(exoPlayWhenReady,exoPlayState);
                // reset() comes before setDataSource so an existing player can take a new URI.
                player.reset();
                player.setDnsCacheClear(true);
                player.setDataSource(mCurrentPlayUri);
                player.prepareAsync();
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.e(e.toString());
                // A load failure is reported as ENDED, which switchNextAction handles as a
                // finished story and advances to the next one.
                exoPlayState = ExoPlayer.STATE_ENDED;
                exoPlayWhenReady = true;
                onPlayerStateChanged(exoPlayWhenReady,exoPlayState);
            }
        }
    }

    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
            // The state pair goes back to its initial values, so later getPlaybackState calls no
            // longer report READY or paused.
            exoPlayState = 1;
            exoPlayWhenReady = true;
        }
    }

    @Override
    public int getPlaybackState() {
        // Maps the internal pair: playing READY gives READY, paused READY gives BUFFERING, ENDED
        // gives IDLE, BUFFERING gives 6, and anything else gives 0.
        if (exoPlayWhenReady && exoPlayState == ExoPlayer.STATE_READY) {
            return ExoPlayer.STATE_READY;
        } else if (!exoPlayWhenReady && exoPlayState == ExoPlayer.STATE_READY) {
            return ExoPlayer.STATE_BUFFERING;
        } else if (exoPlayState == ExoPlayer.STATE_ENDED) {
            return ExoPlayer.STATE_IDLE;
        } else if (exoPlayState == ExoPlayer.STATE_BUFFERING) {
            return 6;
        } else
            return 0;
    }


    /**
     * The ExoPlayer listener callbacks other than onPlayerStateChanged are left empty; this class
     * reports state only through onPlayerStateChanged.
     */
    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {

    }

    private void switchNextAction(boolean playWhenReady) {
        if (mCallback != null) {
            // Every state report reaches the callback unless playing the next story has been
            // stopped.
            if (!isStopPlayNext)
                mCallback.onPlaybackStatusChanged(mWebVoiceUri, mVoiceId, getPlaybackState());
            //播放完成
            if (playWhenReady && exoPlayState == ExoPlayer.STATE_ENDED && !isStopPlayNext) {
                // In close mode 0 with the wait-for-end flag set, playback stops after this story
                // and the flag is cleared, so the next end advances normally.
                if(MusicServiceUtil.getCurrentCloseMode() == 0&&MusicServiceUtil.toWaitingThisStoryPlayEnd == true){
                    mCallback.onPlayOver();
                    MusicServiceUtil.toWaitingThisStoryPlayEnd = false;
                    return;
                }
                // A null result means the mode has nothing left to play, so the callback gets
                // onPlayOver.
                StoryBean extractBean = PlayingControlHelper.extractNextByMode();
                if (extractBean == null) {
                    mCallback.onPlayOver();
                } else {
                    // Starts the next story, then records the play event and the album/product
                    // position for it.
                    playUri(extractBean.getStoryid(), extractBean.getVoicetype());
                    StoryBean playingStory = PlayingControlHelper.getPlayingStory();
                    if (playingStory != null) {
                        LogUtil.e("即将播放的故事id为" + playingStory.getStoryid());
                        AnalysisBehaviorPointRecoder.player_play(PlayingControlHelper.getPlayingStory(), MusicServiceUtil.isPlaying(), PlayingControlHelper.getBelongProduct(), PlayingControlHelper.getBelongAblumId());


                        // The position is remembered only for a product or album id above zero.
                        if (PlayingControlHelper.getBelongProductId() > 0) {
                            VipPlayPostionUtils.setProductPlayStoryId(PlayingControlHelper.getBelongProductId(), playingStory.getStoryid(), playingStory.getStoryname());
                        }
                        if (PlayingControlHelper.getBelongAblumId() > 0) {
                            VipPlayPostionUtils.setAblumPlayStoryId(PlayingControlHelper.getBelongAblumId(), playingStory.getStoryid(), playingStory.getStoryname());
                        }
                    }


                    //记录播放统计
                    int oldid = PlayCacheAndAnalysisBehaviorSPUtils.getAnalysisBehaviorStroyID();
                    // Statistics are then sent for the story that just ended; with no stored bean,
                    // nothing is sent.
                    StoryBean oldStoryBean = PlayCacheAndAnalysisBehaviorSPUtils.ks_statistics_story;
                    if (oldStoryBean == null) {
                        return;
                    }
                    // Sent only when the stored bean's id matches the stored analysis id.
                    if (oldStoryBean != null && oldStoryBean.getStoryid() == oldid) {
                        long starttime = PlayCacheAndAnalysisBehaviorSPUtils.getAnalysisBehaviorTime();
                        JSONObject obj = new JSONObject();
                        // The start time is stored in ms and sent as whole seconds, e.g. 1500000
                        // becomes "1500".
                        obj.put("data", String.valueOf(starttime / 1000));

                        obj.put("content_id", oldid);
                        obj.put("content_type", oldStoryBean.isMMWKVoiceType() ? "micro_corse" : "story");
                        obj.put("album_id", oldStoryBean.getAblumId() > 0 ? oldStoryBean.getAblumId() : PlayCacheAndAnalysisBehaviorSPUtils.ks_statistics_ablumid);
                        obj.put("them_id", "-1");
                        // Product id order: the bean's product id if above zero, else
                        // uploadProductId unless it is -1, else the stored statistics product id.
                        if (oldStoryBean.getProduct() != null) {
                            if (oldStoryBean.getProduct().getProductid() > 0)
                                obj.put("product_id", oldStoryBean.getProduct().getProductid());
                            else {
                                if (oldStoryBean.uploadProductId != -1)
                                    obj.put("product_id", oldStoryBean.uploadProductId);
                                else
                                    obj.put("product_id", PlayCacheAndAnalysisBehaviorSPUtils.ks_statistics_productid);
                            }

                        } else {
                            if (oldStoryBean.uploadProductId != -1)
                                obj.put("product_id", oldStoryBean.uploadProductId);
                            else
                                obj.put("product_id", PlayCacheAndAnalysisBehaviorSPUtils.ks_statistics_productid);
                        }

                        // A story counts as an audition when its audition duration is above zero,
                        // and as paid when its fee type is "01".
                        obj.put("is_audition", oldStoryBean.getAuditiduration() > 0 ? 1 : 0);
                        obj.put("is_buyed", oldStoryBean.getAlreadybuy());
                        obj.put("pay_type", "01".equals(oldStoryBean.getFeetype()) ? "pay" : "free");
                        obj.put("is_vip", MemberUtils.isMemberAvailable() ? "1" : "0");
                        AnalysisBehaviorPointRecoder.globalplaytime(obj.toJSONString(), oldid);
                    }
                }
            } else if (playWhenReady && exoPlayState == ExoPlayer.STATE_IDLE) {
                //播放器空闲时，从当前位置重新播放当前故事（只播放本地文件）
                StoryBean playingStory = PlayingControlHelper.getPlayingStory();
                if (playingStory != null) {
                    // The position is passed as seekPos, so playLogic seeks there once the local
                    // file is loaded; with onlyPlayLocalFile true, nothing plays if the story
                    // isn't downloaded.
                    long previousPosition = getCurrentPosition();
                    playUriRRR(playingStory.getStoryid(), playingStory.getVoicetype(), true, previousPosition);
                }
            }
        }
    }


    private void switchDoSeekAction() {
        // Seeks only for a pending position above zero, and always clears it, so the READY from
        // the resulting seek completion does not seek again.
        if (historyProgress > 0) {
            LogUtil.e("after ready  do seekto");
            if (player != null) {
                player.seekTo(historyProgress);
            }
        }
        historyProgress = 0;

    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // Both fields are stored first so that getPlaybackState, called from switchNextAction,
        // sees the new state.
        this.exoPlayWhenReady = playWhenReady;
        this.exoPlayState = playbackState;
        String stateString = "exoPlayWhenReady=" + playWhenReady + ", playbackState=";
        switch (playbackState) {
            case ExoPlayer.STATE_BUFFERING:
                stateString += "buffering";
                break;
            case ExoPlayer.STATE_ENDED:
                stateString += "ended";
                break;
            case ExoPlayer.STATE_IDLE:
                stateString += "idle";
                break;
            case ExoPlayer.STATE_READY:
                stateString += "ready";
                // A deferred seek runs before the callback hears about READY.
                switchDoSeekAction();
                break;
            default:
                stateString += "unknown";
                break;
        }
        LogUtil.e(stateString);
        // Runs for every state, including the BUFFERING and paused reports from seekto and pause.
        switchNextAction(playWhenReady);
    }

}
