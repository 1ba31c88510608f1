/*
 * Plays a training-camp course video and pauses it at question time points to lay interactive
 * exercises over it: choice letters, image choices, a voice-recording prompt or a GIF pause
 * screen. Course data is requested from the presenter and applied in the contract callback
 * refreshCourseDetail; offline, it is read from the local database. A once-a-second RxJava timer
 * compares the player position with each question's time point to raise an overlay. The overlay
 * pauses the player through its start button and resumes it the same way on dismissal. Player
 * callbacks supply the percent progress that drives the clock-in icon and the progress upload, and
 * one shared download listener mirrors this video's download state on a progress ring.
 */
package com.ks.kaishustory.coursepage.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.finalteam.filedownloaderfinal.AliyunDownListener;
import cn.finalteam.filedownloaderfinal.AliyunKsDownManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.github.lzyzsd.circleprogress.DonutProgress;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.base.activity.KSAbstractActivityBottomBar;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.constants.GlobalConstant;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.AnswerBean;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.CampCourseItemData;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.CourseDetail;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.QuestionBean;
import com.ks.kaishustory.coursepage.presenter.CampPracticeVideoPresenter;
import com.ks.kaishustory.coursepage.presenter.view.CampPracticeVideoContract;
import com.ks.kaishustory.coursepage.service.HomeWeikeService;
import com.ks.kaishustory.coursepage.service.impl.HomeWeikeServiceImpl;
import com.ks.kaishustory.coursepage.util.AudioFocusUtil;
import com.ks.kaishustory.dbhelper.KSStoryDatabaseHelper;
import com.ks.kaishustory.event.CourseUpdateEvent;
import com.ks.kaishustory.event.SuspendLoginActivityEvent;
import com.ks.kaishustory.fresco.FrescoUtils;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.shortvoice.ShortVoicePlayManager;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.DeviceUtils;
import com.ks.kaishustory.utils.DialogFactory;
import com.ks.kaishustory.utils.KaishuDownUtils;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.utils.UploadVideoDurationHelper;
import com.ks.kaishustory.utils.share.CommonShareComponentUtils;
import com.ks.kaishustory.video.CustomManager;
import com.ks.kaishustory.video.SampleControlVideo;
import com.ks.kaistory.providercenter.base.KsRouterHelper;
import com.ks.userinfocenter.UserInfoCenterBridge;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.squareup.picasso.Picasso;
import com.yanzhenjie.permission.Action;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Reached through the router path or one of the three startActivity overloads; the extras each
 * overload writes decide which branch getIntentData takes.
 */
@Route(path = "/ks_course_center/camp_practice_video")
public class CampPracticeVideoActivity extends KSAbstractActivityBottomBar implements View.OnClickListener, CampPracticeVideoContract.View {

    private final String TAG ="PracticeVideo";
    private final String TITLE_NAME = "课程练习视频";
    private SampleControlVideo mControlVideo;
    private ImageView mIvBack, mIvPlayVideo, mIvShare,mIvStar0,mIvStar1,mIvStar2;
    private ImageView mIvClockIn;
    private SimpleDraweeView mIvDownLoadVoice;
    private DonutProgress mProgressView;
    private View mFullContainer;
    private TextView mTvTitle, mTvReplay, mTvSkipBtn;
    private TextView mTvCenterExcertise,mTvBottomExcertise;
    private LinearLayout mLayoutTop,mLayoutAnswer;
    private View mLayoutStarContaint,mLayoutBottom,mLayoutPlayEnd,mLayoutCenterContainer,mLayoutDownload,mLayoutShare,mLayoutReplay;

    private boolean isViewPause;
    private GSYVideoOptionBuilder mGsyVideoOptionBuilder;
    private OrientationUtils orientationUtils;
    private int mCurrentPositionWhenPlaying;
    /**
     * Seek-on-start position in milliseconds, derived from the server's percent progress; it stays
     * 0 unless getGSYVideoOptionBuilder runs online with a known duration.
     */
    private int mServerPosition;
    private int mStopVideoPostion;
    /**
     * mPlayVideoProgress is the 0–100 percent reported by the player's progress listener;
     * mServerCourseProgress is the server's percent, copied when the player is configured online.
     */
    private int mPlayVideoProgress,mServerCourseProgress;
    private long mVideoDuration;
    /**
     * Set by onAutoComplete and cleared in onPrepared; while it is set, updateCrouseProgress
     * reports 100 even if the last listener percent was lower.
     */
    private boolean mIsVideoPlayComplete;
    private long mCampId;
    private long mStageId;
    /**
     * Boxed: null means no course id is known yet, which queryVideoAnswerData checks. It is filled
     * from intent extras and later overwritten by refreshCourseDetail.
     */
    private Long mCourseId;
    /**
     * mVideoPath is set only by the courseId/path/cover overload of startActivity; when it is
     * empty and the device is offline, initView shows the network error page.
     */
    private String mVideoPath, mVideoCoverUrl;
    private int mCampType;
    private long mStoryId;
    /**
     * For example, a duration of 300 s becomes 300000 ms.
     */
    private long mServerVideoDuration;// 服务器返回的时长，转换成毫秒
    /**
     * Handed to PreJumpGameActivity to open the exercise. It comes from the launching item data,
     * or from the detail's homeworkEntrance when that is non-empty, and insertCourseData stores it
     * in the local cache.
     */
    private String mGameKey;
    /**
     * Set true only from CAMP_COURSE_DATA extras whose hasTask equals HAS_TASK, so the other two
     * launch paths always hide both exercise entries in initView.
     */
    private boolean mHasTask;// 没有练习任务时不显示练习入口

    /**
     * Letters for choice options, indexed by option position; inflateAnswerView reads answers[i]
     * for every i below its count, so the option count must not exceed four.
     */
    private String[] answers = {"A", "B", "C", "D"};
    /**
     * Maps a question time point in seconds to whether its overlay has already been shown. Entries
     * start false, flip to true when triggered, and go back to false on a seek-bar click so those
     * questions can fire again.
     */
    private Map<Long, Boolean> mRecordPoint = new HashMap<>();

    /**
     * mRecordVoiceTimer limits a recording to 15 s, and mRecordSkipTimer counts down the 3 s
     * encouragement screen; both are cancelled on skip and in onDestroy.
     */
    private CountDownTimer mRecordVoiceTimer, mRecordSkipTimer;
    private CourseDetail mCourseDetail;
    /**
     * Value of AnswerBean.getIsRight() that marks the correct image option.
     */
    private final int ANSWER_RIGHT = 1;
    /**
     * mAnswerCnt is the question count from the course detail, and mSkipClickCnt counts skip taps
     * since the last cover tap; calculatorStarResults compares the two.
     */
    private int mAnswerCnt, mSkipClickCnt = 0;

    private CampPracticeVideoContract.Presenter mPresenter;
    private HomeWeikeService mService;
    private UploadVideoDurationHelper mDurationHelper; //课程听课时长收集

    /**
     * Used for postDelayed scheduling of mic sampling and the delayed cover hide; see MyHandler.
     */
    private final MyHandler mHandler = new MyHandler(this);
    /**
     * Sampling every 200 ms gives five amplitude reads per second while recording.
     */
    private int SPACE = 200;//间隔取样时间
    /**
     * An amplitude of 6000 divided by 600 gives ratio 10, which updateMicStatus turns into 20 dB.
     */
    private int BASE = 600;//分贝换算基准值
    private MediaRecorder mRecorder;
    private int mMaxVoice;//录音过程中的最大分贝
    /**
     * Ratios are integers, so the first level above 8 is ratio 3 (9 dB), which needs a peak
     * amplitude of at least 1800.
     */
    private final int RECOGNIZEVOICE = 8;// 超过该分贝为 great，否则为 good
    /**
     * Compared with CampCourseItemData.getHasTask() in getIntentData.
     */
    private final int HAS_TASK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Fullscreen with no title bar; requestWindowFeature only works before content is added,
        // so both calls come ahead of super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        LogUtil.d(TAG, "onCreate");
    }

    /**
     * Launches with a course list item; getIntentData gives this extra priority over the other
     * two. FLAG_ACTIVITY_NEW_TASK is added because starting an activity from a non-Activity
     * context requires it.
     */
    public static void startActivity(Context context, CampCourseItemData campCourseItemData) {
        Intent intent = new Intent(context, CampPracticeVideoActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("CAMP_COURSE_DATA", campCourseItemData);
        context.startActivity(intent);
    }

    /**
     * Launches with a known course id plus video URL and cover, which lets initView start the
     * player even offline. The "PARAN_" keys must be spelled exactly as getIntentData reads them.
     */
    public static void startActivity(Context context, long courseId, String videoPath, String coverUrl) {
        Intent intent = new Intent(context, CampPracticeVideoActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("PARAM_CAMP_COURSE_ID", courseId);
        intent.putExtra("PARAN_VIDEO_PATH", videoPath);
        intent.putExtra("PARAN_VIDEO_COVER_URL", coverUrl);
        context.startActivity(intent);
    }

    /**
     * Launches by story and camp ids; getIntentData uses these only when neither CAMP_COURSE_DATA
     * nor a non-zero course id is present, and both go to the presenter query.
     */
    public static void startActivity(Context context, long storyId, long campId) {
        Intent intent = new Intent(context, CampPracticeVideoActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("PARAM_STORYID", storyId);
        intent.putExtra("PARAM_CAMPID", campId);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_camp_practice_video;
    }

    @Override
    protected void setContentViewBefore() {
        super.setContentViewBefore();
        // Intent data must be read before initView, which depends on mHasTask and mVideoPath. The
        // presenter and builder are created here so that initView's calls find them.
        getIntentData();
        mDurationHelper = new UploadVideoDurationHelper();
        mPresenter = new CampPracticeVideoPresenter(this);
        mGsyVideoOptionBuilder = new GSYVideoOptionBuilder();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mControlVideo = findViewById(R.id.detail_player);
        mIvPlayVideo = findViewById(R.id.iv_video_play_cover);
        mIvPlayVideo.setVisibility(View.VISIBLE);
        mLayoutPlayEnd = findViewById(R.id.layout_play_end);
        mLayoutCenterContainer = findViewById(R.id.layout_center_container);
        mTvReplay = findViewById(R.id.tv_play_replay);
        mTvCenterExcertise = findViewById(R.id.tv_center_exercise);
        mTvBottomExcertise = findViewById(R.id.tv_bottom_exercise);
        mIvBack = findViewById(R.id.back);
        mTvTitle = findViewById(R.id.title);
        mTvTitle.setVisibility(View.VISIBLE);
        mLayoutAnswer = findViewById(R.id.layout_answer);
        mLayoutTop = findViewById(R.id.layout_top);
        mLayoutBottom = findViewById(R.id.layout_bottom);
        mIvDownLoadVoice = findViewById(R.id.iv_download);
        mProgressView = findViewById(R.id.dp_down_progress);
        mLayoutDownload = findViewById(R.id.layout_download);
        mIvShare = findViewById(R.id.iv_share_icon);
        mFullContainer = findViewById(R.id.layout_full_container);
        mFullContainer.setVisibility(View.GONE);
        mTvSkipBtn = findViewById(R.id.tv_skip);
        mTvSkipBtn.setOnClickListener(this);

        mLayoutStarContaint = findViewById(R.id.layout_star_containt);
        mIvStar0 = findViewById(R.id.iv_star_0);
        mIvStar1 = findViewById(R.id.iv_star_1);
        mIvStar2 = findViewById(R.id.iv_star_2);
        mLayoutReplay = findViewById(R.id.layout_replay);

        mIvClockIn = (ImageView) findViewById(R.id.iv_clock_in);
        // mHasTask was already set by getIntentData in setContentViewBefore.
        if( !mHasTask){
            mTvBottomExcertise.setVisibility(View.GONE);
            mTvCenterExcertise.setVisibility(View.GONE);
        }
        initEvent();

        // Offline path. With no video URL there is nothing to play, so the title bar is restyled
        // for the white error page, whose retry reloads from the presenter. In both cases the
        // cached questions and the player are still set up from local state.
        if (!CommonBaseUtils.isNetworkAvailableNoTip()) {
            if (TextUtils.isEmpty(mVideoPath)) {
                mIvBack.setImageResource(R.drawable.title_back);
                mTvTitle.setTextColor(getResources().getColor(R.color.color494949));
                mLayoutTop.setBackgroundColor(getResources().getColor(R.color.white));
                showNetworkErrorPage(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onLoadData();
                    }
                });
            }
            // Loads the question list cached locally for mCourseId so questions can fire during
            // offline playback; initVideoBuilderMode returns early when mVideoPath is empty.
            queryVideoAnswerData();
            initVideoBuilderMode(mVideoPath, mVideoCoverUrl);
            FrescoUtils.bindFrescoFromResource(mIvDownLoadVoice, R.drawable.down_over_white);
            return;
        }
        // Online: the course detail and video come from the presenter.
        onLoadData();
    }

    /**
     * Returns a local file URL when the download manager holds an item for this course whose file
     * exists and is non-empty; otherwise the URL passed in comes back unchanged. The key is built
     * the same way myFileDownloadListener builds it.
     */
    public String convertVideoWithEncrypt(String videoUrl) {
        String key = mCourseId + "@99";
        StoryBean item = AliyunKsDownManager.getInstance().getItem(key);
        if (item != null && !TextUtils.isEmpty(item.getPath())) {
            File file = new File(item.getPath());
            if (file.exists() && file.length() > 0) {
                String fileName = item.getPath();
                videoUrl = GlobalConstant.LOCAL_FILE + fileName;
            }
        }
        return videoUrl;
    }

    private void queryVideoAnswerData() {
        // Null when the activity was launched by story and camp ids only.
        if (mCourseId == null) return;
        // Reads the detail that insertCourseData saved. It may be null, in which case
        // startTaskToListenVideoProgressChanged returns at once.
        mCourseDetail = KSStoryDatabaseHelper.getInstance().queryCourseDetailByCourseId(mCourseId);
        startTaskToListenVideoProgressChanged();
    }

    private void initEvent() {
        mIvBack.setOnClickListener(this);
        mIvPlayVideo.setOnClickListener(this);
        mTvReplay.setOnClickListener(this);
        mTvCenterExcertise.setOnClickListener(this);
        mTvBottomExcertise.setOnClickListener(this);
        // Stays unclickable until MyGsySampleCallBack.onPrepared enables it, so the
        // skip-to-exercise dialog cannot open before the video is ready.
        mTvBottomExcertise.setClickable(false);

        mLayoutDownload.setOnClickListener(this);
        mIvShare.setOnClickListener(this);
        mFullContainer.setOnClickListener(this);
        mIvClockIn.setOnClickListener(this);
    }

    /**
     * Samples the recorder's peak amplitude since the last call and converts it to decibels as
     * 20·log10(amplitude / BASE), with integer division first; ratios of 0 or 1 count as 0 dB. For
     * example, amplitude 3000 gives ratio 5 and (int)13.97 = 13 dB. mMaxVoice keeps the highest
     * value for grading.
     */
    private void updateMicStatus() {
        if (mRecorder != null) {
            int ratio = mRecorder.getMaxAmplitude() / BASE;
            int db = 0;// 分贝
            if (ratio > 1)
                db = (int) (20 * Math.log10(ratio));
            System.out.println("分贝值：" + db + "     " + Math.log10(ratio));
            // Self-rescheduling: the chain ends when releaseMediaRecorder sets mRecorder to null,
            // and onDestroy also removes any pending callback.
            mHandler.postDelayed(mUpdateMicStatusTimer, SPACE);
            if (db > mMaxVoice) {
                mMaxVoice = db;
            }
        }
    }

    private void onLoadData() {
        // Any of the three ids may be zero or null, depending on how the activity was launched.
        mPresenter.queryCourseDetail(this, mCourseId, mCampId, mStoryId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isViewPause = false;
        LogUtil.d(TAG, "onResume: ");
        hidePhoneVirtualKey();
        // bindToLifecycle ends the timer at the matching lifecycle event, so it is restarted here;
        // the running check inside prevents a second subscription.
        startTaskToListenVideoProgressChanged();
        // Keeps the cover hidden after returning from the permission dialog or while an answer
        // overlay is up.
        hideCenterPlayVideo();
    }

    /**
     * True while an answer overlay is showing or a mic permission request is pending.
     * prepareAnswerLayout sets it; dismissAnswerLayout and option taps clear it.
     */
    boolean isRequestPermission;
    /**
     * Consumes the flag: when it is set, clears it and hides the play cover after 300 ms; when it
     * is clear, nothing happens, so a second resume does not hide the cover again.
     */
    final void hideCenterPlayVideo() {
        if (isRequestPermission) {
            isRequestPermission = false;
            if (mHandler!=null) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mIvPlayVideo.setVisibility(View.GONE);
                    }
                }, 300);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isViewPause = true;
        // Progress is uploaded before the video is paused, while mPlayVideoProgress still holds
        // the last listener value.
        updateCrouseProgress();
        onVideoPause();
    }

    /**
     * Pauses only if the player is actually playing, after telling it not to release itself on
     * audio-focus loss, and stops any exercise sound played through ShortVoicePlayManager.
     */
    private void onVideoPause(){
        if (getGSYVideoPlayer() != null && getGSYVideoPlayer().isInPlayingState()) {
            getGSYVideoPlayer().setReleaseWhenLossAudio(false);
            getGSYVideoPlayer().onPauseVideo();
        }
        if (ShortVoicePlayManager.isPlaying) {
            ShortVoicePlayManager.stopPlayVoice();
        }
    }

    /**
     * True only when local progress is ahead of the server's recorded courseProcess: server 60
     * with local 75 passes, local 60 does not. Without a course detail it returns false, which
     * blocks any upload.
     */
    private boolean checkVideoProgressIsAvailable(){
        if(mCourseDetail!=null &&  mCourseDetail.courseProcess < mPlayVideoProgress){
            return true;
        }
        return false;
    }

    /**
     * Needs a course detail and a positive course id; the listening time collected by
     * mDurationHelper is reported against the detail's campId.
     */
    private void uploadVideoDuration(){
        if(mDurationHelper!=null && mCourseDetail!=null && mCourseId>0){
            mDurationHelper.uploadVideoDuration(this,mCourseId,mCourseDetail.campId);
        }
    }

    /**
     * Set once clock-in succeeds; from then on every upload attempt reports 100.
     */
    private boolean isClockInSuccess;
    @SuppressLint("CheckResult")
    private void updateCrouseProgress() {
        if (!UserInfoCenterBridge.isLogined()) {
            BusProvider.getInstance().post(new SuspendLoginActivityEvent());
            LogUtil.d(TAG, "updateProgress== to login.");
            return;
        }
        if (!CommonBaseUtils.isNetworkAvailable()) {
            LogUtil.d(TAG, "updateProgress== network error.");
            return;
        }
        uploadVideoDuration();

        //播放完成或已打卡时按100上报
        if(mIsVideoPlayComplete && mPlayVideoProgress < 100 || isClockInSuccess){
            // Precedence makes this (complete and below 100) or clocked in.
            mPlayVideoProgress = 100;
        }
        // Skips a value already sent, or a smaller one after a seek back.
        if(mLastUploadProgress >= mPlayVideoProgress){
            LogUtil.d(TAG, "updateProgress== already upload current progress ." + mLastUploadProgress+" playProgress "+ mPlayVideoProgress);
            return ;
        }

        if(!checkVideoProgressIsAvailable()){
            LogUtil.d(TAG, "updateProgress== video progress is less than server.");
            return ;
        }

        if (mStageId <= 0 || mCourseId < 0 ) {
            LogUtil.d(TAG, "updateProgress== video complete course or stageId is empty.");
            return;
        }
        checkService();
        // Bound to the activity lifecycle, so a request still running when the activity ends is
        // disposed. On success the uploaded value is recorded even when the response bean is null,
        // but the CourseUpdateEvent is posted only for a non-null bean.
        mService.updateCourseProgress(String.valueOf(mCourseId), String.valueOf(mStageId), mPlayVideoProgress)
                .compose(this.bindToLifecycle())
                .subscribe((bean) -> {
                    mLastUploadProgress = mPlayVideoProgress;
                    LogUtil.d(TAG, "updateProgress== update success " + (bean == null ? "failed" : bean.isOK()) + " " + mPlayVideoProgress);
                    if(bean!=null){
                        BusProvider.getInstance().post(new CourseUpdateEvent(mPlayVideoProgress));
                    }
                }, (throwable -> {
                    LogUtil.d(TAG, "updateProgress== update failed ");
                    throwable.printStackTrace();
                }));
    }

    /**
     * Creates the service lazily on the first upload.
     */
    private void checkService() {
        if (mService == null) {
            mService = new HomeWeikeServiceImpl();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            onBackPressed();
        } else if (v.getId() == R.id.iv_video_play_cover) {
            // Tapping the cover clears any overlay, which resumes a paused player, and resets the
            // skip count used for star results.
            dismissAnswerLayout();
            mSkipClickCnt = 0;
            mLayoutPlayEnd.setVisibility(View.GONE);
            mLayoutCenterContainer.setBackgroundResource(0);
        } else if (v.getId() == R.id.tv_play_replay) {
            mLayoutPlayEnd.setVisibility(View.GONE);
            mLayoutCenterContainer.setBackgroundResource(0);
            // Replay goes through the player's own start button so that its state handling and
            // callbacks run.
            mControlVideo.getStartButton().performClick();
            if (mCourseDetail != null && mCourseDetail.productInfo != null) {
                AnalysisBehaviorPointRecoder.course_detail_common_storyid_event("replay", "course", String.valueOf(mCourseDetail.productInfo.productId), String.valueOf(mCourseId), String.valueOf(mCampId));
            }
        } else if (v.getId() == R.id.tv_center_exercise) {
            if (mCourseDetail != null && mCourseDetail.productInfo != null) {
                AnalysisBehaviorPointRecoder.course_homework_storyid_event("course", String.valueOf(mCourseDetail.productInfo.productId), String.valueOf(mCourseDetail.courseId), String.valueOf(mCourseDetail.campId), "3");
            }
            // Opens the exercise from the end-of-video layer and tags it "3" for analytics; the
            // bottom entry below tags its jump "2".
            PreJumpGameActivity.startActivity(getContext(), mGameKey);
        } else if (v.getId() == R.id.tv_bottom_exercise) {
            // The video is paused while the confirm dialog is up. The first callback jumps to the
            // exercise; the second resumes playback only if the player is in the paused state.
            onVideoPause();
            DialogFactory.showSkipVideoToAnswer(this, "确认跳过视频，直接去练习吗？", view -> {
                if (mCourseDetail != null && mCourseDetail.productInfo != null) {
                    AnalysisBehaviorPointRecoder.course_detail_common_storyid_event("done", "course", String.valueOf(mCourseDetail.productInfo.productId), String.valueOf(mCourseDetail.courseId), String.valueOf(mCourseDetail.campId));
                    AnalysisBehaviorPointRecoder.course_homework_storyid_event("course", String.valueOf(mCourseDetail.productInfo.productId), String.valueOf(mCourseDetail.courseId), String.valueOf(mCourseDetail.campId), "2");
                }
                PreJumpGameActivity.startActivity(getContext(), mGameKey);
            }, view -> {
                // 5：暂停状态
                if (getGSYVideoPlayer() != null && getGSYVideoPlayer().getCurrentState() == 5) {
                    getGSYVideoPlayer().getStartButton().performClick();
                }
                if (mCourseDetail != null && mCourseDetail.productInfo != null) {
                    AnalysisBehaviorPointRecoder.course_detail_common_storyid_event("keepLearn", "course", String.valueOf(mCourseDetail.productInfo.productId), String.valueOf(mCourseDetail.courseId), String.valueOf(mCourseDetail.campId));
                }
            });
        } else if (v.getId() == R.id.layout_download) {
            downloadVideo();
        } else if (v.getId() == R.id.iv_share_icon) {
            popShareDialog();
        } else if (v.getId() == R.id.tv_skip) {
            // Counts the skip for star results, then stops the sound and both timers. Resuming a
            // paused player through its start button lets the resume callback hide the answer
            // layer.
            mSkipClickCnt++;
            mTvSkipBtn.setVisibility(View.GONE);
            if (ShortVoicePlayManager.isPlaying) {
                ShortVoicePlayManager.stopPlayVoice();
            }
            if (getGSYVideoPlayer() != null && getGSYVideoPlayer().getCurrentState() == 5) {
                getGSYVideoPlayer().getStartButton().performClick();
            }
            if (mRecordVoiceTimer != null) {
                mRecordVoiceTimer.cancel();
            }
            if (mRecordSkipTimer != null) {
                mRecordSkipTimer.cancel();
            }
            if ( mCourseDetail != null && mCourseDetail.productInfo != null) {
                AnalysisBehaviorPointRecoder.mcorse_detail_skip(mCourseDetail.productInfo.productId,mCampId,mCourseId,mStageId);
            }
        } else if (v.getId() == R.id.iv_clock_in) {
            // false because the user tapped, so the "already clocked in" toast may show.
            checkClockinCondition(false);
        }
    }

    /**
     * Clock-in needs allowPunch 1 and a punchStatus other than 2, which means done. Then either
     * the server's courseProcess or the local percent must reach 90, and the course and stage ids
     * must both be positive, before the presenter is asked. videoComplete suppresses the "already
     * done" toast for the automatic call from onAutoComplete. For example, server 30 and local 92
     * passes; server 30 and local 80 shows the "finish the video first" toast.
     */
    private void checkClockinCondition(boolean videoComplete) {
        if (mCourseDetail == null || mCourseDetail.allowPunch != 1) {
            LogUtil.e("course info incorrect or not allow punch! ");
            return;
        }
        if (mCourseDetail.punchStatus == 2) {
            if (!videoComplete) {
                ToastUtil.showCenterToast("已经打过卡了，认真学习哟");
            }
            return;
        }
        if (mCourseDetail.courseProcess >= 90 || mPlayVideoProgress >= 90) {
            if (mCourseId > 0 && mStageId > 0){
                AnalysisBehaviorPointRecoder.mcorse_detail_button_click(mCourseId, "card=打卡");
                mPresenter.toClockIn(this, mCourseId, mStageId);
            }else{
                LogUtil.e("courseId or stageId is incorrect!");
            }
        } else if (mPlayVideoProgress < 90) {
            ToastUtil.showCenterToast("需要学习完视频才可以打卡哟");
        } else {
            Log.e(TAG, "checkClockinCondition: params is incorrect");
        }
    }

    @Override
    public void refreshClockInIcon() {
        if (mIvClockIn != null) {
            isClockInSuccess = true;
            mIvClockIn.setImageResource(R.drawable.trainingcamp_clockin_complete);
            if (mCourseDetail != null){
                mCourseDetail.punchStatus = 2;
            }
            BusProvider.getInstance().post(new CourseUpdateEvent(100, true));
        }
    }

    // 分享训练营课程
    private void popShareDialog() {
        // Nothing is shared until the course detail and its product info have loaded.
        if (mCourseDetail != null && mCourseDetail.productInfo != null) {
            AnalysisBehaviorPointRecoder.mcorse_detail_share_trigger(mCourseDetail.productInfo.productId,mCourseDetail.stageId,mCourseId,"course");
            // The share link carries the product id; an empty product name falls back to a fixed
            // title.
            String shareUrl = HttpRequestHelper.getFMXLYTargetH5Url("sharePage") + "?shareRouter=canpayDetail&productId=" + mCourseDetail.productInfo.productId;
            String title = mCourseDetail.productInfo.productName;
            title = TextUtils.isEmpty(title) ? "童话小屋" : title;
            String content = "童话小屋这门课程太棒了，邀请你来一起学习。";
            String imgUrl = mCourseDetail.iconUrl;
            CommonShareComponentUtils.shareTrainingCampProductDialog(this, title, "fmxly", shareUrl, title, content, imgUrl, 5);
        }
    }

    @Override
    public void refreshCourseDetail(CourseDetail data) {
        if (data == null) {
            return;
        }
        mCourseDetail = data;
        // Overwrites any ids taken from the intent, so later uploads and download keys use the
        // server's values.
        mCourseId = mCourseDetail.courseId;
        mStageId = mCourseDetail.stageId;
        mCampId = mCourseDetail.campId;
        mCampType = mCourseDetail.campType;
        mVideoCoverUrl = mCourseDetail.videoCoverUrl;
        mServerVideoDuration = mCourseDetail.duration * 1000;
        if (!TextUtils.isEmpty(mCourseDetail.homeworkEntrance)) {
            mGameKey = mCourseDetail.homeworkEntrance;
        }
        if (mCourseDetail.questionList != null) {
            // Left unchanged when questionList is null.
            mAnswerCnt = mCourseDetail.questionList.size();
        }
        if (mCourseDetail.allowPunch == 1) {
            mIvClockIn.setVisibility(View.VISIBLE);
            if (mCourseDetail.punchStatus == 0) {
                mIvClockIn.setImageResource(R.drawable.trainingcamp_disable_clockin);
            } else if (mCourseDetail.punchStatus == 1) {
                mIvClockIn.setImageResource(R.drawable.trainingcamp_enable_clockin);
            } else {
                mIvClockIn.setImageResource(R.drawable.trainingcamp_clockin_complete);
            }
        } else {
            mIvClockIn.setVisibility(View.GONE);
        }

        // The same 99 is written in insertCourseData and set on the bean in downloadVideo; keep
        // these in step.
        mCourseDetail.voiceType = 99;
        StoryBean storyBean = mCourseDetail.changeToDownloadBean();
        subUpdateDownLoadState(storyBean);
        startTaskToListenVideoProgressChanged();
    }

    /**
     * Handle of the once-per-second question timer; a live handle blocks a second subscription.
     */
    private Disposable mTimerSchduler;
    /**
     * Whole-second position at the previous tick, -1 before the first one; it lets a time point
     * that fell between two ticks still trigger.
     */
    private long mLastCheckSecond = -1;

    /**
     * Runs only when there are questions and no timer is live. On each tick it reads the player
     * position in whole seconds and fires every question whose time point equals it, or that fell
     * in a one-second gap since the last tick. For example, if ticks read 10 s and then 12 s, a
     * question at 11 s still fires. mRecordPoint makes each point fire only once until a seek
     * resets it.
     */
    private void startTaskToListenVideoProgressChanged() {
        if (mCourseDetail == null || mCourseDetail.questionList == null || mCourseDetail.questionList.size() == 0) {
            return;
        }
        if (mTimerSchduler != null && !mTimerSchduler.isDisposed()) {
            LogUtil.d(TAG, "计时器已经在运行了。。。。。");
            return;
        }
        // The interval ticks on a background scheduler, but results are observed on the main
        // thread because the callback touches views and the player.
        mTimerSchduler = Observable.interval(1000, TimeUnit.MILLISECONDS)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) {
                        // Milliseconds; the integer division below truncates, so 12900 ms counts
                        // as second 12.
                        int currentPosition = getGSYVideoPlayer().getCurrentPositionWhenPlaying();
                        if (mCourseDetail != null && mCourseDetail.questionList != null && mCourseDetail.questionList.size() > 0) {
                            List<QuestionBean> questionList = mCourseDetail.questionList;
                            for (QuestionBean questionBean : questionList) {
                                final QuestionBean bean = questionBean;
                                // The first time a time point is seen, it is recorded as not yet
                                // shown.
                                if (mRecordPoint.get(questionBean.getTimePoint()) == null) {
                                    mRecordPoint.put(bean.getTimePoint(), false);
                                }
                                long currentTimePosition = currentPosition / 1000;
                                LogUtil.d(TAG, "时间差: " + Math.abs(currentTimePosition - bean.getTimePoint()));
                                // A second that fell between two consecutive samples also matches.
                                boolean skippedSecond = mLastCheckSecond == currentTimePosition - 2 && bean.getTimePoint() == currentTimePosition - 1;
                                if (Math.abs(currentTimePosition - bean.getTimePoint()) == 0 || skippedSecond) {
                                    if (!mRecordPoint.get(bean.getTimePoint())) {
                                        mRecordPoint.put(bean.getTimePoint(), true);
                                        // Pauses through the start button so the player's own
                                        // callbacks run. onClickStop then shows the cover and
                                        // uploads progress, which is why the cover is hidden again
                                        // here and in the delayed task.
                                        if (getGSYVideoPlayer().isInPlayingState()) {
                                            getGSYVideoPlayer().getStartButton().performClick();
                                        }
                                        mIvPlayVideo.setVisibility(View.GONE);
                                        // The overlay appears 700 ms after the pause. Network is
                                        // checked at that moment, and when offline the network
                                        // error view appears instead of the question.
                                        mIvPlayVideo.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                mIvPlayVideo.setVisibility(View.GONE);
                                                if (!CommonBaseUtils.isNetworkAvailableNoTip()) {
                                                    inflateAnswerNetworkError();
                                                    return;
                                                }
                                                AnalysisBehaviorPointRecoder.task_English_show();
                                                int questionType = bean.getQuestionType();
                                                // 2：录音题  3：图片选择题  4：暂停展示  其它：选项题
                                                switch (questionType) {
                                                    case 2:
                                                        inflateRecordVoiceLayout(bean);
                                                        break;
                                                    case 3:
                                                        inflateImageAnswer(bean);
                                                        break;
                                                    case 4:
                                                        inflatePauseShowGifImage(bean);
                                                        break;
                                                    default:
                                                        inflateAnswerView(bean.getOptionNum());
                                                        break;
                                                }
                                            }
                                        }, 700);
                                    }
                                }
                            }
                        }
                        // Stored after all questions are checked, so the gap test on the next tick
                        // compares against this tick.
                        mLastCheckSecond = currentPosition / 1000;
                        LogUtil.d(TAG, "视频播放进度: " + currentPosition + " duration: " + getGSYVideoPlayer().getDuration() + " progress= " + ((1.0f * currentPosition) / getGSYVideoPlayer().getDuration()));
                    }
                });
    }

    /**
     * Reuses the encouragement layout with its job section hidden and the network tip shown; its
     * button only dismisses the overlay, which resumes a paused video.
     */
    private void inflateAnswerNetworkError() {
        if (mCourseDetail != null && mCourseDetail.productInfo != null) {
            AnalysisBehaviorPointRecoder.mcorse_detail_interaction_fail(mCourseDetail.productInfo.productId,mCampId);
        }
        prepareAnswerLayout();
        mTvSkipBtn.setVisibility(View.GONE);
        View netErrorView = LayoutInflater.from(this).inflate(R.layout.practice_good_job_view, null);
        netErrorView.findViewById(R.id.layout_job).setVisibility(View.GONE);
        netErrorView.findViewById(R.id.layout_net_tip).setVisibility(View.VISIBLE);
        TextView tv_exercise = netErrorView.findViewById(R.id.tv_exercise);
        tv_exercise.setOnClickListener(v -> dismissAnswerLayout());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        mLayoutAnswer.addView(netErrorView, params);
        mTvSkipBtn.setVisibility(View.GONE);
    }

    /**
     * Voice question: the mic image starts recording once RECORD_AUDIO is granted, the GIF that
     * replaces it ends recording early, and the question image is loaded with Picasso. Grading
     * uses the loudest sample: above RECOGNIZEVOICE grades great (2), otherwise good (1).
     */
    private void inflateRecordVoiceLayout(QuestionBean bean) {
        prepareAnswerLayout();
        View recordVoiceLayout = LayoutInflater.from(this).inflate(R.layout.inflate_record_voice_layout, null);
        final ImageView iv_record_voice = recordVoiceLayout.findViewById(R.id.iv_record_voice);
        final SimpleDraweeView recordVoiceGif = recordVoiceLayout.findViewById(R.id.record_voice_gif);
        recordVoiceGif.setVisibility(View.GONE);
        ImageView iv_words = recordVoiceLayout.findViewById(R.id.iv_words);
        iv_record_voice.setOnClickListener(v -> {
            if (mCourseDetail != null && mCourseDetail.productInfo != null) {
                AnalysisBehaviorPointRecoder.mcorse_detail_mic_recording(mCourseDetail.productInfo.productId,mCampId,mCourseId);
            }
            // Without permission, a request is made. isRequestPermission makes onResume hide the
            // cover after the system dialog closes, and the grant callback starts recording.
            if(!DeviceUtils.checkPermission(this,Manifest.permission.RECORD_AUDIO)){
                isRequestPermission = true;
                requestPermission(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        isRequestPermission = true;
                        hideCenterPlayVideo();
                        audioPermissionCheck(iv_record_voice, recordVoiceGif);
                    }
                }, null, null, Manifest.permission.RECORD_AUDIO);
            } else{
                audioPermissionCheck(iv_record_voice, recordVoiceGif);
            }
        });
        if (!TextUtils.isEmpty(bean.getImgUrl())) {
            Picasso.with(this).load(bean.getImgUrl()).into(iv_words);
        }
        // A tap during recording cancels the 15 s timer and grades right away.
        recordVoiceGif.setOnClickListener(v -> {
            if (mRecordVoiceTimer != null) {
                mRecordVoiceTimer.cancel();
            }
            releaseMediaRecorder();
            inflateGoodJobLayout(mMaxVoice > RECOGNIZEVOICE ? 2 : 1);

        });

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        mLayoutAnswer.addView(recordVoiceLayout, params);
    }

    /**
     * Does nothing if the mic is held elsewhere. Otherwise it hides the skip button, swaps the mic
     * image for the GIF, resets the peak and starts the recorder, with a 15 s limit whose finish
     * releases the recorder and grades.
     */
    final void audioPermissionCheck(final ImageView recordVoice,final SimpleDraweeView recordVoiceGif){
        boolean available = AudioFocusUtil.validateMicAvailability();
        if (!available) {
            LogUtil.d("录音设备被占用");
            return;
        }
        mTvSkipBtn.setVisibility(View.GONE);
        recordVoice.setVisibility(View.INVISIBLE);
        recordVoiceGif.setVisibility(View.VISIBLE);
        FrescoUtils.bindGifFromAssetAddTag(R.id.ks_record_voice_gif, recordVoiceGif, "camp_practice_record_voice_gif");
        mMaxVoice = 0;
        prepareRecordVoice();
        mRecordVoiceTimer = new CountDownTimer(15000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                Log.e(TAG, "onTick: " + millisUntilFinished);
            }
            @Override
            public void onFinish() {
                releaseMediaRecorder();
                LogUtil.d("RecordVoice 15s 倒计时结束");
                inflateGoodJobLayout(mMaxVoice > RECOGNIZEVOICE ? 2 : 1);
            }
        }.start();
    }

    /**
     * stop() throws if the recorder never started or captured no data; the exception is printed,
     * and release always runs in finally. Nulling the field ends the updateMicStatus loop and
     * makes prepareRecordVoice build a fresh recorder next time.
     */
    private void releaseMediaRecorder(){
        if (mRecorder != null) {
            try{
                mRecorder.stop();
            }catch (IllegalStateException e){
                e.printStackTrace();
            }catch (RuntimeException e){
                e.printStackTrace();
            }finally {
                mRecorder.release();
            }
            mRecorder = null;
        }
    }

    /**
     * Records AMR-NB audio in 3GP to one fixed file in the external cache, which each recording
     * overwrites. Source, format, encoder and file are set only on a new recorder, in the order
     * MediaRecorder requires. Any setup failure is printed, and mic sampling still starts.
     */
    private void prepareRecordVoice() {
        String path = getExternalCacheDir() + File.separator + "recordVoice.3gp";
        try {
            if (mRecorder == null) {
                mRecorder = new MediaRecorder();
                mRecorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);
                mRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
                mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                mRecorder.setOutputFile(path);
            }
            mRecorder.prepare();
            mRecorder.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
        updateMicStatus();
    }

    /**
     * Runnable posted through mHandler; each run takes one more mic sample.
     */
    private Runnable mUpdateMicStatusTimer = new Runnable() {
        @Override
        public void run() {
            updateMicStatus();
        }
    };

    // 答题完成后展示的鼓励页面
    final void inflateGoodJobLayout(final int jobType) {
        mLayoutAnswer.removeAllViews();
        View goodJobView = LayoutInflater.from(this).inflate(R.layout.practice_good_job_view, null);
        goodJobView.findViewById(R.id.layout_job).setVisibility(View.VISIBLE);
        goodJobView.findViewById(R.id.layout_net_tip).setVisibility(View.GONE);
        SimpleDraweeView goodJobGif = goodJobView.findViewById(R.id.gif_good_job);
        TextView tv_good_job = goodJobView.findViewById(R.id.tv_good_job);
        TextView tv_time_record = goodJobView.findViewById(R.id.tv_time_record);
        TextView tv_exercise = goodJobView.findViewById(R.id.tv_exercise);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        mLayoutAnswer.addView(goodJobView, params);
        mTvSkipBtn.setVisibility(View.GONE);
        tv_good_job.setText("great job!");
        String gifName = "camp_practice_great_job";
        if (jobType == 1) {
            tv_good_job.setText("good!");
            gifName = "camp_practice_good";
        }
        FrescoUtils.bindGifFromAssetAddTag(R.id.ks_record_voice_gif, goodJobGif, gifName);
        mTvSkipBtn.postDelayed(new Runnable() {
            @Override
            public void run() {
                String sound = jobType == 1 ? "camp_practice_good.mp3" : "camp_practice_great_job.mp3";
                playSound(sound, false);
            }
        }, 500);

        tv_time_record.setText(String.format("%d秒后继续", 3));
        // Each tick lowers cnt from 4, so the first tick shows 3 and later ones 2 and 1; values of
        // 0 or below are not shown.
        mRecordSkipTimer = new CountDownTimer(3000, 1000) {
            int cnt = 4;
            @Override
            public void onTick(long millisUntilFinished) {
                if (--cnt > 0){
                    tv_time_record.setText(String.format("%d秒后继续", cnt));
                }
            }
            @Override
            public void onFinish() {
                dismissAnswerLayout();
            }
        }.start();
        tv_exercise.setOnClickListener((v) -> {
            dismissAnswerLayout();
        });
    }

    /**
     * Wrong taps on the current image question, reset when a question is built and after grading.
     * Any wrong tap before the right one grades good (1) instead of great (2).
     */
    int errorCnt = 0;
    /**
     * Image-choice question. A sound row plays the question audio, and the title is cut to 45
     * characters plus an ellipsis, so a 50-character title shows its first 45. One tile per
     * non-null option is added, 40 dp apart, and more than three options shrink the tiles to 100
     * dp.
     */
    private void inflateImageAnswer(final QuestionBean bean) {
        prepareAnswerLayout();
        View imageAnswerView = LayoutInflater.from(this).inflate(R.layout.inflate_practice_image_answer, null);
        ViewGroup.LayoutParams answerLayoutParams = imageAnswerView.getLayoutParams();
        if (answerLayoutParams != null) {
            if (answerLayoutParams instanceof LinearLayout.LayoutParams) {
                ((LinearLayout.LayoutParams) answerLayoutParams).gravity = Gravity.CENTER;
            }
        }
        View sound_layout = imageAnswerView.findViewById(R.id.layout_sound);
        TextView tv_sound_msg = imageAnswerView.findViewById(R.id.tv_sound_msg);
        sound_layout.setOnClickListener((v) -> {
            // Plays only when nothing is playing or a different clip is playing; a tap on the clip
            // already playing is ignored.
            if (!ShortVoicePlayManager.isPlaying || !bean.getVoiceUrl().equals(ShortVoicePlayManager.mPlayingVoicePath)) {
                if (mCourseDetail != null && mCourseDetail.productInfo != null) {
                    AnalysisBehaviorPointRecoder.mcorse_detail_choice_question_play(mCourseDetail.productInfo.productId,mCampId,mCourseId);
                }
                playSound(bean.getVoiceUrl(), true);
            }
        });
        final String title = bean.getQuestion();
        tv_sound_msg.setText((title != null && title.length() > 45) ? (title.substring(0, 45) + "...") : title);

        LinearLayout layouts = imageAnswerView.findViewById(R.id.layout_image_answer);
        List<AnswerBean> answerList = bean.getAnswerList();
        if (answerList != null && answerList.size() > 0) {
            layouts.removeAllViews();
            int itemCnt = answerList.size();
            errorCnt = 0;
            for (int index = 0; index < itemCnt; index++) {
                final AnswerBean answerBean = answerList.get(index);
                if (answerBean == null) {
                    continue;
                }
                View answerItemView = LayoutInflater.from(this).inflate(R.layout.practice_image_answer_content, null);
                final SimpleDraweeView iv_image_answer = answerItemView.findViewById(R.id.iv_image_answer);
                final ImageView iv_answer_correct = answerItemView.findViewById(R.id.iv_answer_correct);
                final View view_bg = answerItemView.findViewById(R.id.view_bg);

                if (itemCnt > 3) {
                    ViewGroup.LayoutParams imgParams = iv_image_answer.getLayoutParams();
                    if (imgParams != null && imgParams instanceof ConstraintLayout.LayoutParams) {
                        ((ConstraintLayout.LayoutParams) imgParams).width = CommonUtils.dp2px(100);
                        ((ConstraintLayout.LayoutParams) imgParams).height = CommonUtils.dp2px(100);
                    }
                    ViewGroup.LayoutParams bgParams = view_bg.getLayoutParams();
                    if (bgParams != null && bgParams instanceof ConstraintLayout.LayoutParams) {
                        ((ConstraintLayout.LayoutParams) bgParams).width = CommonUtils.dp2px(100);
                        ((ConstraintLayout.LayoutParams) bgParams).height = CommonUtils.dp2px(100);
                    }
                }

                if (!TextUtils.isEmpty(answerBean.getOptionImg())) {
                    Uri imgUrlAnswer = Uri.parse(answerBean.getOptionImg());
                    iv_image_answer.setImageURI(imgUrlAnswer);
                }
                answerItemView.setOnClickListener((v) -> {
                    boolean isRight = false;
                    // Right answer: mark it, play the sound, then show the encouragement screen
                    // after 2.4 s. A wrong tile is disabled and greyed, so each wrong option adds
                    // to errorCnt only once.
                    if (answerBean != null && answerBean.getIsRight() == ANSWER_RIGHT) {
                        isRight = true;
                        mTvSkipBtn.setVisibility(View.GONE);
                        iv_answer_correct.setImageResource(R.drawable.practice_icon_correct);
                        playSound("practice_yes_thats_right.mp3", false);
                        iv_answer_correct.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                int gradeType = (errorCnt > 0 ? 1 : 2);
                                errorCnt = 0;
                                inflateGoodJobLayout(gradeType);
                            }
                        }, 2400);
                    } else {
                        errorCnt++;
                        playSound("practice_oh_no_try_again.mp3", false);
                        answerItemView.setClickable(false);
                        view_bg.setVisibility(View.VISIBLE);
                        iv_answer_correct.setImageResource(R.drawable.practice_icon_error);
                    }
                    if (mCourseDetail != null && mCourseDetail.productInfo != null) {
                        AnalysisBehaviorPointRecoder.mcorse_detail_choice_question_option(mCourseDetail.productInfo.productId,mCampId,mCourseId,isRight);
                    }
                });
                LinearLayout.LayoutParams answerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                if (index > 0) {
                    answerParams.leftMargin = CommonUtils.dp2px(40);
                }
                layouts.addView(answerItemView, answerParams);
            }
        }
        LinearLayout.LayoutParams selfAnswerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        selfAnswerParams.gravity = Gravity.CENTER;
        mLayoutAnswer.addView(imageAnswerView, selfAnswerParams);
    }

    // 播放网络音频或者Assets 音频
    private void playSound(final String soundPath, final boolean isNetVoice) {
        getGSYVideoPlayer().setReleaseWhenLossAudio(false);
        try{
            if (isNetVoice) {
                ShortVoicePlayManager.playVoice(soundPath, null);
                return;
            }
            ShortVoicePlayManager.playVoice(getAssets().openFd(soundPath), null);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Shows the dark answer layer over the video, with the skip button visible and the top and
     * bottom bars hidden. It clears earlier overlay views so each inflate starts empty, and sets
     * isRequestPermission so a resume keeps the cover hidden.
     */
    private void prepareAnswerLayout() {
        isRequestPermission = true;
        mTvSkipBtn.setVisibility(View.VISIBLE);
        mLayoutTop.setVisibility(View.INVISIBLE);
        mLayoutAnswer.setVisibility(View.VISIBLE);
        mLayoutBottom.setVisibility(View.INVISIBLE);
        mLayoutAnswer.removeAllViews();
        mLayoutAnswer.setBackgroundColor(getResources().getColor(R.color.color_80_percent_black));
        mFullContainer.setVisibility(View.VISIBLE);
        // gone, not invisible: the cover's word, laid out over it, goes with it
        mIvPlayVideo.setVisibility(View.GONE);
    }

    /**
     * Reverses prepareAnswerLayout and resumes the video only if it is paused and the activity is
     * in front, so a dismissal while in the background does not start playback.
     */
    private void dismissAnswerLayout() {
        isRequestPermission = false;
        mLayoutTop.setVisibility(View.VISIBLE);
        mFullContainer.setVisibility(View.GONE);
        mLayoutAnswer.removeAllViews();
        mLayoutAnswer.setBackgroundResource(0);
        mLayoutAnswer.setVisibility(View.GONE);
        mTvSkipBtn.setVisibility(View.GONE);
        mLayoutAnswer.setBackgroundColor(0);
        if (!isViewPause && getGSYVideoPlayer() != null && getGSYVideoPlayer().getCurrentState() == 5) {
            getGSYVideoPlayer().getStartButton().performClick();
        }
    }

    /**
     * Pause-and-show screen: a GIF from assets and a done button that dismisses the overlay and
     * resumes playback; no skip button is offered.
     */
    private void inflatePauseShowGifImage(final QuestionBean bean) {
        prepareAnswerLayout();
        mTvSkipBtn.setVisibility(View.GONE);
        View gifShowLayout = LayoutInflater.from(this).inflate(R.layout.inflate_pause_show_gif_layout, null);
        SimpleDraweeView recordVoiceGif = gifShowLayout.findViewById(R.id.img_pause_show_gif);
        FrescoUtils.bindGifFromAssetAddTag(R.id.ks_video_pause_show_gif,recordVoiceGif, "gif_video_pause_show");
        Button but_pause_show_completed = gifShowLayout.findViewById(R.id.btn_pause_show_gif_completed);
        but_pause_show_completed.setOnClickListener(v -> dismissAnswerLayout());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        mLayoutAnswer.addView(gifShowLayout, params);
    }

    // 选项类问题
    private void inflateAnswerView(int count) {
        prepareAnswerLayout();
        if( mCampType == 2){
            mTvSkipBtn.setVisibility(View.GONE);
        }
        mLayoutAnswer.setBackgroundResource(0);
        for (int i = 0; i < count; i++) {
            final TextView tv = new TextView(this);
            tv.setTextColor(getResources().getColor(R.color.white));
            tv.setBackgroundResource(R.drawable.practice_answer_bg);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f);
            tv.setText(answers[i]);
            tv.setGravity(Gravity.CENTER);
            final int index = i;
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCourseDetail != null && mCourseDetail.productInfo != null) {
                        AnalysisBehaviorPointRecoder.course_selection_event("course",String.valueOf(mCourseDetail.productInfo.productId),String.valueOf(mCourseId),String.valueOf(mCampId),answers[index]);
                    }
                    isRequestPermission = false;
                    mLayoutAnswer.setVisibility(View.INVISIBLE);
                    mLayoutBottom.setVisibility(View.VISIBLE);
                    mFullContainer.setVisibility(View.GONE);
                    mTvSkipBtn.setVisibility(View.GONE);
                    if (getGSYVideoPlayer() != null && getGSYVideoPlayer().getCurrentState() == 5) {
                        getGSYVideoPlayer().getStartButton().performClick();
                    }
                }
            });
            mLayoutAnswer.requestFocus();
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.BOTTOM;
            if (i > 0) {
                params.leftMargin = CommonBaseUtils.dp2px(40);
            }
            mLayoutAnswer.addView(tv, params);
        }
    }

    /**
     * 下载方法
     */
    private void downloadVideo() {
        // Opens phone login instead when not logged in.
        if (LoginController.isLogined()) {
            if (mCourseDetail != null) {
                AnalysisBehaviorPointRecoder.course_detail_common_storyid_event("download", "course", mCourseDetail.productInfo != null ? String.valueOf(mCourseDetail.productInfo.productId) : "", String.valueOf(mCourseId), String.valueOf(mCampId));
                StoryBean storyBean = mCourseDetail.changeToDownloadBean();
                storyBean.setVoicetype(99);
                this.addDownloadTask(storyBean, myFileDownloadListener);
            }
        } else {
            KsRouterHelper.loginByPhone(2);
        }
    }

    /**
     * Order of checks: an empty key aborts with a toast; an already finished file pauses playback
     * and opens the downloads page; no network aborts; on a mobile connection the user confirms
     * first. A started download also requests the course download list and switches the indicator
     * to waiting.
     */
    protected void addDownloadTask(StoryBean item, AliyunDownListener listener) {
        if (TextUtils.isEmpty(item.getIdTypeKey())) {
            ToastUtil.showMessage("下载链接为空");
            return;
        }
        if (AliyunKsDownManager.getInstance().isFinishRRR(item.getIdTypeKey(), item.getPath())) {
            onVideoPause();
            this.gotomydown();
            return;
        }

        if (!CommonBaseUtils.isNetworkAvailable()) {
            return;
        }
        if (CommonBaseUtils.is3GConnected()) {
            CommonUtils.show3GDownloadTipDialog(getContext(), v -> {
                if (KaishuDownUtils.goDownloading(item, listener)) {
                    downloadCampAblum();
                    this.updateWait(item);
                }
            });
        } else {
            if (KaishuDownUtils.goDownloading(item, listener)) {
                downloadCampAblum();
                this.updateWait(item);
            }
        }
    }

    /**
     * Opens the downloads page, or phone login when logged out.
     */
    private void gotomydown() {
        if (LoginController.isLogined()) {
            KsRouterHelper.myDowload(1, 1);
        } else {
            KsRouterHelper.loginByPhone(0);
        }
    }

    /**
     * Asks the presenter for the course's download list once this video's download has started.
     */
    private void downloadCampAblum() {
        if (mPresenter != null) {
            mPresenter.getCourseDownloadList(this, String.valueOf(mCourseId));
        }
    }

    /**
     * Caches the course detail with its questions as JSON, the game key and voiceType 99 in the
     * local database; queryVideoAnswerData loads course details from the same helper by course id.
     */
    private void insertCourseData() {
        if (mCourseDetail == null) return;
        String allQuestionList = JSON.toJSONString(mCourseDetail.questionList);
        mCourseDetail.gameKey = mGameKey;
        mCourseDetail.voiceType = 99;
        KSStoryDatabaseHelper.getInstance().insertCourseDetailAnswer(mCourseDetail, allQuestionList);
    }

    // //////////////////////////// 下载状态显示 //////////////////////////////////////////
    protected void updateDownloading(StoryBean item) {
        // The progress ring replaces the icon and shows the manager's current percent.
        int progress = AliyunKsDownManager.getInstance().getProgressRRR(item.getIdTypeKey(), item.getPath());
        this.mIvDownLoadVoice.setVisibility(View.INVISIBLE);
        this.mProgressView.setVisibility(View.VISIBLE);
        this.mProgressView.setProgress(progress);
    }

    /**
     * Same display as downloading; used for queued items and right after a download starts.
     */
    protected void updateWait(StoryBean item) {
        this.mProgressView.setVisibility(View.VISIBLE);
        int progress = AliyunKsDownManager.getInstance().getProgressRRR(item.getIdTypeKey(), item.getPath());
        this.mProgressView.setProgress(progress);
        this.mIvDownLoadVoice.setVisibility(View.INVISIBLE);
    }

    /**
     * Syncs the indicator with the download manager on load. The listener is registered only when
     * an item exists; otherwise the not-downloaded icon shows. State is checked as waiting,
     * finished, downloading, then anything else as an error, and nothing changes until the manager
     * is ready.
     */
    protected void subUpdateDownLoadState(StoryBean storyBean) {
        if(storyBean == null){
            return;
        }
        String key = storyBean.getIdTypeKey();
        StoryBean qData = AliyunKsDownManager.getInstance().getItem(key);
        if (qData != null) {
            AliyunKsDownManager.getInstance().addFileDownloadListener(myFileDownloadListener);
            if (AliyunKsDownManager.getInstance().isReady()) {
                if (AliyunKsDownManager.getInstance().isWaitingRRR(key)) {
                    this.updateWait(qData);
                } else if (AliyunKsDownManager.getInstance().isFinishRRR(key, qData.getPath())) {
                    this.updateDownloaded();
                } else if (AliyunKsDownManager.getInstance().isDownloadingRRR(key)) {
                    this.updateDownloading(qData);
                } else {
                    this.updateExceptionDownloaded(qData);
                }
            }
        } else {
            this.updateNotDownloaded();
        }
    }

    protected void updateDownloaded() {
        this.mIvDownLoadVoice.setVisibility(View.VISIBLE);
        FrescoUtils.bindFrescoFromResource(this.mIvDownLoadVoice, R.drawable.down_over_white);
        this.mProgressView.setVisibility(View.INVISIBLE);
    }

    /**
     * Shows the error icon and a retry toast; the ring is hidden but keeps the last percent.
     */
    protected void updateExceptionDownloaded(StoryBean item) {
        int progress = AliyunKsDownManager.getInstance().getProgressRRR(item.getIdTypeKey(), item.getPath());
        FrescoUtils.bindFrescoFromResource(this.mIvDownLoadVoice, R.drawable.down_eception_white);
        this.mProgressView.setVisibility(View.INVISIBLE);
        this.mProgressView.setProgress(progress);
        ToastUtil.showMessage("下载异常 点击重试尝试");
    }

    protected void updateNotDownloaded() {
        this.mIvDownLoadVoice.setVisibility(View.VISIBLE);
        FrescoUtils.bindFrescoFromResource(this.mIvDownLoadVoice, R.drawable.download_begin_white);
        this.mProgressView.setProgress(0);
        this.mProgressView.setVisibility(View.INVISIBLE);
    }

    /**
     * Shared listener, registered in subUpdateDownLoadState and unregistered in onDestroy; it
     * reacts only to tasks tagged with this course's key.
     */
    protected AliyunDownListener myFileDownloadListener = new AliyunDownListener() {
        @Override
        public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            super.progress(task, soFarBytes, totalBytes);
            if (TextUtils.isEmpty((String) task.getTag()) || mCourseDetail == null) return;
            String key = mCourseId + "@99";
            if (key.equals(task.getTag())) {
                mIvDownLoadVoice.setVisibility(View.INVISIBLE);
                mProgressView.setVisibility(View.VISIBLE);
                int newProgress = 0;
                // Guards against a zero total; for example, 512 of 2048 bytes gives 25.
                if (totalBytes != 0) {
                    newProgress = (int) ((soFarBytes / (float) totalBytes) * 100);
                }
                mProgressView.setProgress(newProgress);
            }
        }

        @Override
        public void completed(BaseDownloadTask task) {
            super.completed(task);
            if (TextUtils.isEmpty((String) task.getTag()) || mCourseDetail == null) return;
            String key = mCourseId + "@99";
            if (key.equals(task.getTag())) {
                mIvDownLoadVoice.setVisibility(View.VISIBLE);
                FrescoUtils.bindFrescoFromResource(mIvDownLoadVoice, R.drawable.down_over_white);
                mProgressView.setVisibility(View.INVISIBLE);
            }
        }
    };

    @Override
    public void initVideoBuilderMode(String path, String coverUrl) {
        initVideo();
        if (TextUtils.isEmpty(path)) {
            return;
        }
        GSYVideoOptionBuilder optionBuilder = getGSYVideoOptionBuilder(convertVideoWithEncrypt(path), coverUrl);
        optionBuilder.setVideoAllCallBack(new MyGsySampleCallBack()).build(getGSYVideoPlayer());
        if (getGSYVideoPlayer().getStartButton() != null) {
            getGSYVideoPlayer().getStartButton().performClick();
        }
    }

    @Override
    public void onInsertCourseData() {
        insertCourseData();
    }

    /**
     * Builds on the shared builder field. When online with a known duration, the seek-on-start
     * point comes from the server percent: 40 % of 250 s gives 100000 ms, and camp type 3 above 98
     * % restarts from 0. Offline, mServerPosition keeps its earlier value, which is 0 if it was
     * never set.
     */
    public GSYVideoOptionBuilder getGSYVideoOptionBuilder(String videoUrl, String coverUrl) {
        SimpleDraweeView imageView = new SimpleDraweeView(getContext());
        if (coverUrl != null && !coverUrl.isEmpty()) {
            Uri imgUri = Uri.parse(coverUrl);
            imageView.setImageURI(imgUri);
        }
        if (mCourseDetail != null && mCourseDetail.duration != 0 && CommonBaseUtils.isNetworkAvailableNoTip()) {// 不是离线播放
            // 服务器返回视频进度
            mServerCourseProgress = mCourseDetail.courseProcess;
            mServerPosition = (int) ((mServerCourseProgress * 0.01f) * (mCourseDetail.duration * 1000f));
            // 该类课程进度接近完成时从头播放
            if (mServerCourseProgress > 98 && mCampType == 3) {
                mServerPosition = 0;
            }
        }
        GSYVideoOptionBuilder gsyVideoOption = mGsyVideoOptionBuilder
                .setThumbImageView(imageView)
                .setUrl(videoUrl)
                .setCacheWithPlay(true)
                .setVideoTitle(mCourseDetail == null ? " " : mCourseDetail.storyName)
                .setPlayTag(TAG)
                .setSeekOnStart(mServerPosition)
                .setIsTouchWiget(true)
                .setRotateViewAuto(false)
                .setLockLand(false)
                .setShowFullAnimation(true)
                .setNeedLockFull(true)
                .setSeekRatio(1)
                .setGSYVideoProgressListener(new GSYVideoProgress());
        return gsyVideoOption;
    }

    /**
     * Switches to the enabled icon once, when progress reaches 90, unless the course is already
     * clocked in; isEnableClockIn prevents repeated image updates.
     */
    private void updateClockInIcon(int newProgress){
        if(mCourseDetail!=null && mCourseDetail.punchStatus==2){
            return;
        }
        if (newProgress >= 90 && mIvClockIn != null &&  !isEnableClockIn){
            isEnableClockIn = true;
            mIvClockIn.setImageResource(R.drawable.trainingcamp_enable_clockin);
        }
    }

    /**
     * Set the first time the icon is enabled and never cleared.
     */
    private boolean isEnableClockIn;
    /**
     * Player progress listener. progress is used as a 0–100 percent for uploads and the 90
     * threshold, while start and cancel drive the listening-time collector.
     */
    private class GSYVideoProgress implements GSYVideoProgressListener {

        @Override
        public void onProgress(int progress, int secProgress, int currentPosition, int duration) {
            LogUtil.d(TAG,"updateProgress== progress-- "+progress+" secProgress= "+secProgress+" currentPosition- "+currentPosition+" dur= "+ duration);
            //记录播放进度、根据播放进度展示打卡按钮
            mPlayVideoProgress = progress;
            updateClockInIcon(progress);

        }

        @Override
        public void startProgress() {
            //收集听课时长
            if(mDurationHelper!=null){
                mDurationHelper.startRecordTime();
            }
        }

        @Override
        public void cancelProgress() {
            //收集听课时长
            if(mDurationHelper!=null){
                mDurationHelper.cancelRecordTime();
            }
        }
    }

    /**
     * Player state callbacks that tie playback events to the overlays, the progress upload and the
     * question reset.
     */
    private class MyGsySampleCallBack extends GSYSampleCallBack {
        @Override
        public void onPrepared(String url, Object... objects) {
            super.onPrepared(url, objects);
            // The skip-to-exercise entry becomes usable only now that the video is prepared.
            mTvBottomExcertise.setClickable(true);
            // 2：播放中
            if (isViewPause && getGSYVideoPlayer() != null && getGSYVideoPlayer().getCurrentState() == 2) {
                getGSYVideoPlayer().getStartButton().performClick();
            }
            LogUtil.d(TAG, "onPrepared: ");
            mVideoDuration = getGSYVideoPlayer().getDuration();
            mIsVideoPlayComplete = false;
            mIvPlayVideo.setVisibility(View.GONE);
            mLayoutPlayEnd.setVisibility(View.GONE);
            mLayoutCenterContainer.setBackgroundResource(0);
            mFullContainer.setVisibility(View.GONE);
            mLayoutCenterContainer.setBackgroundResource(0);
            // Records the course as listened in the local database each time a video is prepared.
            KSStoryDatabaseHelper.getInstance().saveListnedCourse(mCourseDetail);
        }

        @Override
        public void onClickStop(String url, Object... objects) {
            super.onClickStop(url, objects);
            LogUtil.d(TAG, "onClickStop: ");
            mIvPlayVideo.setVisibility(View.VISIBLE);
            // Every pause uploads progress, including pauses made by the question timer.
            updateCrouseProgress();
        }

        @Override
        public void onClickResume(String url, Object... objects) {
            super.onClickResume(url, objects);
            LogUtil.d(TAG, "onClickStartIcon: ");
            mIvPlayVideo.setVisibility(View.GONE);
            mLayoutPlayEnd.setVisibility(View.GONE);
            mLayoutCenterContainer.setBackgroundResource(0);
            mLayoutAnswer.setVisibility(View.INVISIBLE);
            mFullContainer.setVisibility(View.GONE);
        }

        @Override
        public void onClickStartIcon(String url, Object... objects) {
            super.onClickStartIcon(url, objects);
            LogUtil.d(TAG, "onClickStartIcon " + mStopVideoPostion);
            mLayoutAnswer.setVisibility(View.INVISIBLE);
            mFullContainer.setVisibility(View.GONE);
        }

        @Override
        public void onClickSeekbar(String url, Object... objects) {
            super.onClickSeekbar(url, objects);
            LogUtil.d(TAG, "onClickSeekbar: ");
            mLayoutAnswer.setVisibility(View.INVISIBLE);
            mFullContainer.setVisibility(View.GONE);
            // A seek makes all triggered questions eligible again, so any question reached again
            // after the seek shows again.
            Iterator<Long> iterator = mRecordPoint.keySet().iterator();
            while (iterator.hasNext()) {
                Long next = iterator.next();
                Boolean flag = mRecordPoint.get(next);
                if (flag != null && flag) {
                    mRecordPoint.put(next, false);
                }
            }
        }

        @Override
        public void onAutoComplete(String url, Object... objects) {
            // Completion forces an upload of 100 and tries clock-in without toasts before showing
            // the end layer; the thumbnail and replay view appear 300 ms later.
            super.onAutoComplete(url, objects);
            mIsVideoPlayComplete = true;
            updateCrouseProgress();
            checkClockinCondition(true);
            LogUtil.d(TAG, "onAutoComplete: ");
            mIvPlayVideo.setVisibility(View.GONE);
            mLayoutCenterContainer.setBackgroundColor(getResources().getColor(R.color.color_40_percent_black));
            mLayoutPlayEnd.setVisibility(View.VISIBLE);
            mLayoutCenterContainer.setBackgroundColor(getResources().getColor(R.color.color_40_percent_black));
            mLayoutPlayEnd.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getGSYVideoPlayer().getThumbImageViewLayout().setVisibility(View.VISIBLE);
                    getGSYVideoPlayer().getThumbImageView().setVisibility(View.VISIBLE);
                    getGSYVideoPlayer().getBottomoContainer().setVisibility(View.INVISIBLE);
                    mFullContainer.setVisibility(View.VISIBLE);
                    mLayoutReplay.setVisibility(View.VISIBLE);
                }
            }, 300);
        }

    }

    /**
     * Last percent confirmed by a successful upload. It starts at 0, so the first upload needs a
     * value above 0.
     */
    private int mLastUploadProgress;

    /**
     * Created once with automatic rotation disabled; this activity's setRequestedOrientation
     * override also ignores orientation requests.
     */
    public void initVideo() {
        if (orientationUtils == null) {
            orientationUtils = new OrientationUtils(getContext(), getGSYVideoPlayer());
            orientationUtils.setEnable(false);
        }
    }

    private SampleControlVideo getGSYVideoPlayer() {
        return mControlVideo;
    }

    /**
     * Priority order: course item data, then a non-zero course id with video path and cover,
     * otherwise the camp and story ids. Only the item path sets mHasTask.
     */
    private void getIntentData() {
        Intent intent = getIntent();
        CampCourseItemData campCourseItemData = (CampCourseItemData) intent.getSerializableExtra("CAMP_COURSE_DATA");
        long courseId = intent.getLongExtra("PARAM_CAMP_COURSE_ID", 0);
        if (campCourseItemData != null) {
            mGameKey = campCourseItemData.getHomeworkEntrance();
            mCourseId = campCourseItemData.getCourseId();
            mHasTask =  (campCourseItemData.getHasTask() == HAS_TASK);
        } else if (courseId != 0) {
            mVideoPath = intent.getStringExtra("PARAN_VIDEO_PATH");
            mVideoCoverUrl = intent.getStringExtra("PARAN_VIDEO_COVER_URL");
            mCourseId = courseId;
        } else {
            mCampId  = intent.getLongExtra("PARAM_CAMPID", 0);
            mStoryId = intent.getLongExtra("PARAM_STORYID", 0);
        }
    }

    /**
     * The first star is always lit. Zero skips light all three; skips at least equal to the
     * question count light only the first; anything between lights two. For example, 3 questions
     * and 1 skip give two stars.
     */
    private void calculatorStarResults(){
        mLayoutStarContaint.setVisibility(View.VISIBLE);
        if(mSkipClickCnt==0){
            mIvStar0.setImageResource(R.drawable.practice_pic_star);
            mIvStar1.setImageResource(R.drawable.practice_pic_star1);
            mIvStar2.setImageResource(R.drawable.practice_pic_star2);
        }else if(mSkipClickCnt >= mAnswerCnt){
            mIvStar0.setImageResource(R.drawable.practice_pic_star);
            mIvStar1.setImageResource(R.drawable.practice_pic_star_gray1);
            mIvStar2.setImageResource(R.drawable.practice_pic_star_gray2);
        }else{
            mIvStar0.setImageResource(R.drawable.practice_pic_star);
            mIvStar1.setImageResource(R.drawable.practice_pic_star1);
            mIvStar2.setImageResource(R.drawable.practice_pic_star_gray2);
        }

    }

    @Override
    public String getCurBigDataPageCodeName() {
        return "mcorse_detail";
    }

    @Override
    protected String getTitleName() {
        return "课程练习视频";
    }

    @Override
    protected String getUmPageName() {
        return "课程练习视频";
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected int marginBottom(String s) {
        return -1;
    }

    @Override
    protected void onDestroy() {
        // Stops the timers, the recorder and its sampling callbacks and any exercise sound,
        // releases the player bound to this view's key, and unregisters the shared download
        // listener so it no longer reaches this activity.
        super.onDestroy();
        LogUtil.d(TAG, "onDestroy: ");
        if (mRecordVoiceTimer != null) {
            mRecordVoiceTimer.cancel();
        }
        if (mRecordSkipTimer != null) {
            mRecordSkipTimer.cancel();
        }
        releaseMediaRecorder();
        mHandler.removeCallbacks(mUpdateMicStatusTimer);
        if(ShortVoicePlayManager.isPlaying){
            ShortVoicePlayManager.stopPlayVoice();
        }
        CustomManager.getCustomManager(getGSYVideoPlayer().getKey()).releaseMediaPlayer();
        AliyunKsDownManager.getInstance().removeFileDownloadListener(myFileDownloadListener);
    }

    @Override
    public void hiddeNetworkError() {
        removeNetworkErrorPage();
    }

    @Override
    public void showNetworkError() {
        showNetworkErrorPage(view -> onLoadData());
    }

    /**
     * Empty override: orientation change requests made on this activity have no effect.
     */
    @Override
    public void setRequestedOrientation(int requestedOrientation) {
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Keeps the position at stop; it is only logged, in onClickStartIcon.
        mStopVideoPostion = getGSYVideoPlayer().getCurrentPositionWhenPlaying();
        LogUtil.d(TAG, "onStop: "+mStopVideoPostion);
    }

    /**
     * Empty body; onResume calls it.
     */
    private void hidePhoneVirtualKey() {
    }



    /**
     * Holds the activity weakly so queued work does not keep it alive. Messages are only logged,
     * and the shown code uses the handler for postDelayed and removeCallbacks.
     */
    private class MyHandler extends Handler {
        private final WeakReference<CampPracticeVideoActivity> mActivity;

        public MyHandler(CampPracticeVideoActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            CampPracticeVideoActivity activity = mActivity.get();
            if (activity != null) {
                Log.e("handleMessage", "voice: " + msg.what);
            }
        }

    }

}
