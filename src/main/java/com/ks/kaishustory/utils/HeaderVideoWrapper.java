/*
 * Sets up and runs a header video player, and starts downloads of training-camp course videos.
 * SimpleBuilder collects the settings and creates one cached HeaderVideoWrapper that keeps a
 * reference back to the same builder. Playback goes startVideoPlay or setVideoWithEncrypt, then
 * initVideoDefaultSetting, which applies the settings to the MultiSampleVideo inside
 * VideoHeaderView. asyncRequestPlayToken first asks the service for a playable URL and then either
 * plays it at once or passes it through setVideoWithEncrypt, which uses a downloaded local copy
 * when one exists. Downloads go through addDownloadTask. After a successful start it fetches the
 * camp's course list in the background and registers it as an album.
 */
package com.ks.kaishustory.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;

import cn.finalteam.filedownloaderfinal.AliyunDownListener;
import cn.finalteam.filedownloaderfinal.AliyunKsDownManager;
import cn.finalteam.filedownloaderfinal.DownloaderManager;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.constants.GlobalConstant;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.CourseDetail;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.DownloadCourseListData;
import com.ks.kaishustory.event.SuspendLoginActivityEvent;
import com.ks.kaishustory.service.KaishuService;
import com.ks.kaishustory.service.impl.KaishuServiceImpl;
import com.ks.kaishustory.storyaudioservice.MusicServiceUtil;
import com.ks.kaishustory.video.MultiSampleVideo;
import com.ks.kaishustory.view.VideoHeaderView;
import com.ks.kaistory.providercenter.base.KsRouterHelper;
import com.ks.userinfocenter.UserInfoCenterBridge;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.listener.KsFullscreenViewCallBack;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 头部视频的工具类
 */
public class HeaderVideoWrapper {


    /**
     * Created only by the two constructors that take a builder; it stays null with the
     * context-only constructor.
     */
    private GSYVideoOptionBuilder mGsyVideoOptionBuilder;
    /**
     * Created lazily by getVideoView. The builder constructors create it right away, once bSquare
     * is set, so the view gets the requested shape.
     */
    private VideoHeaderView mVideoHeaderView;
    private SimpleBuilder mSimpleBuilder;
    private final Context mContext;
    /**
     * Read only when the header view is first created, so changing it later does not reshape an
     * existing view.
     */
    boolean bSquare = false;

    /**
     * Created lazily by checkService and shared by the play-token request and the course-list
     * request.
     */
    private KaishuService mService;

    public HeaderVideoWrapper(Context context) {
        mContext = context;
    }

    public HeaderVideoWrapper(Context context, SimpleBuilder builder) {
        mContext = context;
        mSimpleBuilder = builder;
        mGsyVideoOptionBuilder = new GSYVideoOptionBuilder();
        bSquare = false;
        getVideoView();
    }

    public HeaderVideoWrapper(Context context, SimpleBuilder builder, boolean square) {
        mContext = context;
        mSimpleBuilder = builder;
        mGsyVideoOptionBuilder = new GSYVideoOptionBuilder();
        bSquare = square;
        getVideoView();
    }

    /**
     * Returns the same instance on every call once it has been created.
     */
    public VideoHeaderView getVideoView() {
        if (mVideoHeaderView == null) {
            mVideoHeaderView = new VideoHeaderView(mContext, bSquare);
        }
        return mVideoHeaderView;
    }

    /**
     * 启动视频播放
     */
    public void startVideoPlay() {
        // Every later step reads cover, title and player settings from the builder, so a wrapper
        // built with only a context cannot start playback.
        if (mSimpleBuilder == null) {
            throw new IllegalStateException("Builder must be initialized.");
        }
        if (getVideoView() == null && getVideoView().getVideoPlayer() != null) {
            LogUtil.d("video init is failed !!!");
            return;
        }
        // Sets the cover on the header view itself. A separate thumbnail view for the player is
        // built further down.
        if (getVideoView().getCoverImageView() != null && !TextUtils.isEmpty(mSimpleBuilder.getCoverImageUrl())) {
            getVideoView().getCoverImageView().setImageURI(Uri.parse(mSimpleBuilder.getCoverImageUrl()));
        }
        // A null or empty player text shows as an empty string.
        getVideoView().setVideoPlayText(TextUtils.isEmpty(mSimpleBuilder.playerText) ? "" : mSimpleBuilder.playerText);
        String videoUrl = mSimpleBuilder.getVideoUrl();
        if (TextUtils.isEmpty(videoUrl)) {
            LogUtil.d("video url is not correct !!!");
            // An empty URL is replaced with a fixed URL, so from here videoUrl is never empty and
            // setup goes on.
            videoUrl = "http://media-test.example/video/f0979aa8-ce47-4836-ab2d-fd881d76b5aa.mp4";
        }
        if (mGsyVideoOptionBuilder != null && !TextUtils.isEmpty(videoUrl)) {
            // Builds a new thumbnail view on each call and hands it to the player. FIT_CENTER
            // scaling and the image are applied only when a cover URL is set.
            SimpleDraweeView imageView = new SimpleDraweeView(mContext);
            if(!TextUtils.isEmpty(mSimpleBuilder.getCoverImageUrl())){
                GenericDraweeHierarchy hierarchy = imageView.getHierarchy();
                if(hierarchy!=null)
                    hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
                imageView.setImageURI(Uri.parse(mSimpleBuilder.getCoverImageUrl()));
            }
            initVideoDefaultSetting(videoUrl, true, imageView);
        }
    }

    /**
     * url must not be null, because startsWith is called on it. When offline, only URLs with the
     * LOCAL_FILE prefix get through. A remote URL returns here without setting up the player, so
     * the view keeps whatever state it had.
     */
    private void initVideoDefaultSetting(String url, boolean ifNeedTips, SimpleDraweeView imageView) {
        if (!CommonBaseUtils.isNetworkAvailable() && !url.startsWith(GlobalConstant.LOCAL_FILE)) {
            LogUtil.d("Network is not available and video file didn't cached.");
            return;
        }
        // The cast assumes the header view's player is a MultiSampleVideo; any other player type
        // throws ClassCastException here.
        final MultiSampleVideo videoPlayer = (MultiSampleVideo) getVideoView().getVideoPlayer();

        // Applies the settings to the player: title, play tag, play position (videoIndex, 201
        // unless set), replay, cast-screen flags and both callbacks come from SimpleBuilder. The
        // Wi-Fi tip follows ifNeedTips, which setVideoWithEncrypt turns off for a downloaded file.
        // The lazy setup and no-cache options are fixed.
        mGsyVideoOptionBuilder
                .setIsTouchWiget(false)
                .setThumbImageView(imageView)
                .setUrl(url)
                .setNeedShowWifiTip(ifNeedTips)
                .setSetUpLazy(true)
                .setVideoTitle(mSimpleBuilder.getVideoTitle())
                .setCacheWithPlay(false)
                .setRotateViewAuto(true)
                .setReplayEnable(mSimpleBuilder.mReplay)
                .setLockLand(true)
                .setPlayTag(mSimpleBuilder.getTAG())
                .setShowFullAnimation(true)
                .setNeedLockFull(true)
                .setEnableLandscapeCastScreen(mSimpleBuilder.mEnableLandscapeCastScreen)
                .setEnablePortraitCastScreen(mSimpleBuilder.mEnablePortratiCastScreen)
                .setKsFullScreenViewCallBack(mSimpleBuilder.mFullscreenViewCallBack)
                .setNeedShowWifiTip(ifNeedTips)
                .setPlayPosition(mSimpleBuilder.videoIndex)
                .setVideoAllCallBack(mSimpleBuilder.gsySampleCallBack)
                .build(videoPlayer);
        // The header player shows no title or back button; these are hidden again after each
        // setup.
        videoPlayer.getTitleTextView().setVisibility(View.GONE);
        videoPlayer.getBackButton().setVisibility(View.GONE);
		// Returning false leaves the event unconsumed, so the start button's own click handling
		// still runs after the audio is paused.
		videoPlayer.getStartButton().setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Only the finger-up action pauses audio, so one tap pauses it once rather
                        // than on every move event.
                        if (event != null && event.getAction() == MotionEvent.ACTION_UP) {
                            //如果音频正在播放,则暂停它
                            if (MusicServiceUtil.isPlaying()) {  //音频暂停
                                MusicServiceUtil.pausePlay(mContext);
                            }
                        }
                        return false;
                    }
                });
        // The seek position is applied only when the flag is set. Otherwise playback starts from
        // the player's default position.
        if (mSimpleBuilder.isNeedAutoSeekToPosition()) {
            videoPlayer.setSeekOnStart(mSimpleBuilder.getSeekPosition());
        }
        if (mSimpleBuilder.isNeedAutoPlayVideo()) {
            // Playback is meant to begin as soon as preparation finishes. The simulated click
            // below triggers that preparation.
            videoPlayer.setStartAfterPrepared(true);
            if (videoPlayer.getStartButton() != null) {
                // performClick runs the click handling without a touch event, so the audio-pausing
                // touch listener above does not run on this path.
                videoPlayer.getStartButton().performClick();
            }
        }
        //断网时播放本地视频，按需自动全屏
        if (!CommonBaseUtils.isNetworkAvailable() && url.startsWith(GlobalConstant.LOCAL_FILE)) {
            // Full screen is entered automatically only for offline local playback with the
            // builder flag set. Here play starts through startPlayLogic directly instead of a
            // click, and then the window goes full screen.
            if (mSimpleBuilder.isNeedAutoFullScreen()) {
                videoPlayer.setStartAfterPrepared(true);
                videoPlayer.startPlayLogic();
                videoPlayer.startWindowFullscreen(mContext, true, true);
            }
        }
        // Replaces the fullscreen button's click handler so that it goes through resolveFullBtn.
        videoPlayer.getFullscreenButton().setOnClickListener(v -> {
            resolveFullBtn(videoPlayer);
        });
    }

    /**
     * Shared by the fullscreen button. It uses the same startWindowFullscreen call as the offline
     * auto-fullscreen path.
     */
    public void resolveFullBtn(final StandardGSYVideoPlayer videoPlayer) {
        videoPlayer.startWindowFullscreen(mContext, true, true);
    }

    //获取加密的钥匙,或者本地路径播放
    @SuppressLint("CheckResult")
    public void asyncRequestPlayToken(boolean autoPlay) {
        // Without a builder there is no id to query, so the request is skipped silently.
        if (mSimpleBuilder == null){
            return;
        }
        checkService();
        // Type 6 matches the "@6" suffix of the download key that setVideoWithEncrypt looks up. No
        // subscribeOn or observeOn is set here, so both callbacks run on the scheduler of the
        // observable that the service returns.
        mService.queryMtstokenForPlay(mSimpleBuilder.getId(), 6)
                .subscribe(response -> {
                    if (response != null) {
                        String videoUlr = response.getVideoUrl();
                        // A null response does nothing, and errors are only printed, so the player
                        // stays as it was in both cases.
                        if (autoPlay) {
                            // With autoPlay, the URL goes straight to setUp and the start button
                            // is clicked. This skips the option builder and the local-file lookup
                            // in setVideoWithEncrypt.
                            mVideoHeaderView.getVideoPlayer().setUp(videoUlr, false, mSimpleBuilder.getVideoTitle());
                            mVideoHeaderView.getVideoPlayer().getStartButton().performClick();
                        } else {
                            // Without autoPlay, the remote URL may be replaced by a downloaded
                            // copy before the player is configured.
                            setVideoWithEncrypt(videoUlr);
                        }
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                });
    }

    public void setVideoWithEncrypt(String url) {
        if (mSimpleBuilder == null) {
            return;
        }
        boolean ifNeedTips = true;
        StoryBean storyBean = AliyunKsDownManager.getInstance().getItem(mSimpleBuilder.getId() + "@6");
        if (storyBean != null && !TextUtils.isEmpty(storyBean.getPath())) {
            File file = new File(storyBean.getPath());
            boolean ifExist = file.exists();
            if (ifExist) {
                long lengthFile = file.length();
                // A zero-length file counts as not downloaded, so the passed url is kept and the
                // Wi-Fi tip stays on.
                if (lengthFile > 0) {
                    ifNeedTips = false;
                    url = GlobalConstant.LOCAL_FILE + storyBean.getPath();
                }
            }
        }
        // Reached with an empty url only when no usable local file was found. The player is then
        // left unconfigured.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Unlike startVideoPlay, this thumbnail gets no FIT_CENTER scale type.
        SimpleDraweeView imageView = new SimpleDraweeView(mContext);
        if(!TextUtils.isEmpty(mSimpleBuilder.getCoverImageUrl())){
            imageView.setImageURI(Uri.parse(mSimpleBuilder.getCoverImageUrl()));
        }
        initVideoDefaultSetting(url, ifNeedTips, imageView);
    }

    //下载训练营课程
    public void downLoadCourseVideo(int storyId, CourseDetail storyDetailBean, AliyunDownListener listener, UpdateDownloadInfoListener infoListener) {
        // A user who is not logged in is sent to phone login (argument 2), and nothing is
        // downloaded.
        if (LoginController.isLogined()) {
            if (storyDetailBean!=null){
                // The analytics event is recorded before the download is attempted, so it is
                // logged even if addDownloadTask later stops.
                AnalysisBehaviorPointRecoder.course_detail_common_storyid_event("download", "fmxly", String.valueOf(storyId),
                        String.valueOf(storyDetailBean.courseId),String.valueOf(storyDetailBean.campId));
            }
            if (storyDetailBean!=null) {
                addDownloadTask(storyDetailBean.changeToDownloadBean(),listener,infoListener);
            }
        } else {
            KsRouterHelper.loginByPhone(2);
        }
    }

    //添加下载任务
    protected void addDownloadTask(StoryBean bean, AliyunDownListener listener, UpdateDownloadInfoListener updateDownloadInfoListener) {
        // bean must not be null, because it is read here without a check. An empty id-type key
        // stops with a toast saying the download link is empty.
        if (TextUtils.isEmpty(bean.getIdTypeKey())) {
            ToastUtil.showMessage("下载链接为空");
            return;
        }

        // An already-finished download for this key and path stops with a toast saying it has been
        // downloaded.
        if (AliyunKsDownManager.getInstance().isFinishRRR(bean.getIdTypeKey(), bean.getPath())){
            ToastUtil.showMessage("你已经下载了");
            return;
        }
        // When offline, the method returns without any message to the user.
        if (!CommonBaseUtils.isNetworkAvailable()) {
            return;
        } else {
            // On a 3G connection the download runs only from the confirm callback of the tip
            // dialog; on other connections it starts at once. In both branches a true result from
            // goDownloading fetches the camp album and then notifies the listener.
            if (CommonBaseUtils.is3GConnected()) {
                CommonUtils.show3GDownloadTipDialog(mContext, view -> {
                    boolean downloadSuccess = KaishuDownUtils.goDownloading(bean, listener);
                    if (downloadSuccess) {
                        downloadCampAblum();
                        if (updateDownloadInfoListener != null) {
                            updateDownloadInfoListener.updateDownLoadInfo(bean);
                        }
                    }
                });
            } else {
                boolean downloadSuccess = KaishuDownUtils.goDownloading(bean, listener);
                if (downloadSuccess) {
                    downloadCampAblum();
                    if (updateDownloadInfoListener != null) {
                        updateDownloadInfoListener.updateDownLoadInfo(bean);
                    }
                }
            }
        }
    }

    /**
     * A mutable holder for settings. The wrapper keeps this same object, so setters called after
     * createView still affect later playback setup, except the square shape. setContext must come
     * before createView, because the wrapper takes the context when it is created.
     */
    public static class SimpleBuilder {
        private Context mContext;
        /**
         * Cached by createView, so each builder makes one wrapper. Calling createView(square)
         * after createView() returns the existing wrapper and ignores square.
         */
        private HeaderVideoWrapper mWrapper;
        private long id;
        /**
         * Passed to the player as its play tag.
         */
        private String TAG;
        /**
         * Applied as the seek-on-start position only when needAutoSeekToPosition is true.
         */
        private int seekPosition;
        private int tagPosition;
        private boolean needAutoSeekToPosition;
        /**
         * Read only on the offline local-file path of initVideoDefaultSetting.
         */
        private boolean needAutoFullScreen;
        private boolean needAutoPlayVideo;
        /**
         * Handed to the player as its all-events callback on every setup.
         */
        private GSYSampleCallBack gsySampleCallBack;
        private boolean mEnableLandscapeCastScreen;
        private boolean mEnablePortratiCastScreen;
        private String videoUrl;
        private String videoTitle;
        private String coverImageUrl;
        private String playerText;
        private KsFullscreenViewCallBack mFullscreenViewCallBack;
        private boolean mReplay;
        /**
         * Passed to the player's play position. It is 201 unless setVideoIndex changes it.
         */
        private int videoIndex=201;

        public Context getContext() {
            return mContext;
        }

        public SimpleBuilder setContext(Context context) {
            mContext = context;
            return this;
        }

        public long getId() {
            return id;
        }

        public SimpleBuilder setId(long id) {
            this.id = id;
            return this;
        }

        public String getTAG() {
            return TAG;
        }

        public SimpleBuilder setTAG(String tag) {
            TAG = tag;
            return this;
        }

        public int getSeekPosition() {
            return seekPosition;
        }

        public SimpleBuilder setSeekPosition(int seekPosition) {
            this.seekPosition = seekPosition;
            return this;
        }

        public int getTagPosition() {
            return tagPosition;
        }

        public SimpleBuilder setTagPosition(int tagPosition) {
            this.tagPosition = tagPosition;
            return this;
        }

        public boolean isNeedAutoSeekToPosition() {
            return needAutoSeekToPosition;
        }

        public SimpleBuilder setNeedAutoSeekToPosition(boolean needAutoSeekToPosition) {
            this.needAutoSeekToPosition = needAutoSeekToPosition;
            return this;
        }

        public boolean isNeedAutoFullScreen() {
            return needAutoFullScreen;
        }

        public SimpleBuilder setNeedAutoFullScreen(boolean needAutoFullScreen) {
            this.needAutoFullScreen = needAutoFullScreen;
            return this;
        }

        public boolean isNeedAutoPlayVideo() {
            return needAutoPlayVideo;
        }

        public SimpleBuilder setNeedAutoPlayVideo(boolean needAutoPlayVideo) {
            this.needAutoPlayVideo = needAutoPlayVideo;
            return this;
        }

        public SimpleBuilder setGsySampleCallBack(GSYSampleCallBack callBack) {
            this.gsySampleCallBack = callBack;
            return this;
        }

        /**
         * Creates or reuses the wrapper and starts playback from the builder's own URL, without a
         * token request.
         */
        public HeaderVideoWrapper showVideoView() {
            HeaderVideoWrapper wrapper = createView();
            wrapper.startVideoPlay();
            return wrapper;
        }

        /**
         * Stored and passed to the player's landscape cast-screen option on the next setup.
         */
        public SimpleBuilder enableLandscapeCastScreen(boolean enable) {
            mEnableLandscapeCastScreen = enable;
            return this;
        }

		public SimpleBuilder enablePortraitCastScreen(boolean enable) {
            mEnablePortratiCastScreen = enable;
            return this;
        }

        /**
         * Builds the wrapper from this builder's current context; the square shape is false.
         */
        public HeaderVideoWrapper createView() {
            if (mWrapper == null) {
                mWrapper = new HeaderVideoWrapper(mContext, this);
            }
            return mWrapper;
        }

        /**
         * The square flag takes effect only when no wrapper exists yet.
         */
        public HeaderVideoWrapper createView(boolean square) {
            if (mWrapper == null) {
                mWrapper = new HeaderVideoWrapper(mContext, this, square);
            }
            return mWrapper;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public SimpleBuilder setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
            return this;
        }

        /**
         * Sets the value that the option builder uses for replay.
         */
        public SimpleBuilder setReplyEnable(boolean replay) {
            this.mReplay = replay;
            return this;
        }

        public String getVideoTitle() {
            return videoTitle;
        }

        public SimpleBuilder setVideoTitle(String videoTitle) {
            this.videoTitle = videoTitle;
            return this;
        }

        public String getCoverImageUrl() {
            return coverImageUrl;
        }

        public SimpleBuilder setCoverImageUrl(String coverImageUrl) {
            this.coverImageUrl = coverImageUrl;
            return this;
        }
        public SimpleBuilder setPlayerText(String playerText) {
            this.playerText = playerText;
            return this;
        }

        public SimpleBuilder setVideoIndex(int videoIndex) {
            this.videoIndex = videoIndex;
            return this;
        }

        // 获取加密的播放地址,并开始播放,
        public void asyncRequestPlayToken(boolean autoPlay) {
            // Reuses the cached wrapper, so the token result plays in the same header view.
            HeaderVideoWrapper wrapper = createView();
            wrapper.asyncRequestPlayToken(autoPlay);
        }

        // 使用加密的路径,开始播放
        public void playLoaclPathVideo(String localPath) {
            // The path is used as the URL, but a downloaded copy found under the "<id>@6" key
            // still takes its place.
            HeaderVideoWrapper wrapper = createView();
            wrapper.setVideoWithEncrypt(localPath);
        }

        //横屏转换回调
        public SimpleBuilder setOnLandscapeViewCallBack(KsFullscreenViewCallBack fullscreenViewCallBack) {
            // Passed to the player as its fullscreen view callback on the next setup.
            this.mFullscreenViewCallBack=fullscreenViewCallBack;
            return this;
        }

    }


    /**
     * Creates the service on first use and reuses it after that.
     */
    private void checkService() {
        if (mService == null) {
            mService = new KaishuServiceImpl();
        }
    }

    /**
     * Requires a logged-in user, a network connection and a builder. Without login it posts
     * SuspendLoginActivityEvent instead. The course list is fetched and converted on the io
     * scheduler, and the result is registered on the main thread.
     */
    @SuppressLint("CheckResult")
    private void downloadCampAblum() {
        if (!UserInfoCenterBridge.isLogined()) {
            BusProvider.getInstance().post(new SuspendLoginActivityEvent());
            return;
        }
        if (!CommonBaseUtils.isNetworkAvailable()){
            return;
        }
        if (mSimpleBuilder == null) {
            return;
        }
        checkService();
        mService.getCourseDownloadList(String.valueOf(mSimpleBuilder.getId()))
                .subscribeOn(Schedulers.io())
                .map(new Function<DownloadCourseListData, Pair<AblumBean, String>>() {
                    @Override
                    public Pair<AblumBean, String> apply(DownloadCourseListData downloadCourseListData) throws Exception {
                        return convertData(downloadCourseListData);
                    }

                    // Parses the campStageCourseVoList JSON string into CourseDetail objects and
                    // skips null entries when building the story list. The album count is the
                    // parsed list size, so 3 parsed entries with one null give 2 stories and a
                    // count of 3. Missing data returns null, which RxJava 2 does not allow from
                    // map, so those cases reach the error consumer.
                    private Pair<AblumBean, String> convertData(DownloadCourseListData downloadCourseListData) {
                        if (downloadCourseListData != null && downloadCourseListData.downloadInfo != null) {

                            DownloadCourseListData.DownloadInfo downloadInfo = downloadCourseListData.downloadInfo;
                            if (downloadInfo.campStageCourseInfo != null && downloadInfo.campStageCourseInfo.campStageCourseVoList != null) {
                                List<CourseDetail> list = JSON.parseArray(downloadInfo.campStageCourseInfo.campStageCourseVoList, CourseDetail.class);
                                if (list != null && list.size() > 0) {
                                    List<StoryBean> storyBeanList = new ArrayList<>();
                                    for (CourseDetail courseDetail : list) {
                                        if (courseDetail != null) {
                                            StoryBean storyBean = courseDetail.changeToDownloadBean();
                                            storyBeanList.add(storyBean);
                                        }
                                    }
                                    // campProductInfo is read without a null check. If it is null,
                                    // map throws and the error handler runs.
                                    AblumBean ablumBean = downloadInfo.campProductInfo.changeToAblum(downloadInfo.campStageCourseInfo.campStageCourseVoList, list.size());
                                    ablumBean.setList(storyBeanList);
                                    return new Pair<>(ablumBean, downloadInfo.campStageCourseInfo.campStageCourseVoList);
                                }
                            }
                        }
                        return null;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(pair -> {
                    if (pair != null && pair.first != null && pair.second != null) {
                        // Registers the album together with the raw course JSON string. This is
                        // done only when both parts of the pair are present.
                        DownloaderManager.getInstance().addAblumCourse(pair.first, pair.second);
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                });
    }

    /**
     * Called once a download task has started successfully, with the bean that was queued.
     */
    public interface UpdateDownloadInfoListener{
        void updateDownLoadInfo(StoryBean bean);
    }
}
