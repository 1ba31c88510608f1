/*
 * Runs the full-screen player for the story that PlayingControlHelper currently holds. It mirrors
 * playback state, progress and the sleep timer from MusicServiceUtil callbacks, and shows covers,
 * guide animations, award and invite popups, adverts, recommendations and a comment list. A
 * StoryPlayerPresenter decides what to show and calls back through the StoryPlayerView methods
 * here, while clicks and EventBus events are turned into presenter calls. Timed visuals share one
 * Handler and reusable runnables, which are removed before each repost and all cleared when the
 * story changes or the page is destroyed. initView must run before onResume, because it creates
 * the presenter and the network listener that the resume path uses.
 */
package com.ks.kaishustory.homepage.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.finalteam.filedownloaderfinal.AliyunKsDownManager;
import cn.finalteam.filedownloaderfinal.image.AudioDownloadImage;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.react.bridge.WritableNativeMap;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.base.activity.impl.StoryPlayerFatherSelfCustomizeShareAndDownload;
import com.ks.kaishustory.bean.BeanParseUtil;
import com.ks.kaishustory.bean.Comment;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.InviteFriendBean;
import com.ks.kaishustory.bean.NotifyShowAwardGif;
import com.ks.kaishustory.bean.NotifyStoryPlayingBean;
import com.ks.kaishustory.bean.ScreenLockBean;
import com.ks.kaishustory.bean.ShowInviteFriendBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.storyplayer.StoryPlayerRecommendInfo;
import com.ks.kaishustory.constants.GlobalConstant;
import com.ks.kaishustory.event.AudioDecodeBeginEvent;
import com.ks.kaishustory.event.AudioDecodeEndEvent;
import com.ks.kaishustory.event.CommentChangedEvent;
import com.ks.kaishustory.event.NotifyH5Event;
import com.ks.kaishustory.event.PlayingStoryCurrentProcess;
import com.ks.kaishustory.event.UpdateDownLoadEvent;
import com.ks.kaishustory.event.vip.MemberInfoEvent;
import com.ks.kaishustory.fresco.FrescoUtils;
import com.ks.kaishustory.homepage.data.protocol.DaTiGuide;
import com.ks.kaishustory.homepage.presenter.StoryPlayerPresenter;
import com.ks.kaishustory.homepage.presenter.view.StoryPlayerView;
import com.ks.kaishustory.homepage.ui.adapter.StoryPlayerCommentAdapter;
import com.ks.kaishustory.homepage.ui.adapter.StoryPlayerRecommendMoreAdapter;
import com.ks.kaishustory.homepage.utils.TreatToListenManager;
import com.ks.kaishustory.homepage.widgets.MySeekBar;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.storyaudioservice.MediaNotificationManager;
import com.ks.kaishustory.storyaudioservice.MusicServiceUtil;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.DateTimeUtil;
import com.ks.kaishustory.utils.DeviceUtils;
import com.ks.kaishustory.utils.DialogFactory;
import com.ks.kaishustory.utils.KaishuDownUtils;
import com.ks.kaishustory.utils.LoadingDialogUtil;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.OverlayPermisssionUtil;
import com.ks.kaishustory.utils.ResourceUtil;
import com.ks.kaishustory.utils.SPUtils;
import com.ks.kaishustory.utils.StoryPlayerInnerAlbumListDialogUtil;
import com.ks.kaishustory.utils.StoryPlayerListDialogUtil;
import com.ks.kaishustory.utils.StringUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.utils.share.CommonShareCleanUtils;
import com.ks.kaishustory.view.AppBarStateChangeListener;
import com.ks.kaistory.providercenter.base.KsRouterHelper;
import com.ks.kplstory.CommonEventEmitter;
import com.ksjgs.app.libmedia.utils.FastClickChecker;
import com.like.LikeButton;
import com.like.OnLikeListener;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnClickListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.shuyu.gsyvideoplayer.utils.NetInfoModule;
import com.shuyu.gsyvideoplayer.utils.NetworkUtils;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;
import org.greenrobot.eventbus.Subscribe;

/**
 * Besides being the page, one instance acts as the play-list dialog listener, the audio playback
 * callback, the countdown tick callback and the DialogPlus click listener. It is registered with
 * several sources at once, and the two MusicServiceUtil registrations are added in onResume and
 * removed in onPause.
 */
@Route(path = "/ks_home_center/story_player")
public class StoryPlayerActivity extends StoryPlayerFatherSelfCustomizeShareAndDownload implements View.OnClickListener, StoryPlayerListDialogUtil.StoryPlayerListListener, com.ksjgs.app.libmedia.audio.Callback, MusicServiceUtil.TimeTickCallBack, OnClickListener, StoryPlayerView {

    private static final String TAG = StoryPlayerActivity.class.getSimpleName();
    private static final String TAG_AUDIO_SERVICE_CALLBACK = "audio_service_callback";

    private DialogPlus mSwitchModeCloseTipDialog = null;
    private DialogPlus mCloseModeDialog = null;
    private RecyclerView mRecyclerViewMain = null;

    /**
     * Set by CommentChangedEvent while another screen is on top. onResume reloads the comments
     * once and clears the flag, so several events between two resumes still cause a single reload.
     */
    private boolean isReloadComment = false;


    private View mViewShare = null;
    private View mViewBlank = null;
    private View mViewColumn = null;
    private SimpleDraweeView mViewFriends = null;
    /**
     * True while the presenter has chosen the invite-friends icon over the share icon.
     * showFavorStatus and the current-process event handler start the invite popup flows only
     * while it is set.
     */
    private boolean showFriendsView;
    private View mRlInviteFriendsLayout;
    private TextView mTvInviteFriendsContent;
    private TextView mCommentCountTv = null;

    private AppBarLayout mAppBarLayout = null;


    private View mViewCommentBtn = null;

    private View mViewInputCommentBottomBar = null;
    private View mViewOpenVipTipBottomBar = null;

    private TextView mTvOpenVip = null;
    /**
     * Filled by preBuyMemberInfo. A tap on the open-VIP bottom bar opens the member page when this
     * is false and the pre-buy flow when it is true.
     */
    private boolean mHasCardPage;
    private SimpleDraweeView mIvStoryIconView = null;
    private View mIvStoryIconViewShadow = null;
    private SimpleDraweeView mIvStoryIconView2 = null;
    private View mIvStoryIconView2Shadow = null;
    private TextView mTvStoryNameView = null;
    private MySeekBar mSeekBar = null;
    private TextView mTvCurrentTime = null;
    private TextView mTvEndTime = null;
    private SimpleDraweeView mIvPlayPre = null;
    private SimpleDraweeView mIvPlayNext = null;
    private SimpleDraweeView mIvPlayControl = null;

    private View mViewSwitchAlbumTip = null;

    private LikeButton mBtnViewFavor = null;
    private SimpleDraweeView mIvPlayModeStatus = null;
    private SimpleDraweeView mIvSetCloseTime = null;
    private TextView mTvCloseTime = null;
    private SimpleDraweeView mIvDocumentImage = null;
    private TextView mTvLastListenHere = null;
    private View mViewToSeekFlag = null;
    private View mViewLastListenHere = null;
    private TextView mTvLastListenHere2 = null;
    private View mViewToSeekFlag2 = null;
    private View mViewLastListenHere2 = null;

    private View mViewCustomServiceTwoGuide = null;
    private View mViewBanDu = null;
    // 带讲服务动画
    private SimpleDraweeView mIvCustomServiceGuide = null;
    private View mViewBanChang = null;
    private View mViewDaTi = null;


    // 小答题引导
    private SimpleDraweeView mIvSmallDaTiGuide = null;


    private View mRlAward = null;
    // 奖励遮盖层
    private ImageView mIvAward = null;
    // Award
    private TextView mTvAward = null;
    // 奖励动画
    private SimpleDraweeView mIvAwardGif = null;

    private View mViewVipRemainDayTip = null;
    private TextView mTvContentVipTip = null;
    private TextView mTvBtnContentVipTip = null;
    private View mViewCloseVip = null;

    private View mViewRecommend = null;
    private View mViewRecommendMore = null;
    private RecyclerView mRecyclerViewRecommendMore = null;
    private StoryPlayerRecommendMoreAdapter mRecommendMoreAdapter;

    // 专辑信息
    private View mViewStoryPlayerAlbumInfo = null;
    // 专辑封面图片
    private SimpleDraweeView mIvAlbum = null;
    // 专辑名
    private TextView mTvAlbumName = null;
    // 描述
    private TextView mTvAlbumDesc = null;
    // 箭头
    private ImageView mIvAlbumArrow = null;


    // 底部广告
    private View mItemFooterAdvertStoryPlayer = null;
    // 底部广告图片
    private SimpleDraweeView mIvPlayingAdvertImage = null;
    // 底部更多评价
    private View mItemFooterMoreCommentStoryPlayer = null;
    // 底部空评论
    private View mItemFooterEmptyCommentStoryPlayer = null;
    private TextView mTvCommentEmpty = null;
    // 底部占位
    private View mItemFooterPlaceholderView = null;
    /**
     * Children of the bottom placeholder footer, cached once when that footer is inflated. They
     * stay null until showCommentInfo first adds the footer, and until then showOpenVipTip and
     * hideOpenVipTip do nothing.
     */
    View mItemFooterPlaceholderViewCommentInput;
    View mItemFooterPlaceholderViewOpenVipTip;

    /**
     * Scales the big cover from 1 down to 0.75 over 1000 ms. initSmallStoryCoverAnimator adds its
     * listeners and clearSmallStoryCoverAnimation strips them, so the same animator is reused for
     * every story.
     */
    private final ValueAnimator mShowSmallStoryCoverAnimator = ValueAnimator.ofFloat(1, 0.75F).setDuration(1000);


    private StoryPlayerPresenter mStoryPlayerPresenter = null;

    private StoryPlayerCommentAdapter mStoryPlayerCommentAdapter = null;


    /**
     * Latest story duration in ms, taken from a progress update. The seek-bar maths divides by it,
     * and updateSeekBarProgress does nothing while it is 0.
     */
    private long mCurrentStoryDuration = 0;
    /**
     * Pending seek target in ms, set by setSeekToPlayerSeekBarProgress. While it is non-zero,
     * progress updates below it are ignored so the bar does not jump back to the old position; 0
     * means no seek is pending.
     */
    private long mSeekToProgress = 0;


    private String mCustomServiceImageUrl = null;
    private String mCustomServiceGifUrl = null;
    /**
     * Selects the guide shown when the cover animation ends, and in showCustomServiceGuide. 0 is
     * BanDu, 1 BanChang, 2 DaTi, 3 BanDu with DaTi, 4 BanChang with DaTi and 5 column DaTi. The
     * initial -1, or any other value, shows no guide.
     */
    private int mCustomServiceType = -1;

    /**
     * Created in initData and watching only the seek bar. A release inside its fast-click window
     * is dropped without seeking.
     */
    private FastClickChecker mFastClickChecker = null;
    private boolean mHasInnerAlbum = false;

    /**
     * True from the seek bar's start of touch to its release. updatePlayerSeekBarData ignores
     * player progress during that time, so playback ticks do not fight the user's drag.
     */
    private boolean bSeekBarTouching = false;

    /**
     * Static, so it is shared by every instance. initView and onDestroy set it to true, and either
     * last-listen float method clears it. While it is true those methods auto-resume instead of
     * only offering a seek, and onPlayBegin skips reloading story info because initData has just
     * loaded it.
     */
    public static boolean bFirstEnter = true;


    public static void show(@NonNull Context context, String ablumId, String productId, ArrayList<CommonProductsBean> list) {
        show(context, ablumId, productId, false, list);
    }

    /**
     * The inner album list goes into a static holder before launch, because the activity reads it
     * in initIntent rather than from the intent; an empty list is stored as null. A context that
     * is not an Activity needs FLAG_ACTIVITY_NEW_TASK to start an activity, and an Activity that
     * is finishing starts nothing. The bottom-enter transition is applied only when launched from
     * an Activity.
     */
    public static void show(@NonNull Context context, String ablumId, String productId, boolean rightIcon, ArrayList<CommonProductsBean> list) {
        if (context == null) {
            return;
        }
        if (list != null && !list.isEmpty()) {
            StoryPlayerInnerAlbumListDialogUtil.setInnerAlbumList(list);
        } else {
            StoryPlayerInnerAlbumListDialogUtil.setInnerAlbumList(null);
        }
        Intent intent = new Intent(context, StoryPlayerActivity.class);
        intent.putExtra("rightIcon", rightIcon);
        intent.putExtra("albumId", ablumId);
        intent.putExtra("productId", productId);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            Activity activity = (Activity) context;
            if (activity.isFinishing()) {
                return;
            }
        }
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.activity_bottom_enter, 0);
        }
    }

    public static void showFromAlbum(Context context, String ablumId) {
        show(context, ablumId, null,null);
    }

    public static void showFromProduct(Context context, String productId) {
        show(context, null, productId, null);
    }

    public static void showFromProduct(Context context, String productId,ArrayList<CommonProductsBean> list) {
        show(context, null, productId, list);
    }

    public static void show(Context context) {
        show(context, null, null, null);
    }

    // 最近听的故事
    public static StoryBean lastListenStory = null;

    /**
     * Request code of the comment-list screen. onActivityResult forwards every other result that
     * carries data to the share SDK.
     */
    private final int CODE_REQUEST_TO_COMMENT_LIST = 121;

    /**
     * Close animations read from the theme in onCreate. finish applies them explicitly, because
     * show opened this page with a custom bottom-enter transition. Each stays 0 when the theme
     * defines none.
     */
    private int activityCloseEnterAnimation = 0;//关闭的进入动画
    private int activityCloseExitAnimation = 0;//关闭时的退出动画

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BusProvider.getInstance().register(this);

        // The theme's windowAnimationStyle is itself a style resource. Its id is read first, and
        // then that style is queried for the two close animations. Each TypedArray is recycled
        // before the variable is reused.
        TypedArray a = getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowAnimationStyle});
        int resId = a.getResourceId(0, 0);
        a.recycle();

        a = getTheme().obtainStyledAttributes(resId, new int[] {
                android.R.attr.activityCloseEnterAnimation, // 0
                android.R.attr.activityCloseExitAnimation  // 1
        });
        activityCloseEnterAnimation = a.getResourceId(0, 0);
        activityCloseExitAnimation = a.getResourceId(1, 0);
        a.recycle();


        checkOverlayPermission();

    }

    /**
     * The stored "declined" flag is read before the delay. The dialog appears only if, 1500 ms
     * later, the page is still visible, the overlay permission is still missing and the user has
     * never tapped cancel. Cancel stores true, so the prompt is not repeated afterwards. The
     * request goes through a ROM-specific helper, and its reflection or missing-screen exceptions
     * are only printed.
     */
    private void checkOverlayPermission() {
        Boolean aBoolean = (Boolean) SPUtils.get("overlaypermission", false);
        mHandler.postDelayed(() -> {
            if (isPageVisable && !OverlayPermisssionUtil.checkOverlayPermission(this) && !aBoolean) {
                DialogFactory.showAlbumSelectCommonDialog("显示锁屏播放故事需要开启悬浮窗权限,是否开启？", "去开启", "取消", this, v -> {
                    try {
                        OverlayPermisssionUtil.commonROMPermissionApplyInternal(this);
                    } catch (NoSuchFieldException | IllegalAccessException | ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }, v -> {
                    SPUtils.put("overlaypermission", true);
                });
            }
        }, 1500);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(activityCloseEnterAnimation, activityCloseExitAnimation);
    }

    /**
     * Closes any open play-list dialog and replaces the intent, so initIntent reads the new album
     * and product ids. It then runs the whole initView again, which builds a new presenter for the
     * new extras.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        StoryPlayerListDialogUtil.close();
        setIntent(intent);
        initView(null);
    }

    private void initIntent() {
        if (getIntent() != null) {
            String albumId = getIntent().getStringExtra("albumId");
            String productId = getIntent().getStringExtra("productId");
            mStoryPlayerPresenter.setIntentData(albumId, productId);
            mHasInnerAlbum = StoryPlayerInnerAlbumListDialogUtil.isHasInnerAlbum();
        }
    }

    /**
     * Writes the ids back into the intent as well as into the presenter. A later re-init through
     * initIntent then keeps the switched album or product instead of the ones from the launch.
     */
    @Override
    public void updateIntent(String albumId, String productId) {
        getIntent().putExtra("albumId", albumId);
        getIntent().putExtra("productId", productId);
        mStoryPlayerPresenter.setIntentData(albumId, productId);
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_story_player;
    }

    /**
     * The title comes from the helper's title first, then from the album the story belongs to, and
     * otherwise falls back to a fixed "my play list" text.
     */
    @Override
    protected String getTitleName() {
        if (!TextUtils.isEmpty(PlayingControlHelper.getTitle())) {
            return PlayingControlHelper.getTitle();
        } else if (PlayingControlHelper.getBelongAblumBean() != null) {
            return PlayingControlHelper.getBelongAblumBean().getAblumname();
        } else {
            return "我的播放列表";
        }
    }

    /**
     * Tick and playing callbacks are registered only while the page is visible; onPause removes
     * both, so background updates never touch these views. The isPageVisable flag set here gates
     * the delayed overlay prompt.
     */
    @Override
    protected void onResume() {
        isPageVisable = true;
        mNetInfoModule.onHostResume();
        mStoryPlayerPresenter.doOnResume();
        refreshPlayerSwitchState();

        if (isReloadComment) {
            isReloadComment = false;
            mStoryPlayerPresenter.loadCommentData();
        }

        MusicServiceUtil.addTickCallBack(this);
        MusicServiceUtil.addPlayingCallback(this);

        // 更新进度条的数据
        long[] pg = MusicServiceUtil.getPlayProgress();
        // The service's progress pair is used as position and duration. Two zeros mean nothing has
        // played yet, so the bar is left alone. For example, {45000, 300000} puts the bar at 15%
        // of its max.
        if (pg[0] != 0 || pg[1] != 0) {
            updatePlayerSeekBarData(pg[0], pg[1]);
        }

        super.onResume();
    }

    /**
     * Clearing the decode flag stops a later initView from reopening the loading dialog. Both
     * MusicServiceUtil callbacks are removed here to match their registration in onResume.
     */
    @Override
    protected void onPause() {
        isPageVisable = false;
        KaishuApplication.showDecodeDialog = false;
        mStoryPlayerPresenter.handleDaTiSoundPlayingEnterGame();
        MusicServiceUtil.removePlayingCallBack(this);
        MusicServiceUtil.removeTickCallBack(this);
        AnalysisBehaviorPointRecoder.player_back();
        mNetInfoModule.onHostPause();
        super.onPause();
    }

    /**
     * Starts true and is switched in onResume and onPause. Only the delayed overlay-permission
     * check reads it.
     */
    private boolean isPageVisable = true;

    @Override
    protected void onStop() {
        LoadingDialogUtil.get().dismissLoadingDialog();
        super.onStop();
    }

    /**
     * Marks the player as existing and as a first entry, and reopens the decode loading dialog if
     * a decode began before the page opened. An empty or missing play list finishes the page
     * before any view or presenter is set up, and a start index past the end is reset to 0. Views
     * are found first, then events are bound, then the presenter is built; the refresh calls that
     * follow depend on all three.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        KaishuApplication.storyPlayerExist = true;
        bFirstEnter = true;

        if (KaishuApplication.showDecodeDialog) {
            showLoadingDialog();
        }

        if (PlayingControlHelper.getPlayingList() == null || PlayingControlHelper.getPlayingList().size() == 0) {
            finish();
            return;
        }

        if (PlayingControlHelper.getPlayFromIndex() >= PlayingControlHelper.getPlayingList().size()) {
            PlayingControlHelper.setPlayFrom(0);
        }

        initView();

        initEvent();

        initData();

        StoryPlayerListDialogUtil.refreshPlayModeState(mIvPlayModeStatus);
        refreshPlayerSwitchState();
        refreshPlayerPreviousAndNextStatus();
        refreshCloseTimeState();
        showSwitchInnerAlbumGuide();

        initNoNetView();

    }

    private NetInfoModule mNetInfoModule;
    /**
     * Shows the offline state at once when there is no network. The network listener is created
     * only once; later calls, such as after onNewIntent, just resume the existing listener. On
     * every change the listener switches between badNetState and goodNetState.
     */
    private void initNoNetView(){
        if(!CommonBaseUtils.isNetworkAvailable()){
            badNetState();
        }
        if(mNetInfoModule==null){
            mNetInfoModule = new NetInfoModule(this, new NetInfoModule.NetChangeListener() {
                @Override
                public void changed(String netState) {
                    if(!NetworkUtils.isAvailable(KaishuApplication.getContext())){
                        badNetState();
                    }else {
                        goodNetState();
                    }

                }
            });
            mNetInfoModule.onHostResume();
        }else{
            mNetInfoModule.onHostResume();
        }

    }

    /**
     * Restores the online icons only where the offline look may still show: the download icon
     * while the story is not downloaded and no progress is visible, and the favor icon while it is
     * not liked. Story info is then reloaded.
     */
    @Override
    public void goodNetState() {


        if(isUnDownloadState()){
            FrescoUtils.bindFrescoFromResource(mIvDownload, R.drawable.down_begin);
        }

        if(mBtnViewFavor!=null){
            if(!mBtnViewFavor.isLiked()){
                mBtnViewFavor.setUnlikeDrawableRes(R.drawable.story_player_collection_normal);
            }
        }

        mStoryPlayerPresenter.loadStoryInfo();

    }

    @Override
    protected String getUmPageName() {
        return "播放页";
    }



    /**
     * Plan A records the current day and increases its count. Plan B records its start time only
     * on its first showing, then increases its count. Both record the story shown today with the
     * manager.
     */
    @Override
    public void onShouldShowInviteFriendsGif(ShowInviteFriendBean showInviteFriendBean, StoryBean storyBean, boolean isForA) {
        TreatToListenManager treatToListenManager = TreatToListenManager.getInstance();
        if (null != treatToListenManager) {
            if (isForA) {
                treatToListenManager.setPlanACurrentDay();
                int count = treatToListenManager.getPlanACount();
                treatToListenManager.setPlanAShowCount(++count);
                treatToListenManager.setTodayShowA(storyBean);
            } else {
                int count = treatToListenManager.getPlanBShowCount();
                if (count == 0) {
                    treatToListenManager.setPlanBCurrentTime();
                }
                treatToListenManager.setTodayShowB(storyBean);
                treatToListenManager.setPlanBShowCount(++count);
            }
        }
        FrescoUtils.bindGifFromAsset(mViewFriends, "icon_share_friends_gif");
        mRlInviteFriendsLayout.setVisibility(View.VISIBLE);
        // An inviteLastCount of -1 selects the open-ended text, and a positive value appends the
        // remaining count; for example, 3 gives "...还有3次免费机会哦~". A count of 0, or any other
        // negative, leaves the text empty while the layout is still shown. The layout hides 5000
        // ms later.
        int inviteLastCount = showInviteFriendBean.inviteLastCount;
        StringBuilder sb = new StringBuilder();
        if (inviteLastCount == -1) {
            if (isForA) {
                sb.append("喜欢就请好友听，快分享给小伙伴吧~");
            } else {
                sb.append("免费请好友听，快分享给小伙伴吧~");
            }
        } else if (inviteLastCount > 0) {
            if (isForA) {
                sb.append("喜欢就请好友听，还有");
            } else {
                sb.append("免费就请好友听，还有");
            }
            sb.append(inviteLastCount);
            sb.append("次免费机会哦~");
        }
        mTvInviteFriendsContent.setText(sb.toString());
        mHandler.postDelayed(() -> {
            inviteFriendsLayoutReset();
        }, 5000);

    }

    /**
     * Also rebinds the static friends icon in place of the gif. onPlayBegin calls it, so an invite
     * popup does not carry over to the next story.
     */
    private void inviteFriendsLayoutReset() {
        if (null != mRlInviteFriendsLayout) {
            mRlInviteFriendsLayout.setVisibility(View.GONE);
        }
        if (null != mViewFriends) {
            FrescoUtils.bindFrescoFromResource(mViewFriends, R.drawable.icon_share_friends);
        }
    }

    /**
     * Offline icons replace the download icon and the unliked favor icon, and a document or lyrics
     * icon is switched to its disabled look. A liked favor button is left alone, because only its
     * unlike drawable is changed.
     */
    private void badNetState() {

        if(isUnDownloadState()){
            FrescoUtils.bindFrescoFromResource(mIvDownload, R.drawable.down_no_net);
        }

        if(mBtnViewFavor!=null){
            if(!mBtnViewFavor.isLiked()){
                mBtnViewFavor.setUnlikeDrawableRes(R.drawable.story_like_no_net);
            }
        }

        if(mStoryPlayerPresenter.storyHasDocumentOrChildrenSongVoice()){
            if(mStoryPlayerPresenter.isChildrenSongVoiceType()){
                hideChildrenSongDocument();
            }else{
                hideDocument();
            }
        }
    }

    // 未下载且下载进度未显示
    private boolean isUnDownloadState() {
        // True only when the story is not downloaded, the download icon is visible and the
        // progress view is INVISIBLE, which is the state initView gives it. In any other state the
        // network handlers leave the download icon to the download flow.
        return !KaishuDownUtils.isAlreadyDownLoad() && mIvDownload.getVisibility() == View.VISIBLE
                && mProgressViewDownload.getVisibility() == View.INVISIBLE;
    }


    /**
     * Finds the comment RecyclerView and sets it up once, on first use. Every footer getter
     * inflates against this view's parent, so they all go through here. Fixed size is set because
     * adapter changes do not change the list's own bounds.
     */
    private RecyclerView getRecyclerView() {
        if (mRecyclerViewMain == null) {
            mRecyclerViewMain = findViewById(R.id.recycler_view);
            final LinearLayoutManager manager = new LinearLayoutManager(getContext());
            mRecyclerViewMain.setLayoutManager(manager);
            mRecyclerViewMain.setHasFixedSize(true);
            mRecyclerViewMain.setAdapter(getCommentListAdapter());
        }
        return mRecyclerViewMain;
    }

    private RecyclerView.Adapter getCommentListAdapter() {
        if (mStoryPlayerCommentAdapter == null) {
            mStoryPlayerCommentAdapter = new StoryPlayerCommentAdapter();
        }

        return mStoryPlayerCommentAdapter;
    }


    /**
     * The order matters. The animator gets its listeners before any cover call, the presenter is
     * built with the rightIcon extra and refreshed, and then initIntent hands over the album and
     * product ids before loadStoryInfo requests data.
     */
    private void initData() {
        initSmallStoryCoverAnimator();
        mFastClickChecker = new FastClickChecker();
        mFastClickChecker.setView(new View[]{mSeekBar});
        mStoryPlayerPresenter = new StoryPlayerPresenter(this, this, getIntent().getBooleanExtra("rightIcon", false));
        mStoryPlayerPresenter.refreshUI();
        initIntent();
        mStoryPlayerPresenter.loadStoryInfo();
    }


    private void initView() {
        mViewShare = findViewById(R.id.view_share);
        mViewBlank = findViewById(R.id.view_blank);
        mViewColumn = findViewById(R.id.view_column);
        mViewFriends = findViewById(R.id.view_friends);
        mRlInviteFriendsLayout = findViewById(R.id.rl_invite_friend_layout);
        mTvInviteFriendsContent = findViewById(R.id.tv_desc);

        mTvStoryNameView = findViewById(R.id.playing_story_name);
        getRecyclerView();
        mAppBarLayout = findViewById(R.id.app_bar_layout);
        mViewVipRemainDayTip = findViewById(R.id.constraint_vip_tip);
        mTvContentVipTip = findViewById(R.id.tv_vip_tip);
        mTvBtnContentVipTip = findViewById(R.id.tv_show_vip);
        mTvBtnContentVipTip.setOnClickListener(this);
        mViewCloseVip = findViewById(R.id.iv_vip_close);
        mViewCloseVip.setOnClickListener(this);

        mViewSwitchAlbumTip = findViewById(R.id.tv_switch_album_tip);
        mViewSwitchAlbumTip.setOnClickListener(this);

        mIvPlayNext = findViewById(R.id.play_next);
        mIvPlayPre = findViewById(R.id.play_pre);
        mIvPlayControl = findViewById(R.id.play_control);
        mCommentCountTv = findViewById(R.id.palying_comment_count_bt);
        mTvLastListenHere = findViewById(R.id.tv_lastlisten_here);
        mTvLastListenHere2 = findViewById(R.id.tv_lastlisten_here_2);
        mViewToSeekFlag = findViewById(R.id.view_toseek_flag);
        mViewToSeekFlag2 = findViewById(R.id.view_toseek_flag_2);
        mViewLastListenHere = findViewById(R.id.view_lastlisten_here);
        mViewLastListenHere2 = findViewById(R.id.view_lastlisten_here_2);

        mViewRecommend = findViewById(R.id.ll_story_player_recommend);
        mViewRecommendMore = findViewById(R.id.ll_story_player_recommend_more);
        mRecyclerViewRecommendMore = findViewById(R.id.recycler_view_recommend_more);

        // The recommend list scrolls horizontally and wraps its height. A re-init finds the same
        // view, so the divider is added only on first setup. The old adapter's touch listener is
        // removed before the new adapter's listener is added, which keeps touch listeners from
        // piling up.
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mRecyclerViewRecommendMore.setLayoutParams(llp);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.HORIZONTAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.bg_divider_white));
        if (mRecommendMoreAdapter == null) {
            mRecyclerViewRecommendMore.addItemDecoration(dividerItemDecoration);
        } else {
            mRecyclerViewRecommendMore.removeOnItemTouchListener(mRecommendMoreAdapter.innerItemListener);
        }
        mRecyclerViewRecommendMore.setLayoutManager(layoutManager);
        mRecommendMoreAdapter = new StoryPlayerRecommendMoreAdapter();
        mRecyclerViewRecommendMore.addOnItemTouchListener(mRecommendMoreAdapter.innerItemListener);
        mRecyclerViewRecommendMore.setAdapter(mRecommendMoreAdapter);

        mViewStoryPlayerAlbumInfo = findViewById(R.id.rl_story_player_album_info);
        mIvAlbum = findViewById(R.id.iv_album);
        mTvAlbumName = findViewById(R.id.tv_album_name);
        mTvAlbumDesc = findViewById(R.id.tv_album_desc);
        mIvAlbumArrow = findViewById(R.id.iv_album_arrow);

        mIvPlayModeStatus = findViewById(R.id.iv_play_mode_status);
        mIvCustomServiceGuide = findViewById(R.id.view_custom_service_guide);
        mBtnViewFavor = findViewById(R.id.likebutton_view_favor);
        mIvDocumentImage = findViewById(R.id.view_ducument_image);
        mIvSetCloseTime = findViewById(R.id.sdv_set_close_time);
        mTvCloseTime = findViewById(R.id.tv_close_time);

        mSeekBar = findViewById(R.id.playing_seek_bar);
        mIvStoryIconView = findViewById(R.id.playing_story_icon);
        mIvStoryIconViewShadow = findViewById(R.id.playing_story_icon_shadow);
        mIvStoryIconView2 = findViewById(R.id.playing_story_icon_2);
        mIvStoryIconView2Shadow = findViewById(R.id.playing_story_icon_2_shadow);
        mTvCurrentTime = findViewById(R.id.tv_currenttime);
        mTvEndTime = findViewById(R.id.tv_endtime);

        mRlAward = findViewById(R.id.rl_award);


        mIvAward = findViewById(R.id.iv_award_number);
        mTvAward = findViewById(R.id.tv_award_tip);

        mIvAwardGif = findViewById(R.id.iv_award_gif);

        mViewCommentBtn = findViewById(R.id.playing_comment_view);

        mViewInputCommentBottomBar = findViewById(R.id.input_comment_bottom_bar);
        mViewOpenVipTipBottomBar = findViewById(R.id.open_vip_tip_view_bottom_bar);

        mTvOpenVip = findViewById(R.id.tv_open_vip);

        // The download progress starts INVISIBLE rather than GONE, because isUnDownloadState tests
        // for exactly that value.
        mProgressViewDownload = findViewById(R.id.progress);
        mProgressViewDownload.setVisibility(View.INVISIBLE);
        mIvDownload = findViewById(R.id.view_download);
        FrescoUtils.bindFrescoFromResource(mIvDownload, R.drawable.story_player_download);

        mViewCustomServiceTwoGuide = findViewById(R.id.view_custom_service_two_guide);
        mViewBanDu = findViewById(R.id.view_ban_du);
        mViewBanChang = findViewById(R.id.view_ban_chang);
        mViewDaTi = findViewById(R.id.view_da_ti);
        mIvSmallDaTiGuide = findViewById(R.id.img_da_ti);

    }

    /**
     * Both helpers check the comment button first, so repeated app-bar offset callbacks in the
     * same state change nothing. A collapsed bar shows the input bar in place of the button; any
     * other state brings the button back.
     */
    private void hideInputCommentBottomBar() {
        if (mViewCommentBtn != null && mViewCommentBtn.getVisibility() != View.VISIBLE) {
            mViewInputCommentBottomBar.setVisibility(View.GONE);
            mViewCommentBtn.setVisibility(View.VISIBLE);
        }
    }

    private void showInputCommentBottomBar() {
        if (mViewCommentBtn != null && mViewCommentBtn.getVisibility() != View.GONE) {
            mViewInputCommentBottomBar.setVisibility(View.VISIBLE);
            mViewCommentBtn.setVisibility(View.GONE);
        }
    }

    private void initEvent() {
        mAppBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.COLLAPSED) {
                    showInputCommentBottomBar();
                } else {
                    hideInputCommentBottomBar();
                }
            }
        });
        findViewById(R.id.play_mid_to_list_iv).setOnClickListener(this);

        mViewBanDu.setOnClickListener(this);
        mViewBanChang.setOnClickListener(this);
        mViewDaTi.setOnClickListener(this);


        mViewCommentBtn.setOnClickListener(this);
        mViewInputCommentBottomBar.setOnClickListener(this);
        mViewOpenVipTipBottomBar.setOnClickListener(this);


        mViewShare.setOnClickListener(this);
        mViewColumn.setOnClickListener(this);
        mIvDownload.setOnClickListener(this);
        mIvDocumentImage.setOnClickListener(this);
        mIvSetCloseTime.setOnClickListener(this);
        mViewFriends.setOnClickListener(this);
        mIvPlayControl.setOnClickListener(this);

        mViewLastListenHere.setOnClickListener(this);
        mViewLastListenHere2.setOnClickListener(this);

        mViewStoryPlayerAlbumInfo.setOnClickListener(this);

        mIvPlayModeStatus.setOnClickListener(this);
        mIvCustomServiceGuide.setOnClickListener(this);

        // The favor button starts unliked. The real state arrives later through showFavorStatus or
        // a NotifyStoryPlayingBean event.
        mBtnViewFavor.setLiked(false);
        mBtnViewFavor.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                mStoryPlayerPresenter.doLike();
            }

            @Override
            public void unLiked(LikeButton likeButton) {
                mStoryPlayerPresenter.doUnLiked();
            }
        });

        mSeekBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
            @Override
            public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
                // A user drag only moves the start-time label; the actual seek happens on release.
                // value × duration ÷ max is computed in long. For example, value 500 with max 1000
                // on a 600000 ms story gives 300000 ms.
                if (fromUser) {
                    updateSeekBarBeginTime(value * mCurrentStoryDuration / seekBar.getMax());
                } else {
                    // A programmatic progress change turns a disabled bar back on. After
                    // setPlayerSeekBarEnable(false), the first progress update from playback
                    // therefore re-enables it.
                    if (!seekBar.isEnabled()) {
                        seekBar.setEnabled(true);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(DiscreteSeekBar seekBar) {
                bSeekBarTouching = true;
            }

            @Override
            public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
                // The release position is clamped to max − 1 so the player is never sent to the
                // very end; with max 1000, a release at 1000 seeks at 999. Releases that come too
                // fast are dropped after the clamp, and the raw bar value is what goes to
                // seekToInPercent.
                if (seekBar.getProgress() >= seekBar.getMax()) {
                    seekBar.setProgress(seekBar.getMax() - 1);
                }
                bSeekBarTouching = false;

                if (mFastClickChecker.isFastClick(mSeekBar)) {
                    return;
                }

                MusicServiceUtil.seekToInPercent(seekBar.getProgress());
            }
        });
    }

    /**
     * The document icon stays VISIBLE in all four states. Only the drawable changes, between story
     * text and lyrics, each in an enabled and a disabled form. Clicks still reach the presenter in
     * every state.
     */
    @Override
    public void showDocument() {
        mIvDocumentImage.setVisibility(View.VISIBLE);
        FrescoUtils.bindFrescoFromResource(mIvDocumentImage, R.drawable.story_player_text);
    }

    @Override
    public void hideDocument() {
        mIvDocumentImage.setVisibility(View.VISIBLE);
        FrescoUtils.bindFrescoFromResource(mIvDocumentImage, R.drawable.story_player_text_disable);
    }

    @Override
    public void showChildrenSongDocument() {
        mIvDocumentImage.setVisibility(View.VISIBLE);
        FrescoUtils.bindFrescoFromResource(mIvDocumentImage, R.drawable.icon_lyrics);
    }

    @Override
    public void hideChildrenSongDocument() {
        mIvDocumentImage.setVisibility(View.VISIBLE);
        FrescoUtils.bindFrescoFromResource(mIvDocumentImage, R.drawable.icon_lyrics_no);
    }

    /**
     * Empty reminder text leaves the tip untouched, while an empty button text is still applied.
     */
    @Override
    public void showVipRemainDayTip(String remindTxt, String btnContent) {
        if (null != mViewVipRemainDayTip && !TextUtils.isEmpty(remindTxt)) {
            mTvContentVipTip.setText(remindTxt);
            mTvBtnContentVipTip.setText(btnContent);
            mViewVipRemainDayTip.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideVipRemainDayTip() {
        if (null != mViewVipRemainDayTip) {
            mViewVipRemainDayTip.setVisibility(View.GONE);
        }
    }

    /**
     * Needs both the bar and the placeholder footer. The placeholder is made INVISIBLE so the list
     * keeps room under its last item for the bar. Showing the bar also asks for pre-buy info,
     * which may replace the title through preBuyMemberInfo, and records a popup-shown event.
     */
    @Override
    public void showOpenVipTip(String title) {
        if (null != mViewOpenVipTipBottomBar && null != mItemFooterPlaceholderViewOpenVipTip) {
            mViewOpenVipTipBottomBar.setVisibility(View.VISIBLE);
            mItemFooterPlaceholderViewOpenVipTip.setVisibility(View.INVISIBLE);
            mTvOpenVip.setText(title);
            mStoryPlayerPresenter.requestIsHasPreBuyMemberInfo();
            AnalysisBehaviorPointRecoder.player_popup_show("open_vip");
        }
    }

    @Override
    public void preBuyMemberInfo(String title, boolean hasCardPage) {
        if (!TextUtils.isEmpty(title)) {
            mTvOpenVip.setText(title);
        }
        mHasCardPage = hasCardPage;
    }

    @Override
    public void hideOpenVipTip() {
        if (null != mViewOpenVipTipBottomBar && null != mItemFooterPlaceholderViewOpenVipTip) {
            mViewOpenVipTipBottomBar.setVisibility(View.GONE);
            mItemFooterPlaceholderViewOpenVipTip.setVisibility(View.GONE);
        }
    }

    @Override
    public void showVipCloseBtn() {
        if (null != mViewCloseVip) {
            mViewCloseVip.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideVipCloseBtn() {
        if (null != mViewCloseVip) {
            mViewCloseVip.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Sets the flag that enables the invite popup flows and swaps the share icon for the friends
     * icon. showShareView swaps them back without touching the flag.
     */
    @Override
    public void showFriendsView() {
        showFriendsView = true;
        if (null != mViewFriends) {
            mViewFriends.setVisibility(View.VISIBLE);
            mViewShare.setVisibility(View.GONE);
        }
    }

    @Override
    public void showShareView() {
        if (null != mViewFriends) {
            mViewFriends.setVisibility(View.GONE);
            mViewShare.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideFriendView() {
        showFriendsView = false;
        if (null != mViewFriends) {
            mViewFriends.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideShareView() {
        if (null != mViewShare) {
            mViewShare.setVisibility(View.GONE);
        }
    }

    /**
     * rightToolBarAllHide is true only when the friends, share and column views are all GONE.
     * rightToolBarAllShow needs the column VISIBLE plus at least one of friends or share VISIBLE.
     * Both return false before initView has found the friends view.
     */
    @Override
    public boolean rightToolBarAllHide() {
        return null != mViewFriends && mViewFriends.getVisibility() == View.GONE && mViewShare.getVisibility() == View.GONE && mViewColumn.getVisibility() == View.GONE;
    }

    @Override
    public boolean rightToolBarAllShow() {
        return null != mViewFriends && (mViewFriends.getVisibility() == View.VISIBLE || mViewShare.getVisibility() == View.VISIBLE) && mViewColumn.getVisibility() == View.VISIBLE;
    }

    /**
     * Share becomes INVISIBLE rather than GONE, so it still takes its space in the toolbar row.
     */
    @Override
    public void showRightBlankView() {
        if (null != mViewShare) {
            mViewShare.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void showColumnView() {
        if (null != mViewColumn) {
            // With neither share nor friends shown, the column icon gets 11 dp of padding on every
            // side. Otherwise it gets 22 dp on the left and none on the right. For example, with
            // share visible the padding is (22 dp, 11 dp, 0, 11 dp).
            int padding = DeviceUtils.dp2px(11);
            if (mViewShare.getVisibility() == View.GONE && mViewFriends.getVisibility() == View.GONE) {
                int paddingLeftRight = DeviceUtils.dp2px(11);
                mViewColumn.setPadding(paddingLeftRight, padding, paddingLeftRight, padding);
            } else {
                int paddingLeftRight = DeviceUtils.dp2px(22);
                mViewColumn.setPadding(paddingLeftRight, padding, 0, padding);
            }
            mViewColumn.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideColumnView() {
        if (null != mViewColumn) {
            mViewColumn.setVisibility(View.GONE);
        }
    }

    @Override
    public void showLeftBlankView() {
        if (null != mViewBlank) {
            mViewBlank.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideLeftBlankView() {
        if (null != mViewBlank) {
            mViewBlank.setVisibility(View.GONE);
        }
    }

    /**
     * Passes null because subUpdateDownLoadState always works on the playing story, whatever it is
     * given.
     */
    @Override
    public void refreshStoryDownloadStatus(){
        subUpdateDownLoadState(null);
    }

    @Override
    public void setTitle(String title) {
        if (null != mTvStoryNameView) {
            mTvStoryNameView.setText(title);
        }
    }

    /**
     * The playing state is the one shown with the pause icon, as in onPlaybackStatusChanged.
     */
    private void refreshPlayerSwitchState() {
        if (MusicServiceUtil.getCurrentPlayState() == PlaybackStateCompat.STATE_PLAYING) {
            showPauseStatus();
        } else {
            showPlayStatus();
        }
    }

    @Override
    public void showPauseStatus() {
        if (null != mIvPlayControl) {
            FrescoUtils.bindFrescoFromResource(mIvPlayControl, R.drawable.story_player_pause);
        }
    }

    @Override
    public void setPlayerSeekBarEnable(boolean enable) {
        if (mSeekBar != null) {
            mSeekBar.setEnabled(enable);
        }
    }

    @Override
    public void showPlayStatus() {
        if (null != mIvPlayControl) {
            FrescoUtils.bindFrescoFromResource(mIvPlayControl, R.drawable.story_player_play);
        }
        // Each call also emits a pauseEvent with an empty map through CommonEventEmitter. That
        // includes the call from refreshPlayerSwitchState in onResume when playback is not
        // running.
        CommonEventEmitter.sendEvent("pauseEvent",new WritableNativeMap());
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void onPlaybackStatusChanged(String url, int voiceId, int state) {
        LogUtil.d(TAG_AUDIO_SERVICE_CALLBACK, "onPlaybackStatusChanged  >>>>>>>>> voiceId = " + voiceId + "    state = " + state);

        // Playing shows the pause icon and tells H5 that playback started. None and paused show
        // the play icon and tell H5 it paused. Stopped shows the play icon with no H5 event and
        // may open the DaTi guide dialog. Other states change nothing.
        switch (state) {
            case PlaybackStateCompat.STATE_PLAYING:
                showPauseStatus();
                BusProvider.getInstance().post(new NotifyH5Event("onPlayEvent"));
                break;
            case PlaybackStateCompat.STATE_NONE:
                // 相当于最开始的地方
                showPlayStatus();
                BusProvider.getInstance().post(new NotifyH5Event("onPauseEvent"));
                break;
            case PlaybackStateCompat.STATE_PAUSED:
                showPlayStatus();
                BusProvider.getInstance().post(new NotifyH5Event("onPauseEvent"));
                break;
            case PlaybackStateCompat.STATE_STOPPED:
                showPlayStatus();
                // 显示大答题引导
                if(null!=mStoryPlayerPresenter&&mStoryPlayerPresenter.isShowDaTi()){
                    showDaTiGuideDialog();
                }
                break;
        }
    }

    /**
     * Asks the manager to clean its shown state for voiceId and hides any invite popup. Story info
     * is reloaded except on a first entry, where initData has already requested it. A
     * ScreenLockBean(true) is posted on the bus at the start of every play.
     */
    @Override
    public void onPlayBegin(String url, int voiceId) {
        LogUtil.d(TAG_AUDIO_SERVICE_CALLBACK, "onPlayBegin");
        TreatToListenManager treatToListenManager = TreatToListenManager.getInstance();
        if (null != treatToListenManager) {
            treatToListenManager.cleanOneStroyHasShow(voiceId);
        }
        inviteFriendsLayoutReset();
        if (!bFirstEnter) {
            mStoryPlayerPresenter.loadStoryInfo();
        }
        BusProvider.getInstance().post(new ScreenLockBean(true));
    }

    // 显示大封面图片
    @Override
    public void showBigStoryCover(String coverUrl) {
        // Clears all guides, floats and animator listeners and hides the small cover before the
        // big cover is shown again at full size.
        LogUtil.d(TAG, "showBigStoryCover");
        if (mIvStoryIconView == null) {
            return;
        }

        clearStoryCoverWithAnimation();

        hideSmallStoryCover();


        // 初始状态
        mIvStoryIconView.setPivotX(mIvStoryIconView.getWidth() / 2);
        mIvStoryIconView.setPivotY(0);

        // The pivot is set at the top centre, so the 1 → 0.75 shrink keeps the top edge fixed.
        // Scale is reset to 1 because an earlier animation may have left the cover at 0.75.
        mIvStoryIconView.setScaleX(1);
        mIvStoryIconView.setScaleY(1);

        // 显示大封面
        mIvStoryIconView.setVisibility(View.VISIBLE);
        mIvStoryIconViewShadow.setVisibility(View.VISIBLE);


        // 设置大封面显示
        if (!TextUtils.isEmpty(coverUrl)) {
            // Online, both covers load the URL and the big one is sized to 300 dp. Offline, both
            // use the downloaded image for the playing story at index 0 through a file URI. An
            // empty URL leaves the previous images in place.
            if (CommonBaseUtils.isNetworkAvailable()) {
                FrescoUtils.setImageWebpUrl(this, mIvStoryIconView, coverUrl, CommonUtils.dp2px(300), CommonUtils.dp2px(300));
                mIvStoryIconView2.setImageURI(Uri.parse(coverUrl));
            } else {
                String storyId = String.valueOf(PlayingControlHelper.getPlayingStory().getStoryid());
                String path = AudioDownloadImage.getInstance().getSdcardFilePath(storyId, 0);
                mIvStoryIconView.setImageURI("file://" + path);
                mIvStoryIconView2.setImageURI("file://" + path);
            }
        }

    }

    private void hideBigStoryCover() {
        LogUtil.d(TAG, "hideBigStoryCover");
        if (mIvStoryIconView != null) {
            //隐藏大封面
            mIvStoryIconView.setVisibility(View.INVISIBLE);
            mIvStoryIconViewShadow.setVisibility(View.INVISIBLE);
        }
    }


    // 隐藏小封面图片
    private void hideSmallStoryCover() {
        LogUtil.d(TAG, "hideSmallStoryCover");
        if (mIvStoryIconView2 != null) {
            // 隐藏小封面
            mIvStoryIconView2.setVisibility(View.INVISIBLE);
            mIvStoryIconView2Shadow.setVisibility(View.INVISIBLE);
        }
        // Hiding the small cover also hides the single guide image and cancels its pending
        // gif-to-image swap.
        hideCustomServiceGuideGif();
    }


    // 显示小封面图片
    @Override
    public void showSmallStoryCover() {
        // Clears every guide first, then shows the small cover. It hides only the big cover's
        // shadow; the big cover itself stays until hideBigStoryCover.
        LogUtil.d(TAG, "showSmallStoryCover");
        if (mIvStoryIconView == null) {
            return;
        }

        clearCustomServiceAnimation();

        // 显示小封面
        mIvStoryIconView2.setVisibility(View.VISIBLE);
        mIvStoryIconView2Shadow.setVisibility(View.VISIBLE);

        mIvStoryIconViewShadow.setVisibility(View.INVISIBLE);

        // 设置小封面显示
        StoryBean playingStory = PlayingControlHelper.getPlayingStory();
        // The cover URL is preferred over the icon URL, and with neither nothing is bound.
        // Offline, the downloaded image uses index 1, whereas the big cover uses index 0.
        String imageUrl = TextUtils.isEmpty(playingStory.getCoverurl())?(TextUtils.isEmpty(playingStory.getIconurl())?"":playingStory.getIconurl()):playingStory.getCoverurl();
        if (!TextUtils.isEmpty(imageUrl)) {
            if (CommonBaseUtils.isNetworkAvailable()) {
                FrescoUtils.setImageWebpUrl(this, mIvStoryIconView, imageUrl, CommonUtils.dp2px(300), CommonUtils.dp2px(300));
                mIvStoryIconView2.setImageURI(Uri.parse(imageUrl));
            } else {
                String storyId = String.valueOf(PlayingControlHelper.getPlayingStory().getStoryid());
                String path = AudioDownloadImage.getInstance().getSdcardFilePath(storyId, 1);
                mIvStoryIconView.setImageURI("file://" + path);
                mIvStoryIconView2.setImageURI("file://" + path);
            }
        }
    }

    // 动画
    private void initSmallStoryCoverAnimator() {
        // Adds listeners on every call, so callers strip the old ones first, as
        // showSmallStoryCoverWithAnimation does; otherwise each callback would run more than once.
        // Each frame sets the big cover's scale and hides its shadow if it is shown. Start shows
        // the small cover, and end swaps fully to it.
        LogUtil.d(TAG, "initSmallStoryCoverAnimator");
        mShowSmallStoryCoverAnimator.addUpdateListener(animation -> {
            float curValue = (float) animation.getAnimatedValue();
            if (mIvStoryIconView != null) {
                mIvStoryIconView.setScaleX(curValue);
                mIvStoryIconView.setScaleY(curValue);
                if (mIvStoryIconViewShadow.getVisibility() == View.VISIBLE) {
                    mIvStoryIconViewShadow.setVisibility(View.INVISIBLE);
                }
            }
        });

        mShowSmallStoryCoverAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                showSmallStoryCover();
                hideBigStoryCover();

                // The guide is chosen from the type and URLs stored before the animator started.
                // Values outside 0 to 5 show no guide.
                switch (mCustomServiceType) {
                    case 0:
                        showBanDuGuideGif(mCustomServiceImageUrl, mCustomServiceGifUrl);
                        break;
                    case 1:
                        showBanChangGuideGif(mCustomServiceImageUrl, mCustomServiceGifUrl);
                        break;
                    case 2:
                        showDaTiGuideGif(mCustomServiceImageUrl, mCustomServiceGifUrl);
                        break;
                    case 3:
                        showBanDuAndDaTiGuideGif();
                        break;
                    case 4:
                        showBanChangAndDaTiGuideGif();
                        break;
                    case 5:
                        showColumnDaTiGuideGif(mCustomServiceImageUrl, mCustomServiceGifUrl);
                        break;
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                showSmallStoryCover();
            }
        });
    }


    // 清除大封面的所有动画
    @Override
    public void clearStoryCoverWithAnimation() {
        // Hides all guide views, the award layer and the last-listen floats, and removes the
        // animator's listeners. A running animation is not cancelled, but with no listeners left
        // its remaining frames and its end change nothing.
        clearCustomServiceAnimation();
        hideAwardGif();
        hideLastListenerHereFloat();
        clearSmallStoryCoverAnimation();
    }

    private void clearSmallStoryCoverAnimation() {
        LogUtil.d(TAG, "clearSmallStoryCoverAnimation");
        if (mShowSmallStoryCoverAnimator != null) {
            mShowSmallStoryCoverAnimator.removeAllListeners();
            mShowSmallStoryCoverAnimator.removeAllUpdateListeners();
        }
    }

    /**
     * Clears the old state first, so the previous story's listeners and guides are gone, and then
     * adds fresh listeners. The URLs and the type are stored before start because onAnimationEnd
     * reads these fields.
     */
    @Override
    public void showSmallStoryCoverWithAnimation(String customServiceUrl, String customServiceGifUrl, int type) {
        LogUtil.d(TAG, "showSmallStoryCoverWithAnimation");
        if (mIvStoryIconView == null) {
            return;
        }

        clearStoryCoverWithAnimation();
        initSmallStoryCoverAnimator();
        // 初始状态
        mIvStoryIconView.setPivotX(mIvStoryIconView.getWidth() / 2);
        mIvStoryIconView.setPivotY(0);
        mCustomServiceImageUrl = customServiceUrl;
        mCustomServiceGifUrl = customServiceGifUrl;
        mCustomServiceType = type;
        mShowSmallStoryCoverAnimator.start();
    }


    /**
     * Stores no gif, so the static guide image for the type shows at once, without the shrink
     * animation.
     */
    @Override
    public void showSmallStoryCoverNoAnimation(String customServiceUrl, int type) {
        LogUtil.d(TAG, "showSmallStoryCoverNoAnimation");
        if (mIvStoryIconView == null) {
            return;
        }
        mCustomServiceImageUrl = customServiceUrl;
        mCustomServiceGifUrl = null;
        mCustomServiceType = type;
        showSmallStoryCover();
        hideBigStoryCover();
        showCustomServiceGuide(mCustomServiceImageUrl);
    }


    /**
     * A gif URL alone shows that gif, and an image URL alone shows that image. With both URLs, or
     * neither, the gif (or the built-in BanDu asset gif) plays, and after 3000 ms the runnable
     * swaps to the image URL, or to the built-in drawable if the image is empty. For example, both
     * empty gives the asset gif, then the res drawable.
     */
    @Override
    public void showBanDuGuideGif(String imageUrl, String gifUrl) {
        if (null != mIvCustomServiceGuide) {

            clearCustomServiceAnimation();
            if(TextUtils.isEmpty(imageUrl)&&!TextUtils.isEmpty(gifUrl)){
                setCustomServiceUrl(gifUrl);
            }else if(!TextUtils.isEmpty(imageUrl)&&TextUtils.isEmpty(gifUrl)){
                setCustomServiceUrl(imageUrl);
            }else{
                setCustomServiceUrl(TextUtils.isEmpty(gifUrl)?"asset:///story_player_ban_du_guide.gif":gifUrl);
                mHandler.removeCallbacks(mCustomServiceRunnable);
                mCustomServiceRunnable.defaultImageUrl = "res://com.ks.kaishustory/" + R.drawable.story_player_ban_du_guide;
                mCustomServiceRunnable.imageUrl = imageUrl;
                mHandler.postDelayed(mCustomServiceRunnable, 3000);
            }
        }
    }

    /**
     * Follows the same three cases as BanDu. For a children-song story, the default gif and the
     * fallback drawable switch to the children-song versions. The fallback is set before posting,
     * so the runnable picks it up.
     */
    @Override
    public void showBanChangGuideGif(String imageUrl, String gifUrl) {
        if (null != mIvCustomServiceGuide) {

            clearCustomServiceAnimation();
            
            if(TextUtils.isEmpty(imageUrl)&&!TextUtils.isEmpty(gifUrl)){
                setCustomServiceUrl(gifUrl);
            }else if(!TextUtils.isEmpty(imageUrl)&&TextUtils.isEmpty(gifUrl)){
                setCustomServiceUrl(imageUrl);
            }else{
                mCustomServiceRunnable.defaultImageUrl  = "res://com.ks.kaishustory/" + R.drawable.story_player_ban_chang_guide;
                StoryBean storyBean = PlayingControlHelper.getPlayingStory();
                String defalGif = "asset:///story_player_ban_chang_guide.gif";
                if (storyBean != null && storyBean.isChildrenSongVoiceType()) {
                    // 律动歌单
                    mCustomServiceRunnable.defaultImageUrl = "res://com.ks.kaishustory/" + R.drawable.story_player_childrensong;
                    defalGif = "asset:///story_player_childrensong.gif";
                }

                setCustomServiceUrl(TextUtils.isEmpty(gifUrl) ? defalGif : gifUrl);
                mHandler.removeCallbacks(mCustomServiceRunnable);
                mCustomServiceRunnable.imageUrl = imageUrl;
                mHandler.postDelayed(mCustomServiceRunnable, 3000);
            }
        }
    }

    /**
     * The same three cases as BanDu, using the DaTi asset gif and the DaTi fallback drawable.
     */
    @Override
    public void showDaTiGuideGif(String imageUrl, String gifUrl) {
        if (null != mIvCustomServiceGuide) {
            clearCustomServiceAnimation();
            
            if(TextUtils.isEmpty(imageUrl)&&!TextUtils.isEmpty(gifUrl)){
                setCustomServiceUrl(gifUrl);
            }else if(!TextUtils.isEmpty(imageUrl)&&TextUtils.isEmpty(gifUrl)){
                setCustomServiceUrl(imageUrl);
            }else{

                setCustomServiceUrl(TextUtils.isEmpty(gifUrl)?"asset:///story_player_da_ti_guide.gif":gifUrl);
                mHandler.removeCallbacks(mCustomServiceRunnable);
                mCustomServiceRunnable.defaultImageUrl = "res://com.ks.kaishustory/" + R.drawable.story_player_da_ti_guide;
                mCustomServiceRunnable.imageUrl = imageUrl;
                mHandler.postDelayed(mCustomServiceRunnable, 3000);
            }
        }
    }

    /**
     * The static form of each guide, with no gif and no delay; an empty URL uses the built-in
     * drawable. Types 3 and 4 use the two-button layout with the small DaTi image, and any other
     * value shows nothing.
     */
    public void showCustomServiceGuide(String imageUrl) {
        switch (mCustomServiceType) {
            case 0:
                setCustomServiceUrl(TextUtils.isEmpty(imageUrl) ? ("res://com.ks.kaishustory/" + R.drawable.story_player_ban_du_guide) : imageUrl);
                break;
            case 1:
                setCustomServiceUrl(TextUtils.isEmpty(imageUrl) ? ("res://com.ks.kaishustory/" + R.drawable.story_player_ban_chang_guide) : imageUrl);
                break;
            case 2:
                setCustomServiceUrl(TextUtils.isEmpty(imageUrl) ? ("res://com.ks.kaishustory/" + R.drawable.story_player_da_ti_guide) : imageUrl);
                break;
            case 3:
                showBanDuAndDaTiGuide(imageUrl);
                break;
            case 4:
                showBanChangAndDaTiGuide(imageUrl);
                break;
            case 5:
                setCustomServiceUrl(TextUtils.isEmpty(imageUrl) ? ("res://com.ks.kaishustory/" + R.drawable.story_player_column_da_ti_guide) : imageUrl);
                break;
        }
    }

    /**
     * The same three cases as BanDu, using the column DaTi asset gif and fallback drawable.
     */
    @Override
    public void showColumnDaTiGuideGif(String imageUrl, String gifUrl) {
        if (null != mIvCustomServiceGuide) {
            clearCustomServiceAnimation();
            if(TextUtils.isEmpty(imageUrl)&&!TextUtils.isEmpty(gifUrl)){
                setCustomServiceUrl(gifUrl);
            }else if(!TextUtils.isEmpty(imageUrl)&&TextUtils.isEmpty(gifUrl)){
                setCustomServiceUrl(imageUrl);
            }else{
                setCustomServiceUrl(TextUtils.isEmpty(gifUrl)?"asset:///story_player_column_da_ti_guide.gif":gifUrl);
                mHandler.removeCallbacks(mCustomServiceRunnable);
                mCustomServiceRunnable.defaultImageUrl = "res://com.ks.kaishustory/" + R.drawable.story_player_column_da_ti_guide;
                mCustomServiceRunnable.imageUrl = imageUrl;
                mHandler.postDelayed(mCustomServiceRunnable, 3000);
            }
        }
    }

    /**
     * Also makes the guide VISIBLE. Every single-guide path goes through here, and
     * hideCustomServiceGuideGif is the only place in this class that sets it back to GONE.
     */
    private void setCustomServiceUrl(String finalImgUrl) {
        if (null != mIvCustomServiceGuide) {
            mIvCustomServiceGuide.setVisibility(View.VISIBLE);
            FrescoUtils.bindFresco(mIvCustomServiceGuide, finalImgUrl);
        }
    }

    private void setSmallDaTiUrl(String finalImgUrl) {
        if (null != mIvSmallDaTiGuide) {
            FrescoUtils.bindFresco(mIvSmallDaTiGuide, finalImgUrl);
        }
    }

    /**
     * Carries parameters for runnables that are posted more than once. Callers set the fields just
     * before posting and remove any pending copy first, so only the latest values run; each
     * subclass reads only some of the fields.
     */
    private abstract class ImageRunnable implements Runnable{
        String imageUrl;
        String defaultImageUrl;
        boolean isAutoSeekTo;
        long inProgress;
        int imageIndex;
    }

    @Override
    public void showCustomServiceGuideGif() {
        showCustomServiceGuide(mCustomServiceImageUrl);
    }

    /**
     * Also cancels the pending gif-to-image swap, so a late swap cannot make the guide visible
     * again after it was hidden.
     */
    @Override
    public void hideCustomServiceGuideGif() {
        LogUtil.d(TAG, "hideCustomServiceGuideGif");
        if (null != mIvCustomServiceGuide) {
            if(null!=mCustomServiceRunnable){
                mHandler.removeCallbacks(mCustomServiceRunnable);
            }
            mIvCustomServiceGuide.setVisibility(View.GONE);
        }
    }


    /**
     * Shows the BanDu and DaTi buttons with the small DaTi gif. After 3000 ms the runnable swaps
     * in its image URL, or the built-in small DaTi drawable when that is empty.
     */
    @Override
    public void showBanDuAndDaTiGuideGif() {
        if (null != mViewCustomServiceTwoGuide) {

            clearCustomServiceAnimation();
            mViewCustomServiceTwoGuide.setVisibility(View.VISIBLE);
            mViewBanDu.setVisibility(View.VISIBLE);
            mViewBanChang.setVisibility(View.GONE);
            mViewDaTi.setVisibility(View.VISIBLE);

            FrescoUtils.bindFresco(mIvSmallDaTiGuide, "asset:///story_player_da_ti_small_guide.gif");
            mHandler.removeCallbacks(mDaTiSmallRunnable);
            mHandler.postDelayed(mDaTiSmallRunnable, 3000);
        }
    }

    /**
     * The static form: the same two buttons, with the small DaTi image taken from the URL or, when
     * the URL is empty, the built-in drawable.
     */
    public void showBanDuAndDaTiGuide(String imageUrl) {
        if (null != mViewCustomServiceTwoGuide) {
            mViewCustomServiceTwoGuide.setVisibility(View.VISIBLE);
            mViewBanDu.setVisibility(View.VISIBLE);
            mViewBanChang.setVisibility(View.GONE);
            mViewDaTi.setVisibility(View.VISIBLE);
            setSmallDaTiUrl(TextUtils.isEmpty(imageUrl) ? ("res://com.ks.kaishustory/" + R.drawable.story_player_da_ti_small_guide) : imageUrl);
        }
    }

    @Override
    public void hideBanDuAndDaTiGuideGif() {
        if (null != mViewCustomServiceTwoGuide) {
            if(null!=mDaTiSmallRunnable){
                mHandler.removeCallbacks(mDaTiSmallRunnable);
            }
            mViewCustomServiceTwoGuide.setVisibility(View.GONE);
        }
    }


    @Override
    public void showBanChangAndDaTiGuideGif() {
        if (null != mViewCustomServiceTwoGuide) {
            clearCustomServiceAnimation();
            mViewCustomServiceTwoGuide.setVisibility(View.VISIBLE);
            mViewBanDu.setVisibility(View.GONE);
            mViewBanChang.setVisibility(View.VISIBLE);
            mViewDaTi.setVisibility(View.VISIBLE);

            FrescoUtils.bindFresco(mIvSmallDaTiGuide, "asset:///story_player_da_ti_small_guide.gif");
            mHandler.removeCallbacks(mDaTiSmallRunnable);
            mHandler.postDelayed(mDaTiSmallRunnable, 3000);

        }
    }

    public void showBanChangAndDaTiGuide(String imageUrl) {
        if (null != mViewCustomServiceTwoGuide) {
            clearCustomServiceAnimation();
            mViewCustomServiceTwoGuide.setVisibility(View.VISIBLE);
            mViewBanDu.setVisibility(View.GONE);
            mViewBanChang.setVisibility(View.VISIBLE);
            mViewDaTi.setVisibility(View.VISIBLE);
            setSmallDaTiUrl(TextUtils.isEmpty(imageUrl) ? ("res://com.ks.kaishustory/" + R.drawable.story_player_da_ti_small_guide) : imageUrl);
        }
    }

    @Override
    public void hideBanChangAndDaTiGuideGif() {
        // Both two-button forms share one container, so hiding either of them hides both and
        // cancels the small DaTi swap.
        hideBanDuAndDaTiGuideGif();
    }

    /**
     * Hides the single guide and the two-button container and cancels their pending swaps. Every
     * guide show method calls this first, so only one guide is visible at a time.
     */
    private void clearCustomServiceAnimation() {
        LogUtil.d(TAG, "clearCustomServiceAnimation");
        hideCustomServiceGuideGif();
        hideBanDuAndDaTiGuideGif();
        hideBanChangAndDaTiGuideGif();
    }

    /**
     * The fallback drawable is used only when no image URL was set.
     */
    private final ImageRunnable mCustomServiceRunnable = new ImageRunnable()  {
        @Override
        public void run() {
            String displayUrl = defaultImageUrl;

            if (!TextUtils.isEmpty(imageUrl)) {
                displayUrl = imageUrl;
            }

            setCustomServiceUrl(displayUrl);
        }
    };

    /**
     * Falls back to the built-in small DaTi drawable unless an image URL was set on this runnable.
     */
    private final ImageRunnable mDaTiSmallRunnable = new ImageRunnable(){
        @Override
        public void run() {
            String displayUrl = "res://com.ks.kaishustory/" + R.drawable.story_player_da_ti_small_guide;
            if (!TextUtils.isEmpty(imageUrl)) {
                displayUrl = imageUrl;
            }
            setSmallDaTiUrl(displayUrl);
        }
    };

    private final Runnable mTvAwardRunnable = () -> hideAwardTip();
    /**
     * The number image is looked up by name; index 7, for example, resolves drawable
     * "story_player_award_7". showAwardGif keeps the index between 1 and 10. The tip is then
     * hidden again 3000 ms later.
     */
    private final ImageRunnable mIvAwardRunnable = new ImageRunnable() {
        @Override
        public void run() {
            mTvAward.setVisibility(View.VISIBLE);
            mIvAward.setVisibility(View.VISIBLE);
            mIvAward.setImageResource(ResourceUtil.getDrawableId(getContext(), "story_player_award_" + imageIndex));
            mHandler.removeCallbacks(mTvAwardRunnable);
            mHandler.postDelayed(mTvAwardRunnable, 3000);
        }
    };

    /**
     * Cancels both the pending show and the pending hide, so a stale tip cannot reappear after the
     * layer is hidden.
     */
    private void hideAwardTip() {
        if (mTvAward != null) {
            mHandler.removeCallbacks(mTvAwardRunnable);
            mHandler.removeCallbacks(mIvAwardRunnable);
            mTvAward.setVisibility(View.INVISIBLE);
            mIvAward.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The number and tip appear 3000 ms after the gif starts, replacing any show still pending.
     */
    private void showAwardTip(int index) {
        mHandler.removeCallbacks(mIvAwardRunnable);
        mIvAwardRunnable.imageIndex = index;
        mHandler.postDelayed(mIvAwardRunnable, 3000);
    }

    private final Runnable mRlAwardRunnable = () -> hideAwardGif();

    @Override
    public void hideAwardGif() {
        if (null != mRlAward) {
            mRlAward.setVisibility(View.INVISIBLE);
            mHandler.removeCallbacks(mRlAwardRunnable);
            hideAwardTip();
        }
    }


    /**
     * Skipped when the invite popup was already shown for this story, or for a count of 0 or less.
     * The gif shows at once, the number and tip at 3 s, the tip hides at 6 s and the whole layer
     * at 10 s. A count above 10 shows the 10 image, so 15 becomes 10. The story is then marked,
     * and both invite flows check that mark.
     */
    @Override
    public void showAwardGif(int count) {
        StoryBean playingStory = PlayingControlHelper.getPlayingStory();
        TreatToListenManager treatToListenManager = TreatToListenManager.getInstance();
        if (null != treatToListenManager && null != playingStory) {
            boolean has = treatToListenManager.getOneStroyTreatToListenHasShow(playingStory.getStoryid());
            if (has) {
                return;
            }
        }

        if (null != mRlAward && count > 0) {
            mRlAward.setVisibility(View.VISIBLE);
            hideAwardTip();
            FrescoUtils.bindGifFromAsset(mIvAwardGif, "story_player_award");
            mHandler.removeCallbacks(mRlAwardRunnable);
            mHandler.postDelayed(mRlAwardRunnable, 10000);
            showAwardTip(count > 10 ? 10 : count);
            if (null != playingStory) {
                treatToListenManager.setOneStroyAwardHasShow(playingStory.getStoryid(), true);
            }
        }
    }


    /**
     * Shows the second float with the values set by showLastListenerHereFloat2. The seek flag
     * shows only in the manual case, since an auto-resume needs no tap. The shared hide runnable,
     * which hides both floats, runs 5000 ms later.
     */
    private final ImageRunnable mViewLastListenHere2ShowRunnable = new ImageRunnable() {
        @Override
        public void run() {
            mViewToSeekFlag2.setVisibility(isAutoSeekTo ? View.GONE : View.VISIBLE);
            mTvLastListenHere2.setText(isAutoSeekTo ? "已自动续播 " + CommonBaseUtils.timeExchange(inProgress) : "上次听到 " + CommonBaseUtils.timeExchange(inProgress));
            mViewLastListenHere2.setVisibility(View.VISIBLE);
            mViewLastListenHere2.setBackgroundResource(R.drawable.playing_last_listen_here_bg);
            mHandler.removeCallbacks(mViewLastListenHereHideRunnable);
            mHandler.postDelayed(mViewLastListenHereHideRunnable, 5000);
        }
    };

    private final Runnable mViewLastListenHereHideRunnable = () -> hideLastListenerHereFloat();

    /**
     * Auto-resume happens only on a first entry while the player is paused or playing: it seeks
     * asynchronously and hides the seek flag. Otherwise the float offers a tap, handled by
     * handleSeekBarToHere, and records a history-shown event. The float hides after 5000 ms.
     * Clearing bFirstEnter makes the auto-resume run once per entry. For example, 95000 on a first
     * entry while paused seeks to 95 s.
     */
    @Override
    public void showLastListenerHereFloat(long inProgress) {
        if (mViewLastListenHere == null) {
            return;
        }

        boolean isAutoSeekTo = false;
        String bodyDesc = null;
        if (bFirstEnter && (PlaybackStateCompat.STATE_PAUSED == MusicServiceUtil.getCurrentPlayState() || PlaybackStateCompat.STATE_PLAYING == MusicServiceUtil.getCurrentPlayState())) {
            LogUtil.d(TAG, "已自动续播 showLastListenerHereFloat" + inProgress);
            MusicServiceUtil.seekToInMsAsync(inProgress);
            bodyDesc = "已自动续播 " + CommonBaseUtils.timeExchange(inProgress);
            isAutoSeekTo = true;
            mTvLastListenHere.setText(String.format("已自动续播 %s", CommonBaseUtils.timeExchange(inProgress)));
        } else {
            LogUtil.d(TAG, "上次听到这里 showLastListenerHereFloat" + inProgress);
            AnalysisBehaviorPointRecoder.player_play_history_show();
            bodyDesc = "上次听到 " + CommonBaseUtils.timeExchange(inProgress);
        }
        mViewToSeekFlag.setVisibility(isAutoSeekTo ? View.GONE : View.VISIBLE);
        mTvLastListenHere.setText(bodyDesc);
        mViewLastListenHere.setVisibility(View.VISIBLE);
        mViewLastListenHere.setBackgroundResource(R.drawable.playing_last_listen_here_bg);
        mHandler.removeCallbacks(mViewLastListenHereHideRunnable);
        mHandler.postDelayed(mViewLastListenHereHideRunnable, 5000);
        bFirstEnter = false;
    }

    /**
     * The auto-resume here depends only on bFirstEnter, not on the play state. The seek starts at
     * once, but the float appears 1000 ms later.
     */
    @Override
    public void showLastListenerHereFloat2(long inProgress) {
        if (bFirstEnter) {
            LogUtil.d(TAG, "已自动续播 showLastListenerHereFloat2" + inProgress);
            MusicServiceUtil.seekToInMsAsync(inProgress);
            mViewLastListenHere2ShowRunnable.isAutoSeekTo = true;
        } else {
            LogUtil.d("上次听到这里 showLastListenerHereFloat2" + inProgress);
            AnalysisBehaviorPointRecoder.player_play_history_show();
            mViewLastListenHere2ShowRunnable.isAutoSeekTo = false;
        }

        mViewLastListenHere2ShowRunnable.inProgress = inProgress;
        mHandler.removeCallbacks(mViewLastListenHere2ShowRunnable);
        mHandler.postDelayed(mViewLastListenHere2ShowRunnable, 1000);
        bFirstEnter = false;
    }


    /**
     * Resets both floats' text and tags and cancels any pending show or hide.
     * clearStoryCoverWithAnimation calls it on every story change.
     */
    @Override
    public void hideLastListenerHereFloat() {
        LogUtil.d(TAG, "hideLastListenerHereFloat");
        if (null != mViewLastListenHere) {
            mViewLastListenHere.setVisibility(View.INVISIBLE);
            mViewLastListenHere.setTag(null);
            mTvLastListenHere.setText("");
            mViewLastListenHere2.setVisibility(View.INVISIBLE);
            mViewLastListenHere2.setTag(null);
            mTvLastListenHere2.setText("");
            mHandler.removeCallbacks(mViewLastListenHere2ShowRunnable);
            mHandler.removeCallbacks(mViewLastListenHereHideRunnable);
        }
    }

    @Override
    public void onPlayOver() {
        LogUtil.d(TAG_AUDIO_SERVICE_CALLBACK, "onPlayOver");
    }

    @Override
    public void onCompletion(String url, int voiceId, String extInfo) {
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void onError(String url, int voiceId, String errorInfo) {
    }


    /**
     * Created by the thread that constructs the activity, which is the main thread, so every
     * runnable posted here updates views on the UI thread.
     */
    private final Handler mHandler = new Handler();

    /**
     * Mode 1 shows the time left in the current story as (duration − position) ÷ 1000 seconds; for
     * example, 300000 and 120000 ms give 180 s. When timeExchangeV2 fills both slots with 0, the
     * text is cleared and the normal icon shown. Mode 0 clears the text. Any other mode only shows
     * the pressed icon and leaves the text to onTimeTick.
     */
    private void refreshCloseTimeState() {
        if (MusicServiceUtil.getCurrentCloseMode() == 1 && mTvCloseTime != null) {
            long[] playProgress = MusicServiceUtil.getPlayProgress();
            Integer[] time = new Integer[2];
            String timeLeft = CommonBaseUtils.timeExchangeV2((playProgress[1] - playProgress[0]) / 1000, time);
            if (time[0] == 0 && time[1] == 0) {
                mTvCloseTime.setText("");
                FrescoUtils.bindFrescoFromResource(mIvSetCloseTime, R.drawable.story_player_timing);
            } else {
                mTvCloseTime.setText(timeLeft);
                FrescoUtils.bindFrescoFromResource(mIvSetCloseTime, R.drawable.story_player_timing_pressed);
            }
        } else if (MusicServiceUtil.getCurrentCloseMode() == 0) {
            mTvCloseTime.setText("");
            FrescoUtils.bindFrescoFromResource(mIvSetCloseTime, R.drawable.story_player_timing);
        } else {
            FrescoUtils.bindFrescoFromResource(mIvSetCloseTime, R.drawable.story_player_timing_pressed);
        }
    }

    /**
     * Runs one second after refreshCloseTime sees slots 0 and 1 in mode 1. It pauses only if the
     * mode is still 1, then resets the timer mode to 0 and restores the idle icon.
     */
    private final Runnable mTvCloseTimeRunnable = () -> {
        if (MusicServiceUtil.getCurrentCloseMode() == 1) {
            MusicServiceUtil.pausePlay(context);
        }
        MusicServiceUtil.setCountdownTimer(0);
        mTvCloseTime.setText("");
        FrescoUtils.bindFrescoFromResource(mIvSetCloseTime, R.drawable.story_player_timing);
    };

    /**
     * Runs on every progress tick in mode 1 and ignores other modes. When timeExchangeV3 fills
     * both slots with 0, it pauses and resets the mode at once. When they are 0 and 1, it shows
     * the text and posts the one-second pause runnable, removing any earlier copy so ticks do not
     * stack it. Otherwise it only updates the text.
     */
    private void refreshCloseTime(long mCurrentStoryDuration, long currentPlayerProgress) {
        if (MusicServiceUtil.getCurrentCloseMode() == 1 && mTvCloseTime != null) {
            Integer[] time = new Integer[2];
            String timeLeft = CommonBaseUtils.timeExchangeV3(mCurrentStoryDuration, currentPlayerProgress, time);
            if (time[0] == 0 && time[1] == 0) {
                if (MusicServiceUtil.getCurrentCloseMode() == 1) {
                    MusicServiceUtil.pausePlay(context);
                }
                MusicServiceUtil.setCountdownTimer(0);
                mTvCloseTime.setText("");
                FrescoUtils.bindFrescoFromResource(mIvSetCloseTime, R.drawable.story_player_timing);
            } else if (time[0] == 0 && time[1] == 1) {
                mTvCloseTime.setText(timeLeft);
                FrescoUtils.bindFrescoFromResource(mIvSetCloseTime, R.drawable.story_player_timing_pressed);
                mHandler.removeCallbacks(mTvCloseTimeRunnable);
                mHandler.postDelayed(mTvCloseTimeRunnable, 1000);
            } else {
                mTvCloseTime.setText(timeLeft);
                FrescoUtils.bindFrescoFromResource(mIvSetCloseTime, R.drawable.story_player_timing_pressed);
            }
        }
    }

    /**
     * The position and the duration are in ms. Each tick drives the seek bar and the mode 1 timer.
     */
    @Override
    public void onProgress(String url, int voiceId, long position, long duration) {
        updatePlayerSeekBarData(position, duration);
        refreshCloseTime(duration, position);
        mStoryPlayerPresenter.needSeekToLastListenStoryProgress();
    }

    /**
     * The base class handles its own views first. With no playing story nothing here reacts, and
     * each matched id returns after its action, so at most one branch runs per click.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);

        StoryBean playingStory = PlayingControlHelper.getPlayingStory();

        if (playingStory == null) {
            return;
        }

        int id = v.getId();

        if (id == R.id.iv_vip_close) {
            mStoryPlayerPresenter.closeVipTip();
            return;
        }
        if (id == R.id.tv_show_vip) {
            mStoryPlayerPresenter.gotoOpenMemberUI();
            return;
        }


        if (id == R.id.view_custom_service_guide) {
            mStoryPlayerPresenter.showCustomServiceUI();
            return;
        }

        if (id == R.id.view_ban_du) {
            mStoryPlayerPresenter.showBanDuUI();
            return;
        }
        if (id == R.id.view_ban_chang) {
            mStoryPlayerPresenter.showBanChangUI();
            return;
        }
        if (id == R.id.view_da_ti) {
            mStoryPlayerPresenter.showDaTiUI();
            return;
        }

        if (id == R.id.view_ducument_image) {
            mStoryPlayerPresenter.showDocumentActivity();
            return;
        }
        if (id == R.id.view_column) {
            mStoryPlayerPresenter.showColumnUI();
            return;
        }

        if (id == R.id.view_share) {
            // 评论区的弹出分享
            popShareSheet();
            return;
        }
        // The advert footer image gets this activity as its click listener in getAdvertView.
        if (id == R.id.playing_ad_image) {
            // 跳转广告
            mStoryPlayerPresenter.advertJump();
            return;
        }
        // Both last-listen floats hand the seek to the presenter.
        if (id == R.id.view_lastlisten_here || id == R.id.view_lastlisten_here_2) {
            mStoryPlayerPresenter.handleSeekBarToHere();
            return;
        }


        if (id == R.id.view_friends) {
            mStoryPlayerPresenter.inviteFriends();
            return;
        }


        // Both the list icon and the inner-album tip open the play list, and opening it marks the
        // tip as dismissed.
        if (id == R.id.play_mid_to_list_iv || id == R.id.tv_switch_album_tip) {
            AnalysisBehaviorPointRecoder.player_play_list_icon();
            showPlayListDialog();
            return;
        }

        // The download task reports to the inherited listener. If the download manager already
        // lists the story as waiting, the waiting state is shown at once.
        if (id == R.id.view_download) {
            AnalysisBehaviorPointRecoder.player_download(mStoryPlayerPresenter.getAdvertId(), "", PlayingControlHelper.getPlayingStory());
            KaishuDownUtils.addDownloadTask(getContext(), myFileDownloadListener);
            if (AliyunKsDownManager.getInstance().isWaitingRRR(playingStory.getIdTypeKey())) {
                updateWait(null);
            }
            return;
        }

        // Clears every pending Handler post, the cover guides, the award, the floats and the
        // advert before switching, so timed views from the old story cannot fire on the new one.
        // Next also tells the React Native side and H5 that the story changed; previous sends
        // neither.
        if (id == R.id.play_next) {
            removeHandlerCallback();
            mStoryPlayerPresenter.handlePlayNext();
            CommonEventEmitter.sendEvent("storyChangeEvent",new WritableNativeMap());
            BusProvider.getInstance().post(new NotifyH5Event("onStoryChangeEvent"));
            return;
        }

        if (id == R.id.play_pre) {
            removeHandlerCallback();
            mStoryPlayerPresenter.handlePlayPrevious();
            return;
        }

        // 播放暂停
        if (id == R.id.play_control) {
            mStoryPlayerPresenter.handlePlayOrPause();
            return;
        }
        if (id == R.id.iv_play_mode_status) {
            playerSwitchMode();
            return;
        }


        // 倒计时
        if (id == R.id.sdv_set_close_time) {
            // The first tap only explains the sleep timer and stores that the explanation was
            // seen. From the second tap on, the selector dialog opens and the tap is recorded.
            Boolean b = (Boolean) SPUtils.get("CloseModeWhenStoryOver", false);
            if (b) {
                popSleepCloseTime();
                if (null != playingStory) {
                    AnalysisBehaviorPointRecoder.player_time_off(mStoryPlayerPresenter.getAdvertId(), "", PlayingControlHelper.getPlayingStory());
                }
            } else {
                SPUtils.put("CloseModeWhenStoryOver", true);
                showCloseModeWhenStoryOverDialog();
            }
            return;
        }
        if (id == R.id.playing_comment_view) {
            if (playingStory == null) {
                return;
            }
            // Comment entry needs network and is ignored offline without any message.
            if (!CommonBaseUtils.isNetworkAvailable()) {
                return;
            }
            AnalysisBehaviorPointRecoder.player_comment_icon(mStoryPlayerPresenter.getAdvertId(), "", PlayingControlHelper.getPlayingStory());
            StoryOrSpecialCommentListActivity.showStoryCommentsWithComment(this, playingStory);
            return;
        }
        if (id == R.id.input_comment_bottom_bar) {
            if (!CommonBaseUtils.isNetworkAvailable()) {
                return;
            }
            if (playingStory == null) {
                return;
            }
            AnalysisBehaviorPointRecoder.player_comment_text_icon(mStoryPlayerPresenter.getAdvertId(), "", PlayingControlHelper.getPlayingStory());
            StoryOrSpecialCommentListActivity.showStoryCommentsWithComment(this, playingStory);
            return;
        }

        if (id == R.id.open_vip_tip_view_bottom_bar) {
            AnalysisBehaviorPointRecoder.player_button_click("yuan8", PlayingControlHelper.getPlayingStory());

            // hasCardPage from preBuyMemberInfo selects the pre-buy flow; otherwise the member
            // page opens with the source "player".
            if(!mHasCardPage){
                KsRouterHelper.openMember("player");
            }else{
                // 预购会员
                mStoryPlayerPresenter.toPrePackMemberBuy();
            }
            return;
        }


        if (id == R.id.ll_more_comment) {
            if (!CommonBaseUtils.isNetworkAvailable()) {
                return;
            }
            showCommentList();
            return;
        }
        if (id == R.id.rl_story_player_album_info) {
            mStoryPlayerPresenter.handleAlbumJump();
            return;
        }

    }

    private void popShareSheet() {
        mStoryPlayerPresenter.doShare();
    }

    private void showCommentList() {
        StoryBean playingStory = PlayingControlHelper.getPlayingStory();
        if (playingStory == null) {
            return;
        }
        StoryOrSpecialCommentListActivity.showStoryComments(this, playingStory);
    }

    /**
     * Results without data are dropped. Results from the comment list are not passed to the share
     * SDK; all others are, so share callbacks can complete.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        if (requestCode != CODE_REQUEST_TO_COMMENT_LIST) {
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * A dialog that is still showing is reused. Dismissing it clears the field, so the next call
     * builds a new one. The click listeners are bound again on every call.
     */
    private void showCloseModeWhenStoryOverDialog() {
        ViewHolder holder = new ViewHolder(R.layout.story_player_switch_mode_tip_layout);
        if (mSwitchModeCloseTipDialog == null || !mSwitchModeCloseTipDialog.isShowing()) {
            mSwitchModeCloseTipDialog = DialogPlus.newDialog(this)
                    .setContentHolder(holder)
                    .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                    .setContentHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                    .setMargin(0, 0, 0, 0)
                    .setContentBackgroundResource(R.color.transparent)
                    .setGravity(Gravity.BOTTOM)
                    .setOnDismissListener(dialog -> mSwitchModeCloseTipDialog = null)
                    .setOnCancelListener(null)
                    .setOnClickListener(null)
                    .setExpanded(false)
                    .setCancelable(true)
                    .create();
        }
        // The views are looked up on whichever dialog the field now holds, and the listeners are
        // bound again on each call.
        TextView tvUpdateRemind = (TextView) mSwitchModeCloseTipDialog.findViewById(R.id.tv_updata_remind);
        ImageView ivClose = (ImageView) mSwitchModeCloseTipDialog.findViewById(R.id.iv_back);
        ivClose.setOnClickListener(v -> {
            if (mSwitchModeCloseTipDialog != null) {
                mSwitchModeCloseTipDialog.dismiss();
            }
        });
        tvUpdateRemind.setOnClickListener(v -> {
            if (mSwitchModeCloseTipDialog != null) {
                mSwitchModeCloseTipDialog.dismiss();
            }
        });
        if (mSwitchModeCloseTipDialog != null && !mSwitchModeCloseTipDialog.isShowing()) {
            mSwitchModeCloseTipDialog.show();
        }
    }

    /**
     * MMWK voice types and voice types 2 and 3 get the weike layout; everything else gets the
     * standard one. A new dialog is built on every call with this activity as its click listener,
     * and dismissing it refreshes the close-time icon and text.
     */
    private void popSleepCloseTime() {
        AnalysisBehaviorPointRecoder.timeoffShow();
        StoryBean playingStory = PlayingControlHelper.getPlayingStory();
        ViewHolder holder = null;
        if (playingStory != null && playingStory.isMMWKVoiceType()) {

            holder = new ViewHolder(R.layout.dialog_close_time_select_weike);
        } else if (playingStory != null && playingStory.getVoicetype() == 2) {
            holder = new ViewHolder(R.layout.dialog_close_time_select_weike);
        } else if (playingStory != null && playingStory.getVoicetype() == 3) {
            holder = new ViewHolder(R.layout.dialog_close_time_select_weike);
        } else {
            holder = new ViewHolder(R.layout.dialog_close_time_select);
        }

        mCloseModeDialog = DialogPlus.newDialog(getContext())
                .setContentHolder(holder)
                .setGravity(Gravity.BOTTOM)
                .setOnDismissListener(dialog -> {
                    refreshCloseTimeState();
                })
                .setOnCancelListener(null)
                .setOnClickListener(this)
                .setExpanded(false)
                .setCancelable(true)
                .create();

        SimpleDraweeView iv_default = (SimpleDraweeView) mCloseModeDialog.findViewById(R.id.iv_no_open);
        SimpleDraweeView iv_this_story = (SimpleDraweeView) mCloseModeDialog.findViewById(R.id.iv_play_over_now);
        SimpleDraweeView iv_when_15_min = (SimpleDraweeView) mCloseModeDialog.findViewById(R.id.iv_15);
        SimpleDraweeView iv_when_30_min = (SimpleDraweeView) mCloseModeDialog.findViewById(R.id.iv_30);
        SimpleDraweeView iv_when_60_min = (SimpleDraweeView) mCloseModeDialog.findViewById(R.id.iv_60);
        SimpleDraweeView iv_when_90_min = (SimpleDraweeView) mCloseModeDialog.findViewById(R.id.iv_90);

        TextView tv_shi_name = (TextView) mCloseModeDialog.findViewById(R.id.tv_shi_name);
        TextView tv_default = (TextView) mCloseModeDialog.findViewById(R.id.tv_no_open);
        TextView tv_this_story = (TextView) mCloseModeDialog.findViewById(R.id.tv_play_over_now);
        TextView tv_when_15_min = (TextView) mCloseModeDialog.findViewById(R.id.tv_15);
        TextView tv_when_30_min = (TextView) mCloseModeDialog.findViewById(R.id.tv_30);
        TextView tv_when_60_min = (TextView) mCloseModeDialog.findViewById(R.id.tv_60);
        TextView tv_when_90_min = (TextView) mCloseModeDialog.findViewById(R.id.tv_90);

        // The current close mode selects the highlighted row: 0 is no-open, 1 is after this story,
        // and 2 to 5 are the 15, 30, 60 and 90 minute rows. Any other value highlights none. Each
        // row's icon and its text's selected state are set together.
        switch (MusicServiceUtil.getCurrentCloseMode()) {
            case 0:
                FrescoUtils.bindFrescoFromResource(iv_default, R.drawable.story_player_timing_choose);
                FrescoUtils.bindFrescoFromResource(iv_this_story, R.drawable.close_time_default);
                FrescoUtils.bindFrescoFromResource(iv_when_15_min, R.drawable.close_time_default);
                FrescoUtils.bindFrescoFromResource(iv_when_30_min, R.drawable.close_time_default);
                FrescoUtils.bindFrescoFromResource(iv_when_60_min, R.drawable.close_time_default);
                FrescoUtils.bindFrescoFromResource(iv_when_90_min, R.drawable.close_time_default);

                tv_default.setSelected(true);
                tv_this_story.setSelected(false);
                tv_when_15_min.setSelected(false);
                tv_when_30_min.setSelected(false);
                tv_when_60_min.setSelected(false);
                tv_when_90_min.setSelected(false);

                break;
            case 1:
                FrescoUtils.bindFrescoFromResource(iv_default, R.drawable.close_time_default);
                FrescoUtils.bindFrescoFromResource(iv_this_story, R.drawable.story_player_timing_choose);
                FrescoUtils.bindFrescoFromResource(iv_when_15_min, R.drawable.close_time_default);
                FrescoUtils.bindFrescoFromResource(iv_when_30_min, R.drawable.close_time_default);
                FrescoUtils.bindFrescoFromResource(iv_when_60_min, R.drawable.close_time_default);
                FrescoUtils.bindFrescoFromResource(iv_when_90_min, R.drawable.close_time_default);

                tv_default.setSelected(false);
                tv_this_story.setSelected(true);
                tv_when_15_min.setSelected(false);
                tv_when_30_min.setSelected(false);
                tv_when_60_min.setSelected(false);
                tv_when_90_min.setSelected(false);
                break;

            case 2:
                FrescoUtils.bindFrescoFromResource(iv_default, R.drawable.close_time_default);
                FrescoUtils.bindFrescoFromResource(iv_this_story, R.drawable.close_time_default);
                FrescoUtils.bindFrescoFromResource(iv_when_15_min, R.drawable.story_player_timing_choose);
                FrescoUtils.bindFrescoFromResource(iv_when_30_min, R.drawable.close_time_default);
                FrescoUtils.bindFrescoFromResource(iv_when_60_min, R.drawable.close_time_default);
                FrescoUtils.bindFrescoFromResource(iv_when_90_min, R.drawable.close_time_default);

                tv_default.setSelected(false);
                tv_this_story.setSelected(false);
                tv_when_15_min.setSelected(true);
                tv_when_30_min.setSelected(false);
                tv_when_60_min.setSelected(false);
                tv_when_90_min.setSelected(false);
                break;
            case 3:
                FrescoUtils.bindFrescoFromResource(iv_default, R.drawable.close_time_default);
                FrescoUtils.bindFrescoFromResource(iv_this_story, R.drawable.close_time_default);
                FrescoUtils.bindFrescoFromResource(iv_when_15_min, R.drawable.close_time_default);
                FrescoUtils.bindFrescoFromResource(iv_when_30_min, R.drawable.story_player_timing_choose);
                FrescoUtils.bindFrescoFromResource(iv_when_60_min, R.drawable.close_time_default);
                FrescoUtils.bindFrescoFromResource(iv_when_90_min, R.drawable.close_time_default);

                tv_default.setSelected(false);
                tv_this_story.setSelected(false);
                tv_when_15_min.setSelected(false);
                tv_when_30_min.setSelected(true);
                tv_when_60_min.setSelected(false);
                tv_when_90_min.setSelected(false);
                break;
            case 4:
                FrescoUtils.bindFrescoFromResource(iv_default, R.drawable.close_time_default);
                FrescoUtils.bindFrescoFromResource(iv_this_story, R.drawable.close_time_default);
                FrescoUtils.bindFrescoFromResource(iv_when_15_min, R.drawable.close_time_default);
                FrescoUtils.bindFrescoFromResource(iv_when_30_min, R.drawable.close_time_default);
                FrescoUtils.bindFrescoFromResource(iv_when_60_min, R.drawable.story_player_timing_choose);
                FrescoUtils.bindFrescoFromResource(iv_when_90_min, R.drawable.close_time_default);

                tv_default.setSelected(false);
                tv_this_story.setSelected(false);
                tv_when_15_min.setSelected(false);
                tv_when_30_min.setSelected(false);
                tv_when_60_min.setSelected(true);
                tv_when_90_min.setSelected(false);
                break;
            case 5:
                FrescoUtils.bindFrescoFromResource(iv_default, R.drawable.close_time_default);
                FrescoUtils.bindFrescoFromResource(iv_this_story, R.drawable.close_time_default);
                FrescoUtils.bindFrescoFromResource(iv_when_15_min, R.drawable.close_time_default);
                FrescoUtils.bindFrescoFromResource(iv_when_30_min, R.drawable.close_time_default);
                FrescoUtils.bindFrescoFromResource(iv_when_60_min, R.drawable.close_time_default);
                FrescoUtils.bindFrescoFromResource(iv_when_90_min, R.drawable.story_player_timing_choose);

                tv_default.setSelected(false);
                tv_this_story.setSelected(false);
                tv_when_15_min.setSelected(false);
                tv_when_30_min.setSelected(false);
                tv_when_60_min.setSelected(false);
                tv_when_90_min.setSelected(true);
                break;
            default:
                FrescoUtils.bindFrescoFromResource(iv_default, R.drawable.close_time_default);
                FrescoUtils.bindFrescoFromResource(iv_this_story, R.drawable.close_time_default);
                FrescoUtils.bindFrescoFromResource(iv_when_15_min, R.drawable.close_time_default);
                FrescoUtils.bindFrescoFromResource(iv_when_30_min, R.drawable.close_time_default);
                FrescoUtils.bindFrescoFromResource(iv_when_60_min, R.drawable.close_time_default);
                FrescoUtils.bindFrescoFromResource(iv_when_90_min, R.drawable.close_time_default);

                tv_default.setSelected(false);
                tv_this_story.setSelected(false);
                tv_when_15_min.setSelected(false);
                tv_when_30_min.setSelected(false);
                tv_when_60_min.setSelected(false);
                tv_when_90_min.setSelected(false);
                break;
        }

        // The dialog is built and highlighted even for an empty play list, but then only a toast
        // is shown and the dialog never opens.
        int size = 0;
        if (PlayingControlHelper.getPlayingList() != null) {
            size = PlayingControlHelper.getPlayingList().size();
        }
        if (size == 0) {
            ToastUtil.showMessage("故事为空异常");
            return;
        }
        mCloseModeDialog.show();
    }

    /**
     * Sends the story name with the chosen option's label. A story without a name sends nothing.
     */
    private void analysisRecorde(String type) {
        JSONObject params = null;
        StoryBean playingStory = PlayingControlHelper.getPlayingStory();
        if (playingStory != null && !TextUtils.isEmpty(playingStory.getStoryname())) {
            params = new JSONObject();
            params.put("poem", playingStory.getStoryname());
            params.put("poemContent", type);
            AnalysisBehaviorPointRecoder.player_set_bedtime_poem(params.toString());
        }
    }

    /**
     * Milliseconds are truncated to whole seconds, so 90500 becomes 90, and then formatted. The
     * pressed icon is rebound on every tick.
     */
    @Override
    public void onTimeTick(long millisUntilFinished) {
        if (mTvCloseTime != null) {

            Integer seconds = Long.valueOf(millisUntilFinished / 1000).intValue();
            Integer[] tmp = new Integer[2];
            String s = CommonBaseUtils.timeExchangeV2(seconds, tmp);

            mTvCloseTime.setText(s);
            FrescoUtils.bindFrescoFromResource(mIvSetCloseTime, R.drawable.story_player_timing_pressed);
        }
    }

    /**
     * Resets the timer mode to 0, clears the countdown text and restores the idle icon.
     */
    @Override
    public void onTimeFinish() {
        MusicServiceUtil.setCountdownTimer(0);
        mTvCloseTime.setText("");
        FrescoUtils.bindFrescoFromResource(mIvSetCloseTime, R.drawable.story_player_timing);
    }


    /**
     * A counter in prefs starts at 1 and grows by one on each call. The guide shows only when the
     * value read is 2, and only on app versions below the version constant. Call 1 reads 1 and
     * stores 2; call 2 reads 2, stores 3 and shows; later calls never show. Close and confirm both
     * dismiss it.
     */
    private void showCommentListGuide() {
        int isHide = (int) SPUtils.get("is_hide_story_player_guide", 1);
        SPUtils.put("is_hide_story_player_guide", isHide + 1);
        if (isHide == 2 && DeviceUtils.getVersionCode() < GlobalConstant.KAISHU_VERION_480) {
            ViewHolder holder = new ViewHolder(R.layout.story_player_guide_dialog);
            DialogPlus commonUpDateDialog = DialogPlus.newDialog(this)
                    .setContentHolder(holder)
                    .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                    .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setMargin(DeviceUtils.dp2px(40), 0, DeviceUtils.dp2px(40), 0)
                    .setContentBackgroundResource(R.drawable.radius_shape)
                    .setGravity(Gravity.CENTER)
                    .setExpanded(false)
                    .setCancelable(false)
                    .create();
            View.OnClickListener onClickListener = view -> {
                int id = view.getId();
                if (id == R.id.iv_story_player_close_guide || id == R.id.tv_story_player_make_sure) {
                    commonUpDateDialog.dismiss();
                }
            };
            holder.getInflatedView().findViewById(R.id.iv_story_player_close_guide).setOnClickListener(onClickListener);
            holder.getInflatedView().findViewById(R.id.tv_story_player_make_sure).setOnClickListener(onClickListener);
            commonUpDateDialog.show();

        }
    }

    /**
     * Applies only when the launch carried an inner album list. The tip is hidden if it was
     * dismissed before or if the app's version code is 500 or more.
     */
    private void showSwitchInnerAlbumGuide() {
        if (mViewSwitchAlbumTip == null) {
            return;
        }
        if (!mHasInnerAlbum) {
            return;
        }
        Boolean showed = (Boolean) SPUtils.get("is_hide_story_player_switch_album_guide", false);
        if (showed || DeviceUtils.getVersionCode() >= 500) {
            mViewSwitchAlbumTip.setVisibility(View.GONE);
        } else {
            mViewSwitchAlbumTip.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opening the play list counts as seeing the tip, so it is stored as dismissed.
     */
    private void hideSwitchInnerAlbumGuide() {
        if (mViewSwitchAlbumTip == null) {
            return;
        }
        if (!mHasInnerAlbum) {
            return;
        }
        mViewSwitchAlbumTip.setVisibility(View.GONE);
        SPUtils.put("is_hide_story_player_switch_album_guide", true);
    }


    /**
     * Builds a share link from the share base URL, with the invite id and the current user as
     * referrer. Voice type 4 changes the content line, and an audition duration above 0 drops the
     * 20-friend limit from the time line and the notice. When bean.kb is above 0, the notice names
     * the product and the K币 amount. A missing icon URL falls back to the launcher icon.
     */
    @Override
    public void showShareFriendsDialog(InviteFriendBean bean) {
        StoryBean playingStory = PlayingControlHelper.getPlayingStory();
        if (playingStory != null && null != bean) {
            String myID = LoginController.getMasterUser().getUserid();
            String url = HttpRequestHelper.getH5ShareRequestUrl() + "?type=treat&accountType=2&treatId=" + bean.inviteid + "&referid=" + myID;
            String storyname = bean.storyname;
            String productname = bean.productname;
            String shareTitle = "免费请你听《" + storyname + "》";
            String shareContent = bean.voicetype == 4 ? "来自《" + productname + "》，一起来听！" : "《" + productname + "》里的这个故事很棒，一起来听！";
            String shareTime = playingStory.getAuditiduration() > 0 ? storyname + "|《" + productname + "》邀你一起免费听" : storyname + "|《" + productname + "》限量20人免费听";

            String iconUrl = bean.iconurl;
            UMImage image = TextUtils.isEmpty(iconUrl) ? new UMImage(context, R.mipmap.launch_icon) : new UMImage(context, iconUrl);
            double feeAmount = bean.kb;
            String noticeText = "宝贝儿，故事熊想请你把故事分享给\n20个小伙伴，邀请他们和你一起听";
            String topTips = "请小伙伴一起听";
            if (bean.voicetype == 4 || feeAmount > 0.0) {
                topTips = "请朋友免费听";
                String formatTips = String.format("感谢你购买此内容\n你可请20个朋友免费收听\n好友购买《%s》 你可得%sK币", bean.productname, CommonUtils.getEffectiveNum(feeAmount));
                noticeText = playingStory.getAuditiduration() > 0 ? "感谢你购买此内容\n你可请朋友免费收听" : "感谢你购买此内容\n你可请20个朋友免费收听";
                noticeText = feeAmount > 0.0 ? formatTips : noticeText;
            } else {
                noticeText = playingStory.getAuditiduration() > 0 ? "宝贝儿，故事熊想请你把故事分享给\n小伙伴，邀请他们和你一起听" : "宝贝儿，故事熊想请你把故事分享给\n20个小伙伴，邀请他们和你一起听";
            }

            CommonShareCleanUtils.shareFeeFriendDialog(this, topTips, noticeText, "player", url, shareTitle,
                    shareContent, shareTime, image, AnalysisBehaviorPointRecoder.getPointJson(mStoryPlayerPresenter.getAdvertId(), "", PlayingControlHelper.getPlayingStory()),
                    CommonShareCleanUtils.ShortType.TYPE_COMMON);
        }

    }

    /**
     * The do-while(false) only gives break a target, so the first matching option ends the method.
     * Options map to timer modes: no-open 0, after this story 1, and 15 to 90 minutes 2 to 5; the
     * close text only records. No-open sets mode 0 only while the dialog shows. Each option
     * dismisses an open dialog, which triggers refreshCloseTimeState.
     */
    @Override
    public void onClick(DialogPlus dialogPlus, View view) {
        int id = view.getId();

        do {
            if (id == R.id.relativeLayout_no_open || id == R.id.iv_no_open || id == R.id.tv_no_open) {

                AnalysisBehaviorPointRecoder.timeoff_noopen();
                if (null != mCloseModeDialog && mCloseModeDialog.isShowing()) {
                    MusicServiceUtil.setCountdownTimer(0);
                    if (null != mCloseModeDialog && mCloseModeDialog.isShowing()) {
                        mCloseModeDialog.dismiss();
                    }
                }


                break;
            }
            if (id == R.id.relativeLayout_play_over_now || id == R.id.iv_play_over_now || id == R.id.tv_play_over_now) {
                analysisRecorde("当前故事后停止播放");
                MusicServiceUtil.setCountdownTimer(1);
                if (null != mCloseModeDialog && mCloseModeDialog.isShowing()) {
                    mCloseModeDialog.dismiss();
                }
                break;
            } else if (id == R.id.relativeLayout_15 || id == R.id.iv_15 || id == R.id.tv_15) {
                analysisRecorde("15分钟后停止播放");
                MusicServiceUtil.setCountdownTimer(2);
                if (null != mCloseModeDialog && mCloseModeDialog.isShowing()) {
                    mCloseModeDialog.dismiss();
                }
                break;
            } else if (id == R.id.relativeLayout_30 || id == R.id.iv_30 || id == R.id.tv_30) {
                analysisRecorde("30分钟后停止播放");
                MusicServiceUtil.setCountdownTimer(3);
                if (null != mCloseModeDialog && mCloseModeDialog.isShowing()) {
                    mCloseModeDialog.dismiss();
                }
                break;
            } else if (id == R.id.relativeLayout_60 || id == R.id.iv_60 || id == R.id.tv_60) {
                analysisRecorde("60分钟后停止播放");
                MusicServiceUtil.setCountdownTimer(4);
                if (null != mCloseModeDialog && mCloseModeDialog.isShowing()) {
                    mCloseModeDialog.dismiss();
                }
                break;
            } else if (id == R.id.relativeLayout_90 || id == R.id.iv_90 || id == R.id.tv_90) {
                analysisRecorde("90分钟后停止播放");
                MusicServiceUtil.setCountdownTimer(5);
                if (null != mCloseModeDialog && mCloseModeDialog.isShowing()) {
                    mCloseModeDialog.dismiss();
                }
                break;
            } else if (id == R.id.tv_close) {
                analysisRecorde("不设置");
                if (null != mCloseModeDialog && mCloseModeDialog.isShowing()) {
                    mCloseModeDialog.dismiss();
                }
                break;
            }

        } while (false);
    }

    /**
     * For two or more stories, each of the three play modes binds the normal previous and next
     * icons with this activity as listener. A single story gets the same binding. A missing or
     * empty list leaves the buttons as they are. The notification is then told whether playback is
     * paused, through !isPlaying.
     */
    @Override
    public void refreshPlayerPreviousAndNextStatus() {
        if (PlayingControlHelper.getPlayingList() != null && PlayingControlHelper.getPlayingList().size() > 1) {

            if (PlayingControlHelper.MODE_LIST_ONE.equals(PlayingControlHelper.playMode)) {
                if (PlayingControlHelper.isLastStory()) {
                    FrescoUtils.bindFrescoFromResource(mIvPlayNext, R.drawable.story_player_next);
                    mIvPlayNext.setOnClickListener(this);
                } else {
                    FrescoUtils.bindFrescoFromResource(mIvPlayNext, R.drawable.story_player_next);
                    mIvPlayNext.setOnClickListener(this);
                }

                if (PlayingControlHelper.isFirstStory()) {
                    FrescoUtils.bindFrescoFromResource(mIvPlayPre, R.drawable.story_player_prev);
                    mIvPlayPre.setOnClickListener(this);
                } else {
                    FrescoUtils.bindFrescoFromResource(mIvPlayPre, R.drawable.story_player_prev);
                    mIvPlayPre.setOnClickListener(this);
                }
            } else if (PlayingControlHelper.MODE_REPEAT_LIST.equals(PlayingControlHelper.playMode)) {
                FrescoUtils.bindFrescoFromResource(mIvPlayPre, R.drawable.story_player_prev);
                mIvPlayPre.setOnClickListener(this);

                FrescoUtils.bindFrescoFromResource(mIvPlayNext, R.drawable.story_player_next);
                mIvPlayNext.setOnClickListener(this);
            } else if (PlayingControlHelper.MODE_REPEAT_ONE.equals(PlayingControlHelper.playMode)) {
                FrescoUtils.bindFrescoFromResource(mIvPlayPre, R.drawable.story_player_prev);
                mIvPlayPre.setOnClickListener(this);

                FrescoUtils.bindFrescoFromResource(mIvPlayNext, R.drawable.story_player_next);
                mIvPlayNext.setOnClickListener(this);
            }
        } else if (PlayingControlHelper.getPlayingList() != null && PlayingControlHelper.getPlayingList().size() == 1) {

            FrescoUtils.bindFrescoFromResource(mIvPlayPre, R.drawable.story_player_prev);
            FrescoUtils.bindFrescoFromResource(mIvPlayNext, R.drawable.story_player_next);
            mIvPlayPre.setOnClickListener(this);
            mIvPlayNext.setOnClickListener(this);
        }
        MediaNotificationManager.setPauseOrStartDelay(getApplicationContext(), !MusicServiceUtil.isPlaying());
    }

    /**
     * The presenter's advert id goes to the play-list dialog, and this activity receives its
     * switch callbacks.
     */
    private void showPlayListDialog() {
        hideSwitchInnerAlbumGuide();
        StoryPlayerListDialogUtil.showPlayListDialog(this, mStoryPlayerPresenter.getAdvertId(), this);
    }

    /**
     * State is a DaTiGuide stored as JSON in prefs. A new day turns the dialog back on, and five
     * closes stop it for good. On the same day, each call increases the counter, and the third
     * call turns today off, resets the counter and returns; calls 1 and 2 show and call 3 does
     * not. On a new day the increased counter is capped at 1. Before showing, game info is
     * cleared, the guide sound plays and today's date is saved.
     */
    private void showDaTiGuideDialog() {
        String daTiGuideStr = (String) SPUtils.get("is_hide_story_player_da_ti_guide", StringUtils.bean2Json(new DaTiGuide()));
        DaTiGuide daTiGuide = BeanParseUtil.parse(daTiGuideStr, DaTiGuide.class);
        boolean isSameDay = DateTimeUtil.isSameDay(daTiGuide.date);
        if (!isSameDay) {
            daTiGuide.todayIsShow = true;
        }
        if (!daTiGuide.todayIsShow) {
            return;
        }
        if (daTiGuide.closeTimes >= 5) {
            return;
        }
        daTiGuide.times++;
        if (isSameDay) {
            if (daTiGuide.times > 2) {
                daTiGuide.todayIsShow = false;
                daTiGuide.times = 0;
                SPUtils.put("is_hide_story_player_da_ti_guide", StringUtils.bean2Json(daTiGuide));
                return;
            }
        } else {
            if (daTiGuide.times >= 2) {
                daTiGuide.times = 1;
            }
        }
        mStoryPlayerPresenter.clearPreviousGameInfo();
        mStoryPlayerPresenter.playDaTiSoundGuide();
        daTiGuide.date = new Date();
        SPUtils.put("is_hide_story_player_da_ti_guide", StringUtils.bean2Json(daTiGuide));


        ViewHolder holder = new ViewHolder(R.layout.dialog_story_player_da_ti_guide);
        final DialogPlus dialog = DialogPlus.newDialog(getContext())
                .setContentHolder(holder)
                .setCancelable(false)
                .setGravity(Gravity.CENTER)
                .setContentBackgroundResource(R.drawable.radius_shape)
                .setContentWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .create();


        View.OnClickListener onClickListener = view -> {
            int id = view.getId();
            if (id == R.id.iv_close) {
                // Close re-reads the stored state instead of using the local copy, so it adds one
                // to the latest saved close count.
                DaTiGuide daTiGuide1 = BeanParseUtil.parse((String) SPUtils.get("is_hide_story_player_da_ti_guide", StringUtils.bean2Json(new DaTiGuide())), DaTiGuide.class);
                daTiGuide1.closeTimes = daTiGuide1.closeTimes + 1;
                SPUtils.put("is_hide_story_player_da_ti_guide", StringUtils.bean2Json(daTiGuide1));
                dialog.dismiss();
                AnalysisBehaviorPointRecoder.player_popup_click_close(PlayingControlHelper.getPlayingStory());
            } else if (id == R.id.tv_make_sure) {
                dialog.dismiss();
                mStoryPlayerPresenter.showDaTiUI();
                AnalysisBehaviorPointRecoder.player_popup_click_answer(PlayingControlHelper.getPlayingStory());
            }
        };
        dialog.findViewById(R.id.iv_close).setOnClickListener(onClickListener);
        dialog.findViewById(R.id.tv_make_sure).setOnClickListener(onClickListener);
        dialog.show();
        AnalysisBehaviorPointRecoder.player_popup_show("答题");

    }


    /**
     * Only sets the flag; the reload itself waits for the next onResume.
     */
    @Subscribe
    public void OnCommentChangedEvent(CommentChangedEvent event) {
        isReloadComment = true;
    }

    @Subscribe
    public void OnAudioDecodeBeginEvent(AudioDecodeBeginEvent event) {
        showLoadingDialog();
    }


    @Subscribe
    public void OnAudioDecodeEndEvent(AudioDecodeEndEvent event) {
        dismissLoadingDialog();
    }


    /**
     * Keeps the favor button and the presenter's favor flag in step with a favor change made
     * elsewhere.
     */
    @Subscribe
    public void OnEventNotify(NotifyStoryPlayingBean event) {
        if (event.isfavour) {
            mBtnViewFavor.setLiked(true);
            mStoryPlayerPresenter.setFavored(true);
        } else {
            mBtnViewFavor.setLiked(false);
            mStoryPlayerPresenter.setFavored(false);
        }
    }


    @Subscribe
    public void OnEventNotify(NotifyShowAwardGif event) {
        if (event != null) {
            showAwardGif(event.star);
        }
    }

    /**
     * A member change lets the presenter decide again whether the open-VIP tip shows.
     */
    @Subscribe
    public void onRefreshMemberInfo(MemberInfoEvent event) {
        if (null != mStoryPlayerPresenter) {
            mStoryPlayerPresenter.refreshOpenVipTip();
        }
    }


    /**
     * Resets the static flags so the next player starts as a first entry, and unregisters from the
     * bus. It cancels all posts and visuals, clears the static inner album list that show filled,
     * and stops the network listener.
     */
    @Override
    public void onDestroy() {
        LogUtil.d(TAG, "onDestroy");
        KaishuApplication.storyPlayerExist = false;
        bFirstEnter = true;
        KaishuApplication.showDecodeDialog = false;
        BusProvider.getInstance().unregister(this);
        removeHandlerCallback();


        StoryPlayerInnerAlbumListDialogUtil.setInnerAlbumList(null);

        if(null!=mNetInfoModule){
            mNetInfoModule.onHostDestroy();
        }
        super.onDestroy();
    }

    @Override
    public String getCurBigDataPageCodeName() {
        return "player";
    }

    /**
     * A null token removes every pending callback and message on this Handler, including the
     * one-second close-time pause, so that pause is dropped on a story change.
     */
    private void removeHandlerCallback() {
        LogUtil.d(TAG, "removeHandlerCallback");
        if (null != mHandler) {
            mHandler.removeCallbacksAndMessages(null);
        }
        clearStoryCoverWithAnimation();
        hideAdvert();
        removeCloseTimeCallback();
    }


    private void removeCloseTimeCallback() {
        LogUtil.d(TAG, "removeCloseTimeCallback");
        if (null != mHandler) {
            mHandler.removeCallbacks(mTvCloseTimeRunnable);
        }
    }


    @Override
    protected boolean isSwipteBackEnable() {
        return false;
    }

    @Override
    protected boolean isFragmentContainer() {
        return true;
    }


    /**
     * When hasInitNotifyPlayingData is false, only the button is updated. The plan A invite is
     * requested only when the story is favored, the friends icon is shown, no award was shown for
     * this story, plan A is on and the manager accepts this story. The story is then marked, so
     * its award gif will not show.
     */
    @Override
    public void showFavorStatus(boolean hasInitNotifyPlayingData, boolean favor) {
        if (mBtnViewFavor != null) {
            mBtnViewFavor.setLiked(favor);
        }
        if (!hasInitNotifyPlayingData) {
            return;
        }

        if (favor && showFriendsView) {
            TreatToListenManager treatToListenManager = TreatToListenManager.getInstance();
            if (null != treatToListenManager) {
                StoryBean playingStory = PlayingControlHelper.getPlayingStory();
                if (playingStory != null) {
                    boolean has = treatToListenManager.getOneStroyAwardHasShow(playingStory.getStoryid());
                    if (has) {
                        return;
                    }
                }
                if (treatToListenManager.isShowPlanA()) {
                    if (treatToListenManager.isShouldShowA(playingStory)) {
                        mStoryPlayerPresenter.requestInviteLastCount(true);
                        treatToListenManager.setOneStroyTreatToListenHasShow(playingStory.getStoryid(), true);
                    }
                }
            }
        }
    }

    /**
     * The plan B counterpart of the favor path. It needs the friends icon, a playing story and no
     * award mark, and then both isShouldShowB and isShowPlanB. It requests the invite count for
     * plan B and marks the story.
     */
    @Subscribe
    public void onEventPlayingStoryCurrentProcess(PlayingStoryCurrentProcess currentProcess) {
        if (!showFriendsView) {
            return;
        }
        StoryBean playingStory = PlayingControlHelper.getPlayingStory();
        if (playingStory == null) {
            return;
        }
        TreatToListenManager treatToListenManager = TreatToListenManager.getInstance();
        if (null != treatToListenManager) {
            boolean has = treatToListenManager.getOneStroyAwardHasShow(playingStory.getStoryid());
            if (has) {
                return;
            }
            if (treatToListenManager.isShouldShowB(playingStory)) {
                if (treatToListenManager.isShowPlanB()) {
                    mStoryPlayerPresenter.requestInviteLastCount(false);
                    treatToListenManager.setOneStroyTreatToListenHasShow(playingStory.getStoryid(), true);
                }
            }
        }
    }


    @Subscribe
    public void onSubUpdateDownLoadStateEvent(UpdateDownLoadEvent event) {
        subUpdateDownLoadState(event.story);
    }

    /**
     * Always passes the playing story, whatever story the event carries.
     */
    @Override
    public void subUpdateDownLoadState(final StoryBean story) {
        super.subUpdateDownLoadState(PlayingControlHelper.getPlayingStory());
    }

    private void updateSeekBarBeginTime(long d) {
        if (mTvCurrentTime != null) {
            mTvCurrentTime.setText(CommonBaseUtils.timeExchange(d));
        }
    }

    /**
     * Sets the text only when it changes, which avoids a relayout on every tick while the duration
     * stays the same.
     */
    private void updateSeekBarEndTime(long d) {
        if (mTvEndTime != null) {
            String endTime = CommonBaseUtils.timeExchange(d);
            if (!mTvEndTime.getText().toString().equals(endTime)) {
                mTvEndTime.setText(endTime);
            }
        }
    }


    /**
     * progress × max ÷ duration is computed in long before the int cast; 150000 ms of a 600000 ms
     * story with max 1000 gives 250. Nothing happens while the duration is 0.
     */
    private void updateSeekBarProgress(long progress) {
        if (mSeekBar != null && mCurrentStoryDuration > 0) {
            mSeekBar.setProgress((int) (progress * mSeekBar.getMax() / mCurrentStoryDuration));
        }
    }

    /**
     * The target is clamped to the known duration and becomes the pending target that
     * updatePlayerSeekBarData waits for.
     */
    @Override
    public void setSeekToPlayerSeekBarProgress(long progress) {
        if (mSeekBar == null) {
            return;
        }

        if (progress > mCurrentStoryDuration) {
            progress = mCurrentStoryDuration;
        }

        mSeekToProgress = progress;

        updateSeekBarProgress(progress);
        updateSeekBarBeginTime(progress);

    }

    @Override
    public void updatePlayerSeekBarData(long mSeekToProgress, long durationInMilliSec) {
        // The parameter shadows the field of the same name; this.mSeekToProgress is the pending
        // target. Updates are dropped during a drag, for a negative duration and for positions
        // below the target. After a seek to 120000, a tick at 118000 is skipped, and one at 121000
        // is shown and clears the target.
        if (mSeekBar == null || bSeekBarTouching || mSeekToProgress < this.mSeekToProgress || durationInMilliSec < 0) {
            return;
        }

        this.mSeekToProgress = 0;

        mCurrentStoryDuration = durationInMilliSec;

        if (mSeekToProgress > durationInMilliSec) {
            mSeekToProgress = durationInMilliSec;
        }
        updateSeekBarProgress(mSeekToProgress);
        updateSeekBarBeginTime(mSeekToProgress);
        updateSeekBarEndTime(durationInMilliSec);
    }

    @Override
    public void showCommentTotalNumber(int totalNumber) {
        if (null != mCommentCountTv) {
            mCommentCountTv.setText(String.valueOf(totalNumber));
        }
    }

    @Override
    public void showRecommendInfo() {
        if (mViewRecommend != null) {
            mViewRecommend.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideRecommendInfo() {
        if (mViewRecommend != null) {
            mViewRecommend.setVisibility(View.GONE);
        }
    }

    /**
     * The more list replaces the album card inside the shared recommend section, and its adapter
     * gets the whole new list.
     */
    @Override
    public void showRecommendInfoMore(List<StoryPlayerRecommendInfo.RecommendInfo> storyOrAlbumInfoList) {
        if (null != mViewRecommendMore) {
            showRecommendInfo();
            hideAlbumInfo();
            mViewRecommendMore.setVisibility(View.VISIBLE);
            mRecommendMoreAdapter.setNewData(storyOrAlbumInfoList);
        }
    }

    @Override
    public void hideRecommendInfoMore() {
        if (null != mViewRecommendMore) {
            mViewRecommendMore.setVisibility(View.GONE);
        }
    }

    /**
     * Uses the same card as album info, but hides the arrow and the description.
     */
    @Override
    public void showStoryInfo(String storyNmae, String coverUrl) {
        showRecommendInfo();
        hideRecommendInfoMore();
        mViewStoryPlayerAlbumInfo.setVisibility(View.VISIBLE);
        mIvAlbumArrow.setVisibility(View.GONE);
        mTvAlbumName.setText(storyNmae);
        mTvAlbumDesc.setVisibility(View.GONE);
        FrescoUtils.setImageWebpUrl(this, mIvAlbum, coverUrl, CommonUtils.dp2px(105), CommonUtils.dp2px(105));
    }

    @Override
    public void showAlbumInfo(String ablumName, String ablumDesc, String coverUrl) {
        showRecommendInfo();
        hideRecommendInfoMore();
        mViewStoryPlayerAlbumInfo.setVisibility(View.VISIBLE);
        mIvAlbumArrow.setVisibility(View.VISIBLE);
        mTvAlbumName.setText(ablumName);
        mTvAlbumDesc.setText(ablumDesc);
        mTvAlbumDesc.setVisibility(View.VISIBLE);
        FrescoUtils.setImageWebpUrl(this, mIvAlbum, coverUrl, CommonUtils.dp2px(105), CommonUtils.dp2px(105));
    }

    @Override
    public void hideAlbumInfo() {
        mViewStoryPlayerAlbumInfo.setVisibility(View.GONE);
    }

    /**
     * The placeholder is removed before it is added again, so repeated comment loads keep exactly
     * one at the end of the footers. It is INVISIBLE and only reserves space.
     */
    private void showBottomPlaceholderView() {
        hideBottomPlaceholderView();
        if (mStoryPlayerCommentAdapter != null) {
            mStoryPlayerCommentAdapter.addFooterView(getBottomPlaceholderView());
        }
    }

    private void hideBottomPlaceholderView() {
        if (mStoryPlayerCommentAdapter != null) {
            mStoryPlayerCommentAdapter.removeFooterView(getBottomPlaceholderView());
        }
    }

    /**
     * The advert footer is added on the first call, which builds it; every call hides it until
     * showAdvert.
     */
    @Override
    public void initAdvert() {
        if (mItemFooterAdvertStoryPlayer == null) {
            mStoryPlayerCommentAdapter.addFooterView(getAdvertView());
        }
        mItemFooterAdvertStoryPlayer.setVisibility(View.GONE);
    }

    /**
     * Swaps the advert image to the URL stored before posting.
     */
    private final ImageRunnable mItemFooterAdvertStoryPlayerRunnable = new ImageRunnable() {
        @Override
        public void run() {

            setAdvertUrl(imageUrl);
        }
    };


    /**
     * With a second URL, that image shows first and the runnable switches to advertUrl 5000 ms
     * later. Without it, advertUrl shows at once. An empty URL leaves the footer unchanged.
     */
    @Override
    public void showAdvert(String advertUrl, String advertReallyUrl) {
        if (!TextUtils.isEmpty(advertReallyUrl)) {
            setAdvertUrl(advertReallyUrl);
            mHandler.removeCallbacks(mItemFooterAdvertStoryPlayerRunnable);
            mItemFooterAdvertStoryPlayerRunnable.imageUrl = advertUrl;
            mHandler.postDelayed(mItemFooterAdvertStoryPlayerRunnable, 5000);
        } else {
            setAdvertUrl(advertUrl);
        }
    }

    private void setAdvertUrl(String url) {
        if (mItemFooterAdvertStoryPlayer != null && !TextUtils.isEmpty(url)) {
            mItemFooterAdvertStoryPlayer.setVisibility(View.VISIBLE);
            // URLs containing ".gif" are fitted inside the view; all others are center-cropped.
            mIvPlayingAdvertImage.getHierarchy().setActualImageScaleType(url.contains(".gif") ? ScalingUtils.ScaleType.FIT_CENTER : ScalingUtils.ScaleType.CENTER_CROP);
            FrescoUtils.bindFresco(mIvPlayingAdvertImage, url);
        }
    }

    @Override
    public void hideAdvert() {
        if (mItemFooterAdvertStoryPlayer != null) {
            mHandler.removeCallbacks(mItemFooterAdvertStoryPlayerRunnable);
            mItemFooterAdvertStoryPlayer.setVisibility(View.GONE);
        }
    }


    /**
     * The empty-comment footer is built and added once, at footer index 0, and later calls only
     * show it and set the text.
     */
    @Override
    public void showEmptyComment(String emptyContentStr) {
        if (mItemFooterEmptyCommentStoryPlayer == null) {
            mStoryPlayerCommentAdapter.addFooterView(getEmptyCommentView(), 0);
        }
        mItemFooterEmptyCommentStoryPlayer.setVisibility(View.VISIBLE);
        mTvCommentEmpty.setText(emptyContentStr);
    }

    @Override
    public void hideEmptyComment() {
        if (mItemFooterEmptyCommentStoryPlayer != null) {
            mItemFooterEmptyCommentStoryPlayer.setVisibility(View.GONE);
        }
    }

    @Override
    public void showMoreComment() {
        if (mItemFooterMoreCommentStoryPlayer == null) {
            mStoryPlayerCommentAdapter.addFooterView(getMoreCommentView(), 0);
        }
        mItemFooterMoreCommentStoryPlayer.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideMoreComment() {
        if (mItemFooterMoreCommentStoryPlayer != null) {
            mItemFooterMoreCommentStoryPlayer.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces the whole comment list, then puts the placeholder back at the end of the footers.
     */
    @Override
    public void showCommentInfo(ArrayList<Comment> commentList) {
        mStoryPlayerCommentAdapter.setNewData(commentList);

        showBottomPlaceholderView();
    }

    /**
     * Inflated against the list's parent to get layout params without attaching it. Its two
     * children are cached for the open-VIP tip. Every call sets it INVISIBLE again, so it reserves
     * space but draws nothing.
     */
    private View getBottomPlaceholderView() {
        if (mItemFooterPlaceholderView == null) {
            mItemFooterPlaceholderView = getLayoutInflater().inflate(R.layout.activity_story_player_bottom_placeholder, (ViewGroup) getRecyclerView().getParent(), false);
            mItemFooterPlaceholderViewCommentInput = mItemFooterPlaceholderView.findViewById(R.id.comment_input_placeholder_view);
            mItemFooterPlaceholderViewOpenVipTip = mItemFooterPlaceholderView.findViewById(R.id.open_vip_tip_placeholder_view);
        }
        mItemFooterPlaceholderView.setVisibility(View.INVISIBLE);
        return mItemFooterPlaceholderView;
    }

    /**
     * Built once, on first use. A tap on its image reaches the advert branch of onClick.
     */
    private View getAdvertView() {
        if (mItemFooterAdvertStoryPlayer == null) {
            mItemFooterAdvertStoryPlayer = getLayoutInflater().inflate(R.layout.item_footer_advert_story_player, (ViewGroup) getRecyclerView().getParent(), false);
            mIvPlayingAdvertImage = (SimpleDraweeView) mItemFooterAdvertStoryPlayer.findViewById(R.id.playing_ad_image);
            mIvPlayingAdvertImage.setOnClickListener(this);
        }
        return mItemFooterAdvertStoryPlayer;
    }

    /**
     * Built once, on first use. Its more-comment button opens the comment list only while online.
     */
    private View getMoreCommentView() {
        if (mItemFooterMoreCommentStoryPlayer == null) {
            mItemFooterMoreCommentStoryPlayer = getLayoutInflater().inflate(R.layout.item_footer_more_comment_story_player, (ViewGroup) getRecyclerView().getParent(), false);
            mItemFooterMoreCommentStoryPlayer.findViewById(R.id.ll_more_comment).setOnClickListener(this);
        }
        return mItemFooterMoreCommentStoryPlayer;
    }

    private View getEmptyCommentView() {
        if (mItemFooterEmptyCommentStoryPlayer == null) {
            mItemFooterEmptyCommentStoryPlayer = getLayoutInflater().inflate(R.layout.item_footer_empty_comment_story_player, (ViewGroup) getRecyclerView().getParent(), false);
            mTvCommentEmpty = mItemFooterEmptyCommentStoryPlayer.findViewById(R.id.tv_empty);
        }
        return mItemFooterEmptyCommentStoryPlayer;
    }

    /**
     * Waits 500 ms before opening the inner album dialog.
     */
    @Override
    public void onSwitchInnerAlbumListener() {
        mHandler.postDelayed(() -> {
            StoryPlayerInnerAlbumListDialogUtil.showInnerAlbumListDialog(StoryPlayerActivity.this, null);
        }, 500);
    }

    /**
     * Differs from playerSwitchMode only in the flag passed to choicePlayMode and in the analytics
     * event recorded for the icon tap. Both then refresh the previous and next buttons.
     */
    @Override
    public void onSwitchPlayModeListener() {
        StoryPlayerListDialogUtil.choicePlayMode(mIvPlayModeStatus, false);
        refreshPlayerPreviousAndNextStatus();
    }

    private void playerSwitchMode() {
        AnalysisBehaviorPointRecoder.player_list_loop();
        StoryPlayerListDialogUtil.choicePlayMode(mIvPlayModeStatus, true);
        refreshPlayerPreviousAndNextStatus();
    }


    /**
     * After a story or list switch from the dialog, the presenter refreshes all views and the
     * previous and next buttons are rebound.
     */
    @Override
    public void onSwitchPlayStoryListener() {
        mStoryPlayerPresenter.refreshUI();
        refreshPlayerPreviousAndNextStatus();
    }

    @Override
    public void onSwitchRecentlyPlayListListener() {
        mStoryPlayerPresenter.refreshUI();
        refreshPlayerPreviousAndNextStatus();
    }


}
