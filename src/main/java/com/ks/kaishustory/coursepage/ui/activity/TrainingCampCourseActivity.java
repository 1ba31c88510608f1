/*
 * Shows one training-camp course: a header video player with download and clock-in controls sits
 * above a pager with a homework tab and a question tab. The course id, the default tab and an
 * optional local video path and cover come from intent extras. Online, the presenter loads the
 * course and calls back refreshCourseHeader, which builds the tabs, seeks the video to the
 * server's recorded progress and syncs the download and clock-in icons. Player callbacks keep
 * mPlayVideoProgress and the play and full-screen flags current. Stopping, finishing, ending a
 * cast or pausing the page runs updateCrouseProgress, which uploads watch time and the watched
 * percentage. Clock-in lights up at 90 percent watched and is sent through the presenter.
 */
package com.ks.kaishustory.coursepage.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.finalteam.filedownloaderfinal.AliyunDownListener;
import cn.finalteam.filedownloaderfinal.AliyunKsDownManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.androidkun.xtablayout.XTabLayout;
import com.facebook.drawee.view.SimpleDraweeView;
import com.github.lzyzsd.circleprogress.DonutProgress;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.adapter.MyPagerAdapter;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.base.activity.KSAbstractActivityBottomBar;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.CampCourseDetailBean;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.CampCourseItemData;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.CourseDetail;
import com.ks.kaishustory.coursepage.presenter.BaseTrainingCampListPresenter;
import com.ks.kaishustory.coursepage.presenter.view.BaseTrainingCampListContract;
import com.ks.kaishustory.coursepage.service.impl.HomeWeikeServiceImpl;
import com.ks.kaishustory.coursepage.ui.fragment.AskQuestionFragment;
import com.ks.kaishustory.coursepage.ui.fragment.BaseTrainingCampListFragment;
import com.ks.kaishustory.coursepage.ui.fragment.HomeworkListFragment;
import com.ks.kaishustory.coursepage.util.ShareTemplateManager;
import com.ks.kaishustory.dbhelper.KSStoryDatabaseHelper;
import com.ks.kaishustory.event.ClickItemMediaEvent;
import com.ks.kaishustory.event.CourseUpdateEvent;
import com.ks.kaishustory.event.SuspendLoginActivityEvent;
import com.ks.kaishustory.fresco.FrescoUtils;
import com.ks.kaishustory.shortvoice.ShortVoicePlayManager;
import com.ks.kaishustory.storyaudioservice.MusicServiceUtil;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.HeaderVideoWrapper;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.utils.UploadVideoDurationHelper;
import com.ks.kaishustory.video.CustomManager;
import com.ks.kaishustory.video.MultiSampleVideo;
import com.ks.kaishustory.view.AppBarStateChangeListener;
import com.ks.kaishustory.view.NoScrollViewPager;
import com.ks.kaistory.providercenter.base.KsRouterHelper;
import com.ks.userinfocenter.UserInfoCenterBridge;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.listener.KsFullscreenViewCallBack;

import java.util.ArrayList;
import java.util.Arrays;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Routed by path so other modules can open the page by route as well as through the static
 * startActivity helpers. The activity is both the presenter's header view and the click listener
 * for every header control, including the landscape clock-in icon.
 */
@Route(path = "/ks_course_center/training_camp_course")
public class TrainingCampCourseActivity extends KSAbstractActivityBottomBar implements BaseTrainingCampListContract.HeaderView {

    /**
     * Bundle keys that both tab fragments receive in initFragment: the whole CourseDetail under
     * the first, and the product id under the second only when productInfo exists.
     */
    public static final String PARAM_COURSE_DETAIL = "course_detail_data";
    public static final String PARAM_PRODUCT_ID = "product_id";
    /**
     * Passed to the video builder as the header player's index, so the shared video manager can
     * tell this player apart from players inside the list tabs.
     */
    public static final int HEADER_VIDEO_POSITION = 301;

    private XTabLayout mXtableLayout;
    private NoScrollViewPager mViewPager;
    private LinearLayout mHeaderLinearLayout;//headerVideo

    private AppBarLayout mBarLayout;
    //标题
    private View mLayoutTitle;
    private ImageView mIvBack;
    private ImageView mIvCastScreen;
    private ImageView mIvShare;
    private TextView mTvTitle;
    private ImageView mIvTitleIcon;
    private ImageView mIvClockIn;//打卡
    //header 视频
    private HeaderVideoWrapper.SimpleBuilder mVideoBuilder;
    private HeaderVideoWrapper mVideoWrapper;

    private MyPagerAdapter mPagerAdapter;
    /**
     * Filled once in initFragment, homework first and question second, in the same order as
     * mFragmentNames. The tab listener relies on that order, because it treats position 0 as the
     * homework tab when it logs analytics.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();

    /**
     * Tab to open first, read from the "camp_course_default_page" extra; it is 0 (homework) when
     * the extra is absent.
     */
    private int mPageIndex;//默认tab位置
    protected long mCourseId;//课程ID
    protected BaseTrainingCampListContract.Presenter mPresenter;

    /**
     * Tab titles, in the same order as mFragments; MyPagerAdapter gets a copy as an ArrayList.
     */
    private String[] mFragmentNames = {"作业", "提问"};

    //头部
    private boolean bEXPANDED;
    private View mVideoDescView;
    private View mLayoutDownload;// xml
    private DonutProgress mDonutProgress;
    private SimpleDraweeView mIvDownLoad;

    private TextView mTvCourseTitle;
    private TextView mTvStartCount;

    /**
     * Set once the header download is known to be finished, either from the download manager's
     * state or from the listener's completed callback. A click on the download icon then opens the
     * downloads page instead of starting another download.
     */
    private boolean isVideoDownloaded;//下载动画标记

    private boolean mIsFullScreen;//当前是否全屏播放
    private int mProductId; //产品id
    private String mVideoCoverUrl = "";
    private String mVideoPath; //本地视频路径
    private int mServerVideoDuration = 0;
    /**
     * Makes the "show" analytics event fire only for the first course detail this activity
     * receives, even if refreshCourseHeader runs again.
     */
    private boolean isFirstOpen = true;//首次进入页面上传一次事件

    /**
     * Registered with the shared download manager in subUpdateDownLoadState and removed in
     * onDestroy. Each callback first compares the task tag with this course's key, so progress
     * from other downloads never reaches this header.
     */
    protected AliyunDownListener myFileDownloadListener = new AliyunDownListener() {
        @Override
        public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            super.progress(task, soFarBytes, totalBytes);
            if (!TextUtils.isEmpty((String) task.getTag()) && mCourseDetail != null) {
                // The download key is the course id followed by "@6"; for course 42 it is "42@6".
                // A task whose tag differs is ignored.
                String downloadKey = mCourseId + "@6";
                if (downloadKey.equals(task.getTag())) {
                    mIvDownLoad.setVisibility(View.INVISIBLE);
                    mDonutProgress.setVisibility(View.VISIBLE);
                    // Integer percentage, guarded so that a zero total shows 0 instead of dividing
                    // by zero; 512 of 2048 bytes gives 25.
                    int progress = totalBytes != 0 ? (int) ((float) soFarBytes / totalBytes * 100.0F) : 0;
                    mDonutProgress.setProgress(progress);
                }
            }
        }

        @Override
        public void completed(BaseDownloadTask task) {
            super.completed(task);
            if (!TextUtils.isEmpty((String) task.getTag()) && mCourseDetail != null) {
                String downloadKey = mCourseId + "@6";
                if (downloadKey.equals(task.getTag())) {
                    // Completion swaps the spinner for the finished icon, and the flag turns later
                    // download clicks into navigation to the downloads page.
                    isVideoDownloaded = true;
                    mIvDownLoad.setVisibility(View.VISIBLE);
                    FrescoUtils.bindFrescoFromResource(mIvDownLoad, R.drawable.down_over);
                    mDonutProgress.setVisibility(View.INVISIBLE);
                }
            }
        }
    };

    /**
     * Makes onPrepared log the "video_click" analytics event only on the first preparation; each
     * later resume logs it through onClickResume instead.
     */
    private boolean isFirstLoadVideo = true;//首次加载视频点击事件

    private AskQuestionFragment mQuestionFragment;
    private HomeworkListFragment mHomeworkFragment;
    private CourseDetail mCourseDetail;
    /**
     * Set by onAutoComplete and cleared by onPrepared. While it is true, updateCrouseProgress
     * reports the video as 100 percent watched.
     */
    private boolean mIsVideoPlayComplete;
    private boolean mIsVideoPlaying;
    private int mVideoDuration; //视频总时长
    /**
     * The latest percentage from the player's progress listener. It drives the 90 percent clock-in
     * threshold and the value uploaded in updateCrouseProgress.
     */
    private int mPlayVideoProgress;//真实播放进度
    private boolean isClockInSuccess;//打卡成功

    private UploadVideoDurationHelper mDurationHelper;
    /**
     * Holds the last percentage the server accepted, so later pauses with no new progress skip the
     * request; it starts at 0.
     */
    private int mLastUploadProgress;//对比上次上报进度，避免重复上传相同数据
    /**
     * Becomes true the first time progress reaches 90 percent, so the enabled clock-in image is
     * set only once.
     */
    private boolean isEnableClockIn;
    private final String TAG = "TrainingCampCourseActivity";
    private final int VIDEO_TAG_POSITION = 111;
    private HomeWeikeServiceImpl mService;
    private ImageView mIvLandClockIn;

    /**
     * Opens the page from a list item; the whole item is passed, and getIntentData takes the
     * course id from it in preference to any "CAMP_COURSE_ID" extra.
     */
    public static void startActivity(Context context, CampCourseItemData listItemData) {
        Intent intent = new Intent(context, TrainingCampCourseActivity.class);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not itself an Activity, such as the application context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("CAMP_COURSE_DATA", listItemData);
        context.startActivity(intent);
    }

    /**
     * Opens the page by course id with a chosen starting tab, 0 for homework or 1 for questions.
     */
    public static void startActivity(Context context, long courseId, int pageIndex) {
        Intent intent = new Intent(context, TrainingCampCourseActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("CAMP_COURSE_ID", courseId);
        intent.putExtra("camp_course_default_page", pageIndex);
        context.startActivity(intent);
    }

    /**
     * Opens the page by course id with a local video file and cover. initData uses these two only
     * when there is no network, playing the file in place of querying the server.
     */
    public static void startActivity(Context context, long courseId, String videoPath, String videoCoverUrl) {
        Intent intent = new Intent(context, TrainingCampCourseActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("CAMP_COURSE_ID", courseId);
        intent.putExtra("CAMP_COURSE_VIDEO_PATH", videoPath);
        intent.putExtra("CAMP_COURSE_VIDEO_COVER_URL", videoCoverUrl);
        context.startActivity(intent);
    }
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_training_camp_course;
    }

    /**
     * 判断是否支持滚动 true 支持
     */
    private void enableAppBarScrollable(boolean isEnableScroll) {
        // Only the first child of the AppBarLayout gets the flags, so that child must be the
        // collapsible header content.
        View mContent = mBarLayout.getChildAt(0);
        AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) mContent.getLayoutParams();
        if (isEnableScroll) {
            // SCROLL together with EXIT_UNTIL_COLLAPSED lets the header scroll away until it
            // reaches its minimum height; a flag value of 0 pins the header in place.
            params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED);
        } else {
            params.setScrollFlags(0);
        }
        mContent.setLayoutParams(params);
    }

    @Override
    protected void setContentViewBefore() {
        // Extras are read before the presenter exists, so mCourseId is already set when initData
        // queries the course.
        getIntentData();
        BusProvider.getInstance().register(this);
        // The activity registers itself on the event bus here and unregisters in onDestroy, so
        // ClickItemMediaEvent reaches onEventMainThread only while the page exists.
        mPresenter = new BaseTrainingCampListPresenter(this);
    }

    private void getIntentData() {
        // A list item takes priority; without one, the course id falls back to the long extra, and
        // a missing extra gives 0.
        CampCourseItemData itemData = (CampCourseItemData) getIntent().getSerializableExtra("CAMP_COURSE_DATA");
        if (itemData != null) {
            mCourseId = itemData.getCourseId();
        } else {
            mCourseId = getIntent().getLongExtra("CAMP_COURSE_ID", 0);
        }
        this.mVideoCoverUrl = getIntent().getStringExtra("CAMP_COURSE_VIDEO_COVER_URL");
        this.mVideoPath = getIntent().getStringExtra("CAMP_COURSE_VIDEO_PATH");
        mPageIndex = getIntent().getIntExtra("camp_course_default_page", 0);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mBarLayout = (AppBarLayout) findViewById(R.id.layout_detail_appbar);
        mLayoutTitle = findViewById(R.id.layout_title);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvShare = (ImageView) findViewById(R.id.view_share_pro_detail);
        mTvTitle = (TextView) findViewById(R.id.bar_title_detais_pro_detail);
        mIvTitleIcon = (ImageView) findViewById(R.id.iv_title_icon);
        mIvCastScreen = (ImageView) findViewById(R.id.ivNavCastScreen);
        mIvClockIn = (ImageView) findViewById(R.id.iv_clock_in);

        mIvCastScreen.setVisibility(View.VISIBLE);
        mIvShare.setVisibility(View.VISIBLE);

        mXtableLayout = (XTabLayout) findViewById(R.id.xTablelayout);
        mViewPager = (NoScrollViewPager) findViewById(R.id.vp_viewpager);
        // The pager is locked against swiping, so pages change only through tab taps or
        // setCurrentItem.
        mViewPager.setNoScroll(true);//viewPager scroll lock
        mHeaderLinearLayout = (LinearLayout) findViewById(R.id.topbar_linearlayout);
        mDurationHelper = new UploadVideoDurationHelper();

        // The header must be built first: initData uses mVideoBuilder and mLayoutDownload, which
        // exist only after initHeaderLayout runs.
        initHeaderLayout();
        initEvent();
        initData();
    }

    private void initEvent() {
        mIvShare.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
        mLayoutTitle.setOnClickListener(this);
        mIvCastScreen.setOnClickListener(this);
        mIvClockIn.setOnClickListener(this);

        // Restyles the title bar whenever the collapsing header changes state. Expanded, the bar
        // lies over the video, so it hides the title and uses white icons; collapsed, it shows a
        // "play now" title with dark icons.
        mBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.EXPANDED) {
                    bEXPANDED = true;
                    mIvTitleIcon.setVisibility(View.GONE);
                    mLayoutTitle.setVisibility(View.INVISIBLE);//hidden title
                    mIvBack.setImageResource(R.drawable.title_back_white);
                    mIvShare.setImageResource(R.drawable.more_share_white);
                    mIvCastScreen.setImageResource(R.drawable.icon_cast_screen_nav_tv_normal);
                } else if (state == State.COLLAPSED) {
                    bEXPANDED = false;
                    mLayoutTitle.setVisibility(View.VISIBLE);
                    mTvTitle.setText("立即播放");//set title text

                    mIvBack.setImageResource(R.drawable.title_back);
                    mIvShare.setImageResource(R.drawable.more_share);

                    mIvTitleIcon.setVisibility(View.VISIBLE);
                    mIvTitleIcon.setImageResource(R.drawable.ic_vipdetail_listen);
                    mIvCastScreen.setImageResource(R.drawable.icon_cast_screen_nav_tv);
                }
            }
        });
    }

    /**
     * Offline, the page plays the local file given in the intent and hides the download and
     * description views, then returns without building tabs, because refreshCourseHeader is never
     * called.
     */
    private void initData() {
        if (!CommonBaseUtils.isNetworkAvailable()) {
            // A null cover URL is replaced by a single space before it reaches the builder.
            mVideoBuilder.setId(mCourseId)
                    .setCoverImageUrl(mVideoCoverUrl == null ? " " : mVideoCoverUrl)
                    .setVideoTitle("").setSeekPosition(0).setPlayerText("")
                    .setNeedAutoFullScreen(false).playLoaclPathVideo(mVideoPath);
            mLayoutDownload.setVisibility(View.GONE);

            if (mVideoDescView != null) {
                mVideoDescView.setVisibility(View.GONE);
            }
            return;
        }

        // Online, the presenter loads the course and answers through refreshCourseHeader.
        mPresenter.queryVideoHeaderData(this, this.mCourseId);
    }

    private void initHeaderLayout() {
        //--- video 布局 ----//
        if (mVideoBuilder == null) {
            // Built only once, because the null check keeps later calls from adding a second
            // player to the header. The builder stays in a field so refreshVideoHeader and the
            // offline path can feed it course data later.
            mVideoBuilder = new HeaderVideoWrapper.SimpleBuilder()
                    .setTAG(TAG)
                    .setContext(context)
                    .setReplyEnable(false)
                    .setReplyEnable(true)
                    .enableLandscapeCastScreen(true)
                    .enablePortraitCastScreen(false)
                    .setVideoIndex(HEADER_VIDEO_POSITION)
                    .setNeedAutoSeekToPosition(true)
                    .setGsySampleCallBack(new MyGsySampleCallBack())
                    .setOnLandscapeViewCallBack(new MyLandscapeViewCallBack())
                    .setNeedAutoPlayVideo(true)
                    .setTagPosition(VIDEO_TAG_POSITION);
            mVideoWrapper = mVideoBuilder.createView();
            // The player view goes into the header before the description view, so it appears
            // above the title and download row.
            mHeaderLinearLayout.addView(mVideoWrapper.getVideoView());

            mVideoWrapper.getVideoView().getVideoPlayer().setGSYVideoProgressListener(new GSYVideoProgressListener() {
                @Override
                public void onProgress(int progress, int secProgress, int currentPosition, int duration) {
                    LogUtil.d(TAG, "updateProgress== " +
                            "progress-- " + progress + " secProgress= " + secProgress + " currentPosition- "
                            + currentPosition + " dur= " + duration);
                    // Each progress tick records the percentage and may light the clock-in icon;
                    // both feed checkClockinCondition and updateCrouseProgress.
                    mPlayVideoProgress = progress;

                    updateClockInIcon(progress);
                }

                @Override
                public void startProgress() {
                    // Start and cancel bracket the timed playback that uploadVideoDuration later
                    // reports.
                    if (mDurationHelper != null) {
                        mDurationHelper.startRecordTime();
                    }
                }

                @Override
                public void cancelProgress() {
                    if (mDurationHelper != null) {
                        mDurationHelper.cancelRecordTime();
                    }
                }
            });
        }

        //---- desc 课程下载按钮-----//
        if (mVideoDescView == null) {
            //desc
            mVideoDescView = View.inflate(context, R.layout.header_video_desc, null);
            mLayoutDownload = mVideoDescView.findViewById(R.id.layout_download);
            mDonutProgress = (DonutProgress) mVideoDescView.findViewById(R.id.dountProgress);
            mIvDownLoad = (SimpleDraweeView) mVideoDescView.findViewById(R.id.iv_download);

            mTvCourseTitle = (TextView) mVideoDescView.findViewById(R.id.tv_course_title);
            mTvStartCount = (TextView) mVideoDescView.findViewById(R.id.tv_start_count);

            // Added after the player, and guarded by its own null check for the same reason as the
            // player.
            mHeaderLinearLayout.addView(mVideoDescView);
            mIvDownLoad.setOnClickListener(this);
        }
    }

    /**
     * 观看进度达90%以上可点亮打卡图标
     */
    private void updateClockInIcon(int progress) {
        //打过了,不处理
        if (mCourseDetail != null && mCourseDetail.punchStatus == 2) {
            return;
        }

        // Neither icon is touched once the course is already clocked in (punchStatus 2). The
        // landscape icon is updated only while in full screen, since otherwise it may not exist.
        if ((progress >= 90) && mIvClockIn != null && !isEnableClockIn) {// 点亮了 不重复设置
            isEnableClockIn = true;
            mIvClockIn.setImageResource(R.drawable.trainingcamp_enable_clockin);
            if (mIsFullScreen && mIvLandClockIn != null) {
                mIvLandClockIn.setImageResource(R.drawable.trainingcamp_enable_clockin);
            }
        }

    }

    private void refreshVideoHeader() {

        // Called after initFragment in refreshCourseHeader even when the detail is null; this
        // guard then leaves the header video untouched.
        if ((mCourseDetail == null)) {
            return;
        }
        int duration = mCourseDetail.duration;

        int seekPosition = 0;
        // The resume point is the server's percentage of the duration, which is given in seconds,
        // converted to milliseconds. For example, 40 percent of a 300 s video seeks to 120000 ms.
        // At 99 percent or more, or with no duration, playback starts from 0.
        if (mCourseDetail.duration != 0
                && mCourseDetail.courseProcess < 99) {

            //course progress is use for get play progress
            seekPosition = (int) (mCourseDetail.courseProcess * (0.01f) * (duration * 1000f));
        }

        mServerVideoDuration = mCourseDetail.duration * 1000;

        // Sends the course's cover, title and seek position to the player, then asks for a play
        // token, passing whether the player is in full screen.
        mVideoBuilder
                .setId(mCourseId)
                .setCoverImageUrl(mCourseDetail.videoCoverUrl)
                .setVideoTitle(mCourseDetail.storyName)
                .setSeekPosition(seekPosition)
                .setPlayerText("")
                .asyncRequestPlayToken(mIsFullScreen);

        //video desc title
        mTvCourseTitle.setText(mCourseDetail.storyName);

        // 课程支持下载时显示下载按钮
        if (mCourseDetail.allowDownload == CampCourseDetailBean.DOWNLOAD_VIDEO_ALLOW) {
            // The download button is shown only when allowDownload equals the bean's
            // DOWNLOAD_VIDEO_ALLOW value.
            mLayoutDownload.setVisibility(View.VISIBLE);

        } else {
            mLayoutDownload.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.iv_back) {
            onBackPressed();
        } else if (v.getId() == R.id.layout_title) {//标题滚动到顶部 再点击视频滚动屏幕到header
            // A tap on the collapsed title expands the header with animation and starts playback
            // when the player is not playing or its current state equals 5.
            mBarLayout.setExpanded(true, true);

            if (checkNullVideoView()
                    && (!mVideoWrapper.getVideoView().getVideoPlayer().isInPlayingState()
                    || mVideoWrapper.getVideoView().getVideoPlayer().getCurrentState() == 5)) {
                mVideoWrapper.getVideoView().getVideoPlayer().getStartButton().performClick();
            }

        } else if (v.getId() == R.id.ivNavCastScreen) {
            if (checkNullVideoView()) {
                // The cast dialog needs the player to be a MultiSampleVideo; the cast itself
                // throws if it is any other type.
                MultiSampleVideo multiSampleVideo = (MultiSampleVideo) mVideoWrapper.getVideoView().getVideoPlayer();
                multiSampleVideo.showTVDeviceListDialog();
            }

            if (mCourseDetail != null) {
                AnalysisBehaviorPointRecoder
                        .mcorse_detail_projection(mProductId, mCourseDetail.stageId, mCourseId, "course");
            }
        } else if (v.getId() == R.id.view_share_pro_detail) {
            pauseVideoAndAudio();
            popShareDialog();

            if (mCourseDetail != null) {
                AnalysisBehaviorPointRecoder
                        .mcorse_detail_share_trigger(mProductId, mCourseDetail.stageId, mCourseId, "course");
            }
        } else if (v.getId() == R.id.iv_download) {
            // Once downloaded, a click opens the downloads page (or login) and logs the event;
            // otherwise it starts the download, reporting progress to myFileDownloadListener and
            // the queued state to UpdataDownLoadInfo.
            if (isVideoDownloaded) {
                gotomydown();

                String campId = "";
                if (mCourseDetail != null) {
                    campId = String.valueOf(mCourseDetail.campId);
                }

                AnalysisBehaviorPointRecoder.course_detail_common_storyid_event("download", "course", String.valueOf(mProductId), String.valueOf(mCourseId), campId);
            } else {
                if (mVideoWrapper != null) {
                    mVideoWrapper.downLoadCourseVideo(mProductId, mCourseDetail,
                            myFileDownloadListener, new UpdataDownLoadInfo());
                }
            }
        } else if (v.getId() == R.id.iv_clock_in || v.getId() == R.id.iv_land_clockin) {
            checkClockinCondition(false);
        }
    }

    /**
     * 打卡条件判断
     */
    private void checkClockinCondition(boolean isVideoFinish) {
        //该课程 不允许打卡 或者 信息不完整
        if (this.mCourseDetail == null || mCourseDetail.allowPunch != 1) {
            LogUtil.e("course info incorrect or course not allow punch! ");
            return;
        }

        //已经打卡过了
        if (mCourseDetail.punchStatus == 2) {
            // isVideoFinish is true only when called from onAutoComplete, so an automatic check
            // after playback does not show the "already clocked in" toast.
            if (!isVideoFinish) {
                ToastUtil.showCenterToast("已经打过卡了，认真学习哟");
            }
            return;
        }

        //视频 是否满足90%
        if ((mCourseDetail.courseProcess < 90) && (mPlayVideoProgress < 90)) {
            // Clock-in passes when either the server's recorded progress or the locally watched
            // progress is at least 90. For example, a server value of 95 with 10 watched locally
            // still passes.
            if (mPlayVideoProgress < 90) {
                ToastUtil.showCenterToast("需要学习完视频才可以打卡哟");
                return;
            }

            LogUtil.e(TAG, "toClockIn checkClockinCondition: params is incorrect");
            return;
        }

        // getStageId returns -1 when the stage is missing, which stops the request here.
        long stageId = getStageId();
        if (stageId <= 0) {
            LogUtil.d(TAG, "toClockIn== video complete courseId or stageId is empty.");
            return;
        }

        if (mCourseId <= 0 || stageId <= 0) {
            LogUtil.e("toClockIn== courseId or stageId is incorrect!");
            return;
        }
        //行为跟踪
        AnalysisBehaviorPointRecoder.mcorse_detail_button_click(mCourseId, "card=打卡");
        // On success the presenter calls back refreshClockInResult.
        mPresenter.toClockIn(this, mCourseId, stageId);
    }

    @Override
    public void refreshClockInResult() {
        //打卡成功后 手动更新打卡状态
        if (mIvClockIn != null) {
            // The flag makes the next updateCrouseProgress report 100 percent, since clocking in
            // counts as finishing the course.
            isClockInSuccess = true;

            mIvClockIn.setImageResource(R.drawable.trainingcamp_clockin_complete);

            if (mIvLandClockIn != null) {
                mIvLandClockIn.setImageResource(R.drawable.trainingcamp_clockin_complete);
            }

            if (mCourseDetail != null) {
                mCourseDetail.punchStatus = 2;
            }

            // Tells the rest of the app, through the event bus, that this course is now at 100
            // with clock-in done.
            BusProvider.getInstance().post(new CourseUpdateEvent(100, true));
        }
    }

    private void popShareDialog() {
        MasterUser masterUser = LoginController.getMasterUser();
        // Sharing needs course data, a logged-in user and a cover image; otherwise the click does
        // nothing.
        if (mCourseDetail == null || masterUser == null
                || mCourseDetail.videoCoverUrl == null) {
            return;
        }
        // The share path carries the course id, the camp id and the current user's id as the
        // referrer.
        String shareUrl = "pages/init/index?ishare=share&router=courseDetail&courseId=" + mCourseDetail.courseId + "&campId=" + mCourseDetail.campId+
                "&refId="+masterUser.getUserid();
        ShareTemplateManager.getInstance().generateCourseInfoImage(this, shareUrl, mCourseDetail.videoCoverUrl, mCourseDetail.storyName, getString(R.string.trainingcamp_start_class, mCourseDetail.startTime));
    }

    protected void pauseVideoAndAudio() {
        //stop audio
        if (ShortVoicePlayManager.isPlaying) {
            ShortVoicePlayManager.stopPlayVoice();
        }

        //stop video
        if (checkNullVideoView()) {
            // The header video is paused by its manager key, so other players keep their state.
            CustomManager.onPause(mVideoWrapper.getVideoView().getKey());
        }
    }

    private void gotomydown() {
        if (LoginController.isLogined()) {
            // Logged-in users go to the downloads page; others go to phone login.
            KsRouterHelper.myDowload(1, 1);
        } else {
            KsRouterHelper.loginByPhone(0);//未登录
        }
    }

    /**
     * check download information
     */
    protected void subUpdateDownLoadState(StoryBean item) {
        // Picks one of the download states from the shared manager and applies it to the icon and
        // spinner. Nothing changes while the manager is not ready. A story the manager does not
        // know shows as not downloaded.
        if (item == null) {
            return;
        }

        String storyid = item.getIdTypeKey();
        // The lookup uses the bean's id-type key, the same kind of key that updateDownloading and
        // updateWait pass for progress.
        StoryBean downitem = AliyunKsDownManager.getInstance().getItem(storyid);

        if (downitem != null) {
            // The progress listener is attached only when the manager already knows this story; a
            // download started later attaches it through downLoadCourseVideo instead.
            AliyunKsDownManager.getInstance().addFileDownloadListener(myFileDownloadListener);

            if (AliyunKsDownManager.getInstance().isReady()) {
                // 是否正在等待列表中
                if (AliyunKsDownManager.getInstance().isWaitingRRR(storyid)) {
                    updateWait(downitem);
                } else {

                    if (AliyunKsDownManager.getInstance().isFinishRRR(storyid, downitem.getPath())) {
                        updateDownloaded();
                    } else {
                        // 是否正在下载中
                        if (AliyunKsDownManager.getInstance().isDownloadingRRR(storyid)) {
                            updateDownloading(downitem);
                        } else {
                            // A known item that is neither waiting, finished nor downloading is
                            // treated as a failed download and shows the retry icon.
                            updateExceptionDownloaded(downitem);
                        }
                    }
                }
            }

        } else {
            updateNotDownloaded();
        }
    }

    /**
     * update downloading
     */
    protected void updateDownloading(StoryBean item) {
        // Progress comes from the manager rather than from listener callbacks, so the spinner is
        // correct as soon as the page opens mid-download.
        int progress = AliyunKsDownManager.getInstance().
                getProgressRRR(item.getIdTypeKey(), item.getPath());

        mIvDownLoad.setVisibility(View.INVISIBLE);
        mDonutProgress.setVisibility(View.VISIBLE);
        mDonutProgress.setProgress(progress);
    }

    /**
     * 未下载
     */
    protected void updateNotDownloaded() {
        mIvDownLoad.setVisibility(View.VISIBLE);
        FrescoUtils.bindFrescoFromResource(mIvDownLoad, R.drawable.down_begin);

        mDonutProgress.setProgress(0);
        mDonutProgress.setVisibility(View.INVISIBLE);
    }

    /**
     * 等待下载
     */
    private void updateWait(StoryBean item) {
        mDonutProgress.setVisibility(View.VISIBLE);
        // The icon is GONE here but INVISIBLE while downloading; both keep it hidden while the
        // spinner shows the progress so far.
        mIvDownLoad.setVisibility(View.GONE);

        int progress = AliyunKsDownManager.getInstance().
                getProgressRRR(item.getIdTypeKey(), item.getPath());

        mDonutProgress.setProgress(progress);
    }

    /**
     * 下载完成
     */
    protected void updateDownloaded() {
        isVideoDownloaded = true;

        mIvDownLoad.setVisibility(View.VISIBLE);
        FrescoUtils.bindFrescoFromResource(mIvDownLoad, R.drawable.down_over);

        mDonutProgress.setVisibility(View.INVISIBLE);
    }

    /**
     * 下载异常，重新下载
     */
    protected void updateExceptionDownloaded(StoryBean item) {
        int progress = AliyunKsDownManager.getInstance().getProgressRRR(item.getIdTypeKey(), item.getPath());

        // The retry icon is shown and the spinner hidden, but the progress is still stored, so a
        // retried download resumes from that value on screen.
        FrescoUtils.bindFrescoFromResource(mIvDownLoad, R.drawable.down_eception);
        mDonutProgress.setVisibility(View.INVISIBLE);
        mDonutProgress.setProgress(progress);

        ToastUtil.showMessage("下载异常 点击重试尝试");
    }

    public String getProductId() {
        // Returns "0" until initFragment has read a product id from the course detail.
        return String.valueOf(mProductId);
    }

    private boolean checkNullVideoView() {
        // Every player access in this class goes through this check, because the wrapper, its view
        // or its player may be absent.
        return mVideoWrapper != null && mVideoWrapper.getVideoView() != null && mVideoWrapper.getVideoView().getVideoPlayer() != null;
    }

    /**
     * 课程header
     */
    @Override
    public void refreshCourseHeader(CourseDetail courseDetail) {
        //UI refresh
        this.mCourseDetail = courseDetail;
        if (courseDetail != null) {
            // The download state is synced on each refresh, using the detail converted into a
            // StoryBean.
            subUpdateDownLoadState(courseDetail.changeToDownloadBean());
            if (isFirstOpen && this.mCourseDetail.productInfo != null) {
                isFirstOpen = false;
                AnalysisBehaviorPointRecoder.course_commen_event("show",
                        String.valueOf(this.mCourseDetail.productInfo.productId),
                        String.valueOf(this.mCourseDetail.courseId),
                        String.valueOf(this.mCourseDetail.campId)
                );
            }
            setClockResource(mIvClockIn);
        }

        // Runs even for a null detail, so the tabs still appear; their arguments then hold a null
        // course detail.
        initFragment();
        refreshVideoHeader();
    }

    private void setClockResource(ImageView clockIn) {
        if (mCourseDetail == null) {
            return;
        }
        //允许打卡
        if (mCourseDetail.allowPunch == 1) {
            // The clock-in icon reflects punchStatus: 0 disabled, 1 available, anything else done.
            // It is hidden when allowPunch is not 1. The same method styles the portrait and the
            // landscape icon.
            clockIn.setVisibility(View.VISIBLE);
            //不满足打卡条件
            if (mCourseDetail.punchStatus == 0) {
                clockIn.setImageResource(R.drawable.trainingcamp_disable_clockin);
            } else if (mCourseDetail.punchStatus == 1) {
                //允许打卡但未打卡
                clockIn.setImageResource(R.drawable.trainingcamp_enable_clockin);
            } else {
                clockIn.setImageResource(R.drawable.trainingcamp_clockin_complete);
            }
        } else {//不允许打卡
            clockIn.setVisibility(View.GONE);
        }
    }

    private void initFragment() {
        // A single bundle is shared by both fragments, and mProductId is set here before any
        // analytics that read it.
        Bundle homeworkDate = new Bundle();
        homeworkDate.putSerializable(PARAM_COURSE_DETAIL, mCourseDetail);
        if (mCourseDetail != null && mCourseDetail.productInfo != null) {
            mProductId = mCourseDetail.productInfo.productId;
            homeworkDate.putInt(PARAM_PRODUCT_ID, mProductId);
        }

        // Fragments and the adapter are created only once, so repeated refreshes neither duplicate
        // tabs nor reset fragment arguments; the pager setup below does run again on each refresh.
        if (mHomeworkFragment == null) {
            mHomeworkFragment = new HomeworkListFragment();
            mHomeworkFragment.setArguments(homeworkDate);
            mFragments.add(mHomeworkFragment);
        }

        if (mQuestionFragment == null) {
            mQuestionFragment = new AskQuestionFragment();
            mQuestionFragment.setArguments(homeworkDate);
            mFragments.add(mQuestionFragment);
        }

        if (mPagerAdapter == null) {
            mPagerAdapter = new MyPagerAdapter(getSupportFragmentManager(), mFragments,
                    new ArrayList<>(Arrays.asList(mFragmentNames)));
        }
        // With only two pages, a limit of 1 keeps both fragments alive while the user switches
        // tabs.
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.setCurrentItem(mPageIndex);
        mXtableLayout.setupWithViewPager(mViewPager);

        mXtableLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.kaishugreen));
        mXtableLayout.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                final int position = tab.getPosition();
                mViewPager.setCurrentItem(position);

                // Both fragments must extend BaseTrainingCampListFragment for this cast; selecting
                // a tab forces that list to reload.
                BaseTrainingCampListFragment fragment = (BaseTrainingCampListFragment) mPagerAdapter.getItem(position);
                fragment.onLoadData(true);
                if (mCourseDetail != null) {
                    // Tab position 0 is logged as the homework tab and any other position as the
                    // question tab, matching the order in mFragments.
                    AnalysisBehaviorPointRecoder.course_commen_event(position == 0 ? "work_tab" : "question_tab",
                            String.valueOf(mProductId),
                            String.valueOf(mCourseDetail.courseId),
                            String.valueOf(mCourseDetail.campId)
                    );
                }
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {
            }
        });
    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void hiddeLoading() {
        dismissLoadingDialog();
    }

    private void pointVideoClickEvent() {
        if (mCourseDetail != null && mCourseDetail.productInfo != null) {
            AnalysisBehaviorPointRecoder.course_commen_event("video_click",
                    String.valueOf(mCourseDetail.productInfo.productId),
                    String.valueOf(mCourseDetail.courseId),
                    String.valueOf(mCourseDetail.campId)
            );
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the page sends progress first, then pauses the header video and stops any short
        // voice clip.
        updateCrouseProgress();

        if (checkNullVideoView() && !TextUtils.isEmpty(mVideoWrapper.getVideoView().getKey())) {
            CustomManager.onPause(mVideoWrapper.getVideoView().getKey());
        }
        if (ShortVoicePlayManager.isPlaying) {
            ShortVoicePlayManager.stopPlayVoice();
        }
    }

    private long getStageId() {
        // Returns -1 when there is no detail or no positive stage id, so callers can check for a
        // value less than or equal to 0.
        return (mCourseDetail != null) && (mCourseDetail.stageId > 0) ? mCourseDetail.stageId : -1;
    }

    private boolean checkVideoProgressIsAvailable() {
        // An upload happens only when local progress exceeds the server's; for example, a server
        // value of 60 with 55 watched locally skips the upload.
        return (mCourseDetail != null) && (mCourseDetail.courseProcess < mPlayVideoProgress);
    }

    private void uploadVideoDuration() {
        // Watch time is reported whenever the detail and a positive course id exist, even if the
        // percentage check later skips the upload.
        if (mDurationHelper != null && (mCourseDetail != null) && mCourseId > 0) {
            mDurationHelper.uploadVideoDuration(this, mCourseId, mCourseDetail.campId);
        }
    }

    /**
     * 视频播放完成 状态暂停时更新进度
     * 打卡时更新进度
     */
    @SuppressLint("CheckResult")
    private void updateCrouseProgress() {
        // A logged-out user triggers a login event on the bus and nothing is uploaded.
        if (!UserInfoCenterBridge.isLogined()) {
            BusProvider.getInstance().post(new SuspendLoginActivityEvent());
            LogUtil.d(TAG, "updateProgress== to login.");
            return;
        }

        if (!CommonBaseUtils.isNetworkAvailable()) {
            LogUtil.d(TAG, "updateProgress== network error.");
            return;
        }

        //upload video play duration
        uploadVideoDuration();

        // VideoPlay finish or clock in regard as complete.
        if ((mIsVideoPlayComplete && mPlayVideoProgress < 100) || isClockInSuccess) {
            // For example, finishing playback at 97 percent reports 100, and a clock-in reports
            // 100 even if less was watched.
            mPlayVideoProgress = 100;
        }

        // This duplicate check compares the progress after completion or clock-in has raised it
        // to 100.
        if (mLastUploadProgress >= mPlayVideoProgress) {
            LogUtil.d(TAG, "updateProgress== already upload current progress ."
                    + mLastUploadProgress + " playProgress " + mPlayVideoProgress);
            return;
        }

        // Together with the check above, this sends only values higher than both the last upload
        // and the server's record.
        if (!checkVideoProgressIsAvailable()) {
            LogUtil.d(TAG, "updateProgress== video progress is less than server.");
            return;
        }

        long stageId = getStageId();
        if (stageId <= 0) {
            LogUtil.d(TAG, "updateProgress== video complete course or stageId is empty.");
            return;
        }

        checkService();

        // The request is bound to the activity lifecycle. mLastUploadProgress updates on any
        // success emission, and the course update event is posted only when the response is
        // non-null; failures are logged without a retry.
        mService.updateCourseProgress(String.valueOf(mCourseId), String.valueOf(stageId), mPlayVideoProgress)
                .compose(bindToLifecycle())
                .subscribe(courseProgress -> {
                    mLastUploadProgress = mPlayVideoProgress;

                    LogUtil.d(TAG, "updateProgress== update success " + (courseProgress == null ? "failed" : courseProgress.isOK())
                            + " " + mPlayVideoProgress);

                    if (courseProgress != null) {
                        BusProvider.getInstance().post(new CourseUpdateEvent(mPlayVideoProgress));
                    }
                }, throwable -> {
                    LogUtil.d(TAG, "updateProgress== update failed ");
                    throwable.printStackTrace();
                });
    }

    /**
     * The service is created lazily on the first upload and reused afterwards.
     */
    private void checkService() {
        if (mService == null) {
            mService = new HomeWeikeServiceImpl();
        }
    }

    @Override
    public void onBackPressed() {
        // Back always stops the short voice clip, then closes the page only if the player does not
        // consume the press.
        if (ShortVoicePlayManager.isPlaying) {
            ShortVoicePlayManager.stopPlayVoice();
        }
        if (canBackPressed()) {
            super.onBackPressed();
        }
    }

    private boolean canBackPressed() {
        // When the player is in a full-screen window, back only leaves full screen and keeps the
        // page open. Otherwise the header player is paused and its videos released before the
        // activity closes.
        if (checkNullVideoView() && !TextUtils.isEmpty(mVideoWrapper.getVideoView().getKey())) {
            try {
                if (getContext() != null) {
                    if (CustomManager.backFromWindowFull(getContext(), mVideoWrapper.getVideoView().getKey())) {
                        return false;
                    }
                }
                mVideoWrapper.getVideoView().getVideoPlayer().onVideoPause();
                CustomManager.releaseAllVideos(mVideoWrapper.getVideoView().getKey());
            } catch (Exception e) {
                // Any error in leaving full screen or releasing the player is logged, and the page
                // still closes.
                e.printStackTrace();
            }
        }

        return true;
    }

    /**
     * 列表中其他视频点击时暂停头部视频
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ClickItemMediaEvent event) {
        if (event == null) {
            return;
        }

        // Lets only one video play at a time: a media click inside a tab list pauses the header
        // player.
        if (checkNullVideoView()) {
            CustomManager.onPause(mVideoWrapper.getVideoView().getKey());
        }
    }

    @Override
    protected String getTitleName() {
        return null;
    }

    @Override
    protected String getUmPageName() {
        return null;
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected int marginBottom(String tag) {
        return -1;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This pairs with the registration in setContentViewBefore and the listener added in
        // subUpdateDownLoadState, so the destroyed page gets no bus events or download callbacks.
        BusProvider.getInstance().unregister(this);
        AliyunKsDownManager.getInstance().removeFileDownloadListener(myFileDownloadListener);
    }


    /**
     * Called by downLoadCourseVideo with the queued item, so the header shows the waiting state
     * until progress callbacks arrive.
     */
    private class UpdataDownLoadInfo implements HeaderVideoWrapper.UpdateDownloadInfoListener {
        @Override
        public void updateDownLoadInfo(StoryBean contentBean) {
            updateWait(contentBean);
        }
    }

    /**
     * Player lifecycle callbacks: they keep the play, complete and full-screen flags current,
     * pause other audio, and trigger progress uploads and clock-in checks.
     */
    private class MyGsySampleCallBack extends GSYSampleCallBack {

        @Override
        public void onReplay(String url, String title, Object target) {
            // A replay requests a fresh play token instead of reusing the old one.
            if (mVideoWrapper != null) {
                mVideoWrapper.asyncRequestPlayToken(mIsFullScreen);
            }
        }

        @Override
        public void onPrepared(String url, Object... objects) {
            // Each preparation clears the completed flag, so a replayed video is no longer
            // reported as 100 percent until it finishes again.
            mIsVideoPlayComplete = false;
            mIsVideoPlaying = true;

            if (MusicServiceUtil.isPlaying()) {
                MusicServiceUtil.pausePlay(getContext());
            }

            if (checkNullVideoView()) {
                // The total duration comes from the player and is taken only once it is prepared.
                mVideoDuration = mVideoWrapper.getVideoView().getVideoPlayer().getDuration();
            }

            if (isFirstLoadVideo) {
                pointVideoClickEvent();
                isFirstLoadVideo = false;
            }
            // Each prepared playback saves the course as listened in the local database.
            KSStoryDatabaseHelper.getInstance().saveListnedCourse(mCourseDetail);

        }

        @Override
        public void onQuitFullscreen(String url, Object... objects) {
            mIsFullScreen = false;
            sendAnalysis(false);
        }

        @Override
        public void onEnterFullscreen(String url, Object... objects) {
            sendAnalysis(true);
            // Entering full screen stops voice and music, logs whether the video was playing, and
            // applies the current clock-in state to the landscape icon, which updateClockInIcon
            // and refreshClockInResult later keep in step.
            mIsFullScreen = true;

            if (ShortVoicePlayManager.isPlaying) {
                ShortVoicePlayManager.stopPlayVoice();
            }

            if (MusicServiceUtil.isPlaying()) {
                MusicServiceUtil.pausePlay(getContext());
            }

            int campId = 0;
            if (mCourseDetail != null) {
                campId = mCourseDetail.campId;
            }

            AnalysisBehaviorPointRecoder.video_common_event("mcorse_detail", "full_screen", String.valueOf(mProductId), mIsVideoPlaying ? "play" : "pause", true, String.valueOf(mCourseId), String.valueOf(campId));

            if (mIvLandClockIn != null) {
                mIvLandClockIn.setVisibility(View.VISIBLE);
                setClockResource(mIvLandClockIn);
            }

            if (checkNullVideoView()) {
                // The full-screen player's title comes from the first callback argument, which
                // must be a String.
                mVideoWrapper.getVideoView().getVideoPlayer().getCurrentPlayer().getTitleTextView().setText((String) objects[0]);
            }
        }

        @Override
        public void onCastScreen(String url, Object... objects) {
            if (mIvCastScreen != null) {
                mIvCastScreen.setImageResource(R.drawable.icon_cast_screen_nav_tv);
            }
        }

        @Override
        public void onCastScreenEnd(String url, Object... objects) {
            if (mIvCastScreen != null) {
                // Ending a cast restores the normal icon and uploads progress watched during the
                // cast.
                mIvCastScreen.setImageResource(R.drawable.icon_cast_screen_nav_tv_normal);
            }
            //结束投屏后上传视频进度
            updateCrouseProgress();
        }



        @Override
        public void onClickStop(String url, Object... objects) {
            LogUtil.d("onClickStop");
            // A stop by the user clears the playing flag and saves progress right away, so it is
            // not lost if the app is closed while paused.
            mIsVideoPlaying = false;
            //暂停视频 更新进度
            updateCrouseProgress();
        }

        @Override
        public void onClickResume(String url, Object... objects) {
            super.onClickResume(url, objects);
            // Resuming logs a video click and silences any short voice clip so the two do not play
            // together.
            mIsVideoPlaying = true;
            pointVideoClickEvent();
            if (ShortVoicePlayManager.isPlaying) {
                ShortVoicePlayManager.stopPlayVoice();
            }
        }

        @Override
        public void onAutoComplete(String url, Object... objects) {
            super.onAutoComplete(url, objects);
            // The completed flag is set before the upload, so updateCrouseProgress reports 100.
            // The clock-in check then runs with isVideoFinish set to true.
            mIsVideoPlayComplete = true;
            mIsVideoPlaying = false;
            //视频播放完上传进度
            updateCrouseProgress();

            checkClockinCondition(true);
        }

        private void sendAnalysis(boolean isEnterLand) {
        }
    }

    /**
     * Receives the landscape player's root view and wires its clock-in icon, whose clicks go to
     * the activity's onClick under the iv_land_clockin id.
     */
    private class MyLandscapeViewCallBack implements KsFullscreenViewCallBack {

        @Override
        public void getRootView(View rootView) {
            if (rootView != null) {
                // The landscape icon is stored only if the layout contains it; full-screen code
                // checks it for null before use.
                mIvLandClockIn = (ImageView) rootView.findViewById(R.id.iv_land_clockin);
                if (mIvLandClockIn != null) {
                    mIvLandClockIn.setOnClickListener(TrainingCampCourseActivity.this::onClick);
                }
            }
        }
    }
}
