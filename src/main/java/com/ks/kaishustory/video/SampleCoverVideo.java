/*
 * Extends the GSY standard player with cover data, a mobile-data warning overlay, screen casting
 * to a TV device and watch-time reporting. Casting starts from the TV icon: the device dialog
 * picks a device, castScreenMethod either fetches a playback token URL or uses the original URL,
 * and castScreen hands it to the shared KSCastScreenManager. The manager's listener callbacks come
 * back through the main thread, keep the local player running muted and switch between the cast
 * overlay and the normal controls. A sticky EventBus event carrying the play position makes other
 * registered instances drop their cast UI. A network listener pauses playback and shows the
 * warning when the connection changes away from WIFI, and resumes on WIFI. Played time is flushed
 * to the analytics recorder on prepare, completion and detach.
 */
package com.ks.kaishustory.video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.service.KaishuService;
import com.ks.kaishustory.service.impl.KaishuServiceImpl;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.DialogFactory;
import com.ks.kaishustory.utils.Environment;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.ToastUtil;
import com.ksjgs.app.libmedia.castscreen.KSCastScreenManager;
import com.ksjgs.app.libmedia.castscreen.inter.ICastScreenPlayerListener;
import com.ksjgs.app.libmedia.event.CastScreenEvent;
import com.ksjgs.app.libmedia.utils.LogUtils;
import com.shuyu.gsyvideoplayer.ijk.IMediaPlayer;
import com.shuyu.gsyvideoplayer.listener.MediaExtraInfoCallBack;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.utils.NetInfoModule;
import com.shuyu.gsyvideoplayer.utils.NetworkUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoControlView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Also registered as its own media extra-info callback in init, so every player info event is
 * forwarded to the analytics recorder.
 */
public class SampleCoverVideo extends StandardGSYVideoPlayer implements MediaExtraInfoCallBack {
    /**
     * Cover URL and default resource, only stored here and copied to the fullscreen instance in
     * startWindowFullscreen.
     */
    String mCoverOriginUrl;
    int mDefaultRes;
    ImageView mCoverImage;
    /**
     * Overlay shown by showWifiDialog on a non-WIFI network; mBtnStillPaly inside it lets the user
     * accept mobile-data playback.
     */
    View mLayoutNetTip;
    View mBtnStillPaly;
    /**
     * Set to true once the user taps the still-play button; while true, a switch to a non-WIFI
     * network no longer pauses playback. Nothing in this class resets it.
     */
    private boolean mIsAllowPlayVideoInNet;
    /**
     * 当前播放的位置，用于取消弹网络提示后，重设播放视频需要设置的位置
     */
    private int mCurrentVideoPlayPosition;

    //  投屏
    protected ImageView mIvCastScreen;
    /**
     * Overlay shown instead of mRlControlLayout while casting; setLayoutCastScreenDisplay toggles
     * the two as a pair.
     */
    public View mLayoutCastScreenTip;
    private View mExitCastScreen;
    private View mRlControlLayout;
    private TextView mTvCastDevice;
    private View mVideoRootView;

    private LelinkServiceInfo mLelinkServiceInfo;   //投屏设备
    /**
     * The instance that cast callbacks and analytics act on. init sets it to this view, since the
     * weak reference is read at once while the view is still strongly held. cloneParams repoints
     * it to the target player when switching to or from fullscreen.
     */
    private SampleCoverVideo mCurrentSampleCoverVideo;

    public SampleCoverVideo(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public SampleCoverVideo(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public SampleCoverVideo(Context context) {
        super(context);

    }

    /**
     * Runs from the base constructors. It must call super first so the base layout is inflated
     * before the ids below are looked up.
     */
    @Override
    protected void init(Context context) {
        super.init(context);

        mCoverImage = (ImageView) findViewById(R.id.thumbImage);
        mLayoutNetTip = findViewById(R.id.layout_net_tip);
        mBtnStillPaly = findViewById(R.id.btn_still_play);
        mIvCastScreen = findViewById(R.id.ivCastScreen);
        mLayoutCastScreenTip = findViewById(R.id.layout_castscreen_tip);
        mTvCastDevice = findViewById(R.id.tvCastScreenDeviceName);
        mExitCastScreen = findViewById(R.id.layout_exit_cast_screen);
        mRlControlLayout = findViewById(R.id.rlControlLayout);

        mIvPlayerIcon = findViewById(R.id.iv_video_play_cover);
        mVideoRootView = findViewById(R.id.video_rootview);

        // The cover play icon reuses the base start-icon click handling.
        mIvPlayerIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clickStartIcon();
            }
        });
        mIvCastScreen.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showTVDeviceListDialog();
            }
        });
        // The exit-cast layout goes through the onClick override below, which also passes the view
        // to the base handler.
        mExitCastScreen.setOnClickListener(this::onClick);
        if (mThumbImageViewLayout != null) {
            // The thumbnail layer is shown only in the initial, normal or error states, so a view
            // rebuilt while playing does not cover the video.
            if (mCurrentState == -1 || mCurrentState == CURRENT_STATE_NORMAL || mCurrentState == CURRENT_STATE_ERROR) {
                mThumbImageViewLayout.setVisibility(VISIBLE);
            }
        }
        // Accepting mobile data hides the overlay. A player that is still in a playing state is
        // resumed. Otherwise it seeks to the saved position (only when positive) before starting.
        mBtnStillPaly.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissWifiDialog();
                mIsAllowPlayVideoInNet = true;
                if (isInPlayingState()) {
                    onVideoResume();
                } else {
                    if (mCurrentVideoPlayPosition > 0) {
                        seekTo(mCurrentVideoPlayPosition);
                    }
                    startPlayLogic();
                }
            }
        });
        mCurrentSampleCoverVideo = new WeakReference<>(this).get();
        // The network module must exist before the base listenerNetWorkState starts listening on
        // it.
        createNetWorkState();
        listenerNetWorkState();
        setMediaExtraInfoCallBack(this);

    }

    /**
     * Reports only when some play time has accumulated. Because recordDataPoint zeroes the
     * counter, repeated triggers such as completion followed by detach report the span once.
     */
    public void AnalysisPoint() {
        if (mPlayRecordPosition > 0) {
            recordDataPoint();
        }
    }

    /**
     * Course id, content type, audition flag and product id come from the host callback. Without
     * one, the defaults "", -1, 0 and 0 are sent. The position is divided by 1000 before
     * reporting, e.g. 95000 becomes 95.
     */
    private void recordDataPoint() {
        String contentType = "";
        long productId = -1;
        int isAudition = 0;
        long courseId = 0;
        try {

            if (mVideoAllCallBack != null) {
                courseId = mVideoAllCallBack.onReturnCourseId(mOriginUrl, mTitle, mCurrentSampleCoverVideo);
                contentType = mVideoAllCallBack.onGetContentType();
                isAudition = mVideoAllCallBack.isAudition();
                productId = mVideoAllCallBack.onReturnProductId();
                // An empty or null content type from the callback is reported as "preview".
                if (contentType == null || TextUtils.isEmpty(contentType))
                    contentType = "preview";

            }
            AnalysisBehaviorPointRecoder.globalVideoPlaytime(productId, mStartDateStamp, courseId, mPlayRecordPosition / 1000, contentType, isAudition);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mPlayRecordPosition = 0;
        }
    }

    /**
     * Flushes the previous video's play time before a new one prepares. The base implementation is
     * not called.
     */
    @Override
    protected void onVideoStartPrepare() {

        AnalysisPoint();

    }

    /**
     * Created lazily by checkService on the first token request and reused afterwards.
     */
    private KaishuService mService;

    /**
     * 查询播放token，用返回的视频地址投屏
     *
     * @param courseId
     * @param mimetype
     * @param serviceInfo
     */
    @SuppressLint("CheckResult")
    private void asyncRequestPlayToken(long courseId, int mimetype, LelinkServiceInfo serviceInfo) {
        // The subscription result is not kept, so the request cannot be cancelled from here. A
        // null token skips casting, and errors are only printed.
        checkService();
        mService.queryMtstokenForPlay(courseId, mimetype).subscribe(hlsToken -> {
            if (hlsToken != null)
                castScreen(hlsToken.getVideoUrl(), serviceInfo);
        }, throwable -> {
            throwable.printStackTrace();
        });

    }

    private void checkService() {
        if (mService == null) {
            mService = new KaishuServiceImpl();
        }
    }


    /**
     * Exiting the cast reverses what the cast onStart did: it restores the controls, stops the
     * shared manager, unmutes the local player, clears the casting flag and tells the host the
     * cast ended.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);

        int i = v.getId();
        if (i == R.id.ivCastScreen) {
        } else if (i == R.id.layout_exit_cast_screen) {
            setLayoutCastScreenDisplay(false);
            KSCastScreenManager.getInstance().stop();
            getGSYVideoManager().setBridgeNeedMute(false);
            setIsCasting(false);
            if (mVideoAllCallBack != null) {
                mVideoAllCallBack.onCastScreenEnd(mOriginUrl, mTitle, SampleCoverVideo.this);
            }
        }
    }

    /**
     * The chosen device is read from the tag of the clicked item view, so the dialog's item views
     * must carry a LelinkServiceInfo tag.
     */
    public void showTVDeviceListDialog() {
        DialogFactory.showCastScreenDialog(mContext, new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                mLelinkServiceInfo = (LelinkServiceInfo) view.getTag();
                castScreenMethod();
            }
        });
    }

    /**
     * Does nothing without a host callback or a selected device. A positive course id means a
     * token lookup: the host's type is used when positive, otherwise 6. For example, course id 12
     * with type 0 requests a token with 6. A course id of 0 or less casts mOriginUrl directly.
     */
    @Override
    public void castScreenMethod() {
        if (mVideoAllCallBack != null) {
            long courseId = mVideoAllCallBack.onReturnCourseId(mOriginUrl, mTitle, mCurrentSampleCoverVideo);
            int type = mVideoAllCallBack.onGetType();
            if (null == mLelinkServiceInfo) return;
            if (courseId > 0 ) {
                // 需要查询播放token 作为投屏的url
                if (type > 0) {
                    asyncRequestPlayToken(courseId, type, mLelinkServiceInfo);
                } else {
                    asyncRequestPlayToken(courseId, 6, mLelinkServiceInfo);
                }
            } else {
                // 播放本地资源，投屏直接用原始url
                castScreen(mOriginUrl, mLelinkServiceInfo);
            }
        }
    }

    /**
     * Flushes play time, leaves the event bus and releases the shared cast manager before the base
     * detaches. A detached player therefore ends any cast in progress.
     */
    @Override
    protected void onDetachedFromWindow() {
        AnalysisPoint();
        BusProvider.getInstance().unregister(this);
        LogUtil.d("event", "onDetachedFromWindow :url  " + mOriginUrl);
        KSCastScreenManager.getInstance().release();
        super.onDetachedFromWindow();
    }

    /**
     * Registering on attach means a sticky CastScreenEvent already posted is delivered at once.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        LogUtil.d("event", "onAttachedToWindow :url  " + mOriginUrl);
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onAutoCompletion() {
        super.onAutoCompletion();
        LogUtil.e("onAutoCompletion");
        AnalysisPoint();
    }

    /**
     * The sticky event announces which play position is casting. An instance at a different
     * position drops its cast UI and removes the event. The casting instance, with an equal
     * position, ignores it.
     */
    @Subscribe(
            sticky = true,
            threadMode = ThreadMode.MAIN
    )
    public void onEventCastScreen(CastScreenEvent event) {
        if (event != null && mPlayPosition != event.mPlayPosition) {
            setLayoutCastScreenDisplay(false);
            setIsCasting(false);
            BusProvider.getInstance().removeStickyEvent(event);

        }
    }


    /**
     * The listener is installed before casting starts so onStart is not missed. Each callback
     * re-posts its work to the main thread through a one-item Observable, because the views are
     * touched there.
     */
    private void castScreen(String url, LelinkServiceInfo serviceInfo) {

        KSCastScreenManager.getInstance().setPlayListener(new ICastScreenPlayerListener() {
            @Override
            public void onStart() {
                LogUtils.d("cast", "投屏开始");
                Observable.just("").observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        // A paused local player is restarted directly on the media player and
                        // marked playing. An idle one goes through startPlayLogic. Either way it
                        // is then muted, so the local player keeps running silently beside the TV.
                        if (mCurrentSampleCoverVideo != null && mCurrentSampleCoverVideo.getCurrentState() == CURRENT_STATE_PAUSE) {
                            mCurrentSampleCoverVideo.getGSYVideoManager().getMediaPlayer().start();
                            mCurrentSampleCoverVideo.setStateAndUi(CURRENT_STATE_PLAYING);
                        } else if (mCurrentSampleCoverVideo != null && !mCurrentSampleCoverVideo.isInPlayingState()) {
                            mCurrentSampleCoverVideo.startPlayLogic();
                        }
                        if (mCurrentSampleCoverVideo != null) {
                            mCurrentSampleCoverVideo.getGSYVideoManager().setBridgeNeedMute(true);  //开启投屏时将播放器静音
                            mCurrentSampleCoverVideo.setIsCasting(true);
                            // The overlay follows the player's own casting flag, which was set to
                            // true on the line above.
                            mCurrentSampleCoverVideo.setLayoutCastScreenDisplay(mCurrentSampleCoverVideo.isCastScreen());
                        }
                        if (mVideoAllCallBack != null) {
                            mVideoAllCallBack.onCastScreen(mCurrentSampleCoverVideo.mOriginUrl, mCurrentSampleCoverVideo.mTitle, mCurrentSampleCoverVideo);
                        }
                    }
                });

            }

            @Override
            public void onSeekComplete(int position) {
                LogUtil.d("cast", "position" + position);
            }

            // A stop from the device clears the stored link info and releases the manager, then
            // restores the local controls and sound and notifies the host.
            @Override
            public void onStop() {
                LogUtils.d("cast", "投屏结束");
                Observable.just("").observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {

                        KSCastScreenManager.getInstance().clearLinkInfo();
                        KSCastScreenManager.getInstance().release();
                        if (mCurrentSampleCoverVideo != null) {
                            LogUtil.d("id:" + mCurrentSampleCoverVideo.getId());
                            mCurrentSampleCoverVideo.setIsCasting(false);
                            mCurrentSampleCoverVideo.setLayoutCastScreenDisplay(false);
                            mCurrentSampleCoverVideo.getGSYVideoManager().setBridgeNeedMute(false);  //关闭投屏时将播放器静音关闭
                        }
                        if (mVideoAllCallBack != null) {
                            mVideoAllCallBack.onCastScreenEnd(mOriginUrl, mTitle, mCurrentSampleCoverVideo);
                        }
                    }
                });

            }

            @Override
            public void onInfo(int what, int extra) {
            }

            @Override
            public void onError(int what, int extra) {

            }

            // On cast completion the host is notified first, then the manager is released and
            // stopped and the local UI is restored like on onStop.
            @Override
            public void onCompletion() {
                LogUtils.d("cast", "投屏播放完成");
                Observable.just("").observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        if (mVideoAllCallBack != null) {
                            mVideoAllCallBack.onCastScreenEnd(mOriginUrl, mTitle, mCurrentSampleCoverVideo);
                        }
                        KSCastScreenManager.getInstance().release();
                        KSCastScreenManager.getInstance().stop();
                        if (mCurrentSampleCoverVideo != null) {
                            mCurrentSampleCoverVideo.getGSYVideoManager().setBridgeNeedMute(false);
                            mCurrentSampleCoverVideo.setIsCasting(false);
                            mCurrentSampleCoverVideo.setLayoutCastScreenDisplay(false);
                        }


                    }
                });

            }

            @Override
            public void onPositionUpdate(long position, long duration) {

            }
        });
        // The name is stored before the overlay is shown, so setLayoutCastScreenDisplay(true) can
        // display it.
        if (serviceInfo.getName() != null)
            setCastScreenDeviceName(serviceInfo.getName());
        if (mCurrentSampleCoverVideo != null) {
            // Posted as sticky so instances that register later also learn which play position is
            // casting.
            CastScreenEvent event = new CastScreenEvent(mCurrentSampleCoverVideo.getPlayPosition());
            BusProvider.getInstance().postSticky(event);
        }
        KSCastScreenManager.getInstance().startCastScreen(102, url, serviceInfo);
        LogUtils.d("cast", "开始投送");
    }


    /**
     * Forwards the drag result to the cast device as seconds: progress is a percent of the
     * duration in seconds. For example, progress 25 with a 200000 ms duration gives totalTime 200
     * and a seek to 50. The base method is not called here.
     */
    @Override
    protected void onStopTrackingTouch(String sp, SeekBar seekBar, GSYVideoControlView view) {
        int stopProgress = seekBar.getProgress();

        if (view != null && view.getGSYVideoManager() != null && view.getGSYVideoManager().getMediaPlayer() != null) {

            long totalTime = view.getGSYVideoManager().getMediaPlayer().getDuration() / 1000;    //秒
            KSCastScreenManager.getInstance().seekTo((int) (stopProgress * 0.01f * totalTime));

        }

    }

    /**
     * Same percent-to-seconds conversion as onStopTrackingTouch, applied to seeks made in
     * fullscreen.
     */
    @Override
    protected void onFullScreenSeekPosition(SeekBar seekBar, GSYVideoControlView view) {
        int stopProgress = seekBar.getProgress();
        if (view != null && view.getGSYVideoManager() != null && view.getGSYVideoManager().getMediaPlayer() != null) {

            long totalTime = view.getGSYVideoManager().getMediaPlayer().getDuration() / 1000;    //秒
            KSCastScreenManager.getInstance().seekTo((int) (stopProgress * 0.01f * totalTime));
        }

    }

    @Override
    protected void onClickPlayerPause() {
        super.onClickPlayerPause();
    }

    @Override
    protected void onClickPlayerResume() {
        super.onClickPlayerResume();
    }


    /**
     * Runs when the player is cloned for fullscreen or back. It carries the casting flag and
     * device name to the target and rebuilds its overlay, icon and root-view callback. It also
     * repoints mCurrentSampleCoverVideo so later cast callbacks drive the visible instance.
     */
    @Override
    protected void cloneParams(GSYBaseVideoPlayer from, GSYBaseVideoPlayer to) {
        super.cloneParams(from, to);
        SampleCoverVideo sampleCoverVideo = (SampleCoverVideo) from;
        mCurrentSampleCoverVideo = (SampleCoverVideo) to;
        if (mCurrentSampleCoverVideo != null) {
            mCurrentSampleCoverVideo.setIsCasting(sampleCoverVideo.isCastScreen());
            mCurrentSampleCoverVideo.setCastScreenDeviceName(from.getCastScreenDeviceName());
            mCurrentSampleCoverVideo.setLayoutCastScreenDisplay(to.isCastScreen());
            mCurrentSampleCoverVideo.setCastScreenIconDisplay();
            mCurrentSampleCoverVideo.setFullScreenViewCallBackValue();
            // When the target is not casting, the host is told the cast ended so its state matches
            // the new view.
            if (!mCurrentSampleCoverVideo.isCastScreen() && null != mVideoAllCallBack) {
                mVideoAllCallBack.onCastScreenEnd(mOriginUrl, mTitle, this);
            }
            // The device label uses the large background in fullscreen and the normal one
            // otherwise.
            if (mCurrentSampleCoverVideo.isIfCurrentIsFullscreen()) {
                mCurrentSampleCoverVideo.mTvCastDevice.setBackgroundResource(R.drawable.icon_video_screen_large);


            } else {
                mCurrentSampleCoverVideo.mTvCastDevice.setBackgroundResource(R.drawable.icon_video_screen);
            }
        }
    }

    /**
     * Shows the icon in both modes when both flags are set. With landscape only it shows in
     * fullscreen, and with portrait only it shows outside fullscreen. With neither it stays
     * hidden.
     */
    @Override
    public void setCastScreenIconDisplay() {
        super.setCastScreenIconDisplay();
        LogUtil.d("this:" + this);
        if (mIvCastScreen == null) {
            return;
        }
        if (mEnableLandscapeCastScreen && mEnablePortraitCastScreen) {
            mIvCastScreen.setVisibility(VISIBLE);
        } else if (mEnableLandscapeCastScreen) {
            if (!isIfCurrentIsFullscreen()) {
                mIvCastScreen.setVisibility(GONE);
            } else {
                mIvCastScreen.setVisibility(VISIBLE);
            }
        } else if (mEnablePortraitCastScreen) {
            if (isIfCurrentIsFullscreen()) {
                mIvCastScreen.setVisibility(GONE);
            } else {
                mIvCastScreen.setVisibility(VISIBLE);
            }
        } else {
            mIvCastScreen.setVisibility(GONE);
        }

    }

    @Override
    public void setFullScreenViewCallBackValue() {
        super.setFullScreenViewCallBackValue();
        // Passes this layout's root view to the host's fullscreen callback when one is set.
        if (mFullScreenViewCallBack != null) {
            mFullScreenViewCallBack.getRootView(mVideoRootView);
        }
    }


    /**
     * Only ever makes the icon visible. Turning the flag off does not hide it here;
     * setCastScreenIconDisplay does that.
     */
    @Override
    public void setEnableLanscapeCastScreen(boolean mEnableLandscapeCastScreen) {
        super.setEnableLanscapeCastScreen(mEnableLandscapeCastScreen);
        if (isIfCurrentIsFullscreen() && this.mEnableLandscapeCastScreen) {

            mIvCastScreen.setVisibility(VISIBLE);
        }
    }

    /**
     * Portrait counterpart: makes the icon visible outside fullscreen when enabled, and never
     * hides it.
     */
    @Override
    public void setEnablePortraitCastScreen(boolean enablePortraitCastScreen) {
        super.setEnablePortraitCastScreen(enablePortraitCastScreen);
        if (!isIfCurrentIsFullscreen() && mEnablePortraitCastScreen) {
            mIvCastScreen.setVisibility(VISIBLE);
        }
    }

    /**
     * @param visibility true 投屏显示 false ui控制层显示
     */
    @Override
    public void setLayoutCastScreenDisplay(boolean visibility) {
        LogUtil.d("投屏UI控制: " + visibility);
        if (visibility) {
            mLayoutCastScreenTip.setVisibility(VISIBLE);
            mRlControlLayout.setVisibility(GONE);
            mIvCastScreen.setImageResource(R.drawable.icon_cast_screen_nav_tv);
            mTvCastDevice.setText(getCastScreenDeviceName());
        } else {
            mLayoutCastScreenTip.setVisibility(GONE);
            mRlControlLayout.setVisibility(VISIBLE);
            mIvCastScreen.setImageResource(R.drawable.icon_cast_screen_nav_tv_normal);

        }
    }


    /**
     * Builds the network module once, seeding mNetSate with the current connection type, so later
     * calls keep the existing listener.
     */
    @Override
    protected void createNetWorkState() {
        if (mNetInfoModule == null) {
            mNetInfoModule = new NetInfoModule(getActivityContext().getApplicationContext(), new NetInfoModule.NetChangeListener() {
                @Override
                public void changed(String netState) {
                    // mNetChanged is raised only on an actual change of state. The state is stored
                    // either way.
                    if (!mNetSate.equals(netState)) {
                        Debuger.printfError("******* change network state ******* " + netState);
                        mNetChanged = true;
                    }
                    mNetSate = netState;
                    // Local files, with a "file" or "/storage" prefix, ignore network changes
                    // entirely.
                    if (mOriginUrl != null && (mOriginUrl.startsWith("file")
                            || mOriginUrl.startsWith("/storage"))) {
                        return;
                    }
                    if (!NetworkUtils.isAvailable(KaishuApplication.getContext())) {
                        ToastUtil.showMessage(getResources().getString(R.string.string_network_error_hint));
                        return;
                    }
                    // Acts only when the state differs from the last one handled. Because
                    // mLastWifiState starts empty, the first callback always counts as a change.
                    if(!mLastWifiState.equals(netState)){
                        //当网络环境发生变化的时候
                        if(!"WIFI".equals(netState)&&isInPlayingState()&&!mIsAllowPlayVideoInNet) {
                            onVideoPause();
                            //弹出提示流量开关
                            showWifiDialog();
                        } else if("WIFI".equals(netState)){
                            //wifi重新播放
                            if(getCurrentState()!=CURRENT_STATE_PLAYING){
                                //非播放状态，隐藏dialog
                                dismissWifiDialog();
                            }
                            // On WIFI, a paused video resumes only while the app is in the
                            // foreground, so a background change does not start playback.
                            if(getCurrentState()==CURRENT_STATE_PAUSE && Environment.isAppInForground(getContext())){
                                onVideoResume();
                            }
                        }

                        // Updated only inside the change branch, so the unavailable-network and
                        // local-file returns above leave it unchanged.
                        mLastWifiState=netState;
                    }
                }
            });
            mNetSate  = mNetInfoModule.getCurrentConnectionType();
        }
    }

    @Override
    public int getLayoutId() {
        // Layout that must contain every id looked up in init.
        return R.layout.custom_video_layout_cover;
    }

    /**
     * Only stores the values. Nothing in this class loads an image from them.
     */
    public void loadCoverImage(String url, int res) {
        mCoverOriginUrl = url;
        mDefaultRes = res;
    }

    @Override
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {

        // The base creates the fullscreen player from this class, so the cast is expected to
        // succeed. The cover data is copied across so the clone has the same cover.
        GSYBaseVideoPlayer gsyVideoPlayer = super.startWindowFullscreen(context, actionBar, statusBar);
        SampleCoverVideo gsyVideoPlayer1 = (SampleCoverVideo) gsyVideoPlayer;
        if (gsyVideoPlayer1 != null) {
            gsyVideoPlayer1.loadCoverImage(mCoverOriginUrl, mDefaultRes);
        }
        return gsyVideoPlayer;
    }

    /**
     * Accessors expose the cast views so hosts can adjust them directly.
     */
    public ImageView getIvCastScreen() {
        return mIvCastScreen;
    }

    public View getLayoutCastScreenTip() {
        return mLayoutCastScreenTip;
    }

    public View getExitCastScreen() {
        return mExitCastScreen;
    }

    public TextView getTvCastDevice() {
        return mTvCastDevice;
    }

    public View getRlControlLayout() {
        return mRlControlLayout;
    }


    /**
     * 非wifi下4g网络提示框
     */
    private View getLayoutNetTip() {
        return mLayoutNetTip;
    }


    /**
     * Local files need no warning. They are resumed when paused, started when idle, and left alone
     * when playing. With no network the method returns without showing anything.
     */
    @Override
    protected void showWifiDialog() {
        if (mOriginUrl.startsWith("file")
                || mOriginUrl.startsWith("/storage")) {
            // 本地资源无需网络提示，直接播放
            if (getCurrentState() == CURRENT_STATE_PLAYING) {
                return;
            } else if (getCurrentState() == CURRENT_STATE_PAUSE) {
                onVideoResume();
            } else {
                startPlayLogic();
            }
            return;
        }
        if (!NetworkUtils.isAvailable(KaishuApplication.getContext())) {
            return;
        }

        // 弹出不允许在4g网络播放的提示
        getStartButton().setVisibility(GONE);
        getLayoutNetTip().setVisibility(VISIBLE);
        mIvPlayerIcon.setVisibility(GONE);

    }

    /**
     * Both views are null-checked because this may run before or without the overlay being
     * present.
     */
    protected void dismissWifiDialog() {
        if (getStartButton() != null)
            getStartButton().setVisibility(VISIBLE);

        if (getLayoutNetTip() != null)
            getLayoutNetTip().setVisibility(GONE);
    }

    /**
     * Forwards every media extra-info event unchanged to the analytics recorder.
     */
    @Override
    public void onExtraInfoCallBack(IMediaPlayer mediaplay, int what, int extra, String oldinfo, String newinfo) {
        AnalysisBehaviorPointRecoder.media_player_report(what, extra, oldinfo, newinfo);
    }

    /**
     * Last network state acted on by the listener in createNetWorkState.
     */
    private String mLastWifiState = "";
    private final String NET_NONE = "NONE";
    private final String NET_WIFI = "WIFI";
}
