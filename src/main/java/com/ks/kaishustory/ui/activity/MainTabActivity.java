/*
 * Hosts the app's main screen: four fragment pages in a ViewPager that cannot be swiped, switched
 * only by a five-slot bottom bar. Slot 2 of the bar is ignored, and slot 3 opens the shop page and
 * then falls back to the previous tab. MainTabPresenterImpl is built in onCreate and destroyed in
 * onDestroy; it does the network and login work and calls back through the MainTabView methods
 * here to paint icons, badges and dialogs. EventBus events, React Native host lifecycle calls and
 * audio progress callbacks feed the same shared state: showTabIndex, preShowTabIndex, the per-tab
 * icon, color and title fields, and the rotating player button.
 */
package com.ks.kaishustory.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.finalteam.filedownloaderfinal.AliyunKsDownManager;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONObject;
import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ashokvarma.bottomnavigation.BottomNavigationItem;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.R;
import com.ks.kaishustory.adapter.MyPagerNoStateAdapter;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorServiceHelper;
import com.ks.kaishustory.base.activity.KSAbstractActivityBottomBar;
import com.ks.kaishustory.bean.HomeIcons;
import com.ks.kaishustory.bean.KaishuFirstGiftBean;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.ReddotStateInfo;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.TokenBean;
import com.ks.kaishustory.coursepage.ui.fragment.HomeWeikeFragment;
import com.ks.kaishustory.event.AudioIconClickEvent;
import com.ks.kaishustory.event.EXOPlayStateEvent;
import com.ks.kaishustory.event.HomeStoryShowGameGuideEvent;
import com.ks.kaishustory.event.MainTabAddAnimEvent;
import com.ks.kaishustory.event.MainTabQinziBadeItemEvent;
import com.ks.kaishustory.event.MaintabSelectPreTabEvent;
import com.ks.kaishustory.event.MaintabSelectTabEvent;
import com.ks.kaishustory.event.MineBadeNumberItemEvent;
import com.ks.kaishustory.event.MineRedDotStateEvent;
import com.ks.kaishustory.event.TrainingCampDismissEvent;
import com.ks.kaishustory.fresco.FrescoUtils;
import com.ks.kaishustory.homepage.data.protocol.MemberRenewInfoBean;
import com.ks.kaishustory.homepage.ui.activity.CommonWebviewActivity;
import com.ks.kaishustory.homepage.ui.event.HomeGroupLoadFinishEvent;
import com.ks.kaishustory.homepage.ui.fragment.HomeTabFragment;
import com.ks.kaishustory.homepage.ui.fragment.ShoppingFragment;
import com.ks.kaishustory.homepage.utils.ExposureDataManager;
import com.ks.kaishustory.homepage.widgets.BezierEvaluator;
import com.ks.kaishustory.homepage.widgets.CompSafetyPrivacyDialog;
import com.ks.kaishustory.homepage.widgets.KaishuNewUserGiftDialog;
import com.ks.kaishustory.listener.TabRefreshOrTopListener;
import com.ks.kaishustory.login.ui.service.MonitorTimeService;
import com.ks.kaishustory.minepage.ui.fragment.HomeMineFragment;
import com.ks.kaishustory.pages.simple.AbnormalExitTipActivity;
import com.ks.kaishustory.playingcache.PlayingProgressCacheHelper;
import com.ks.kaishustory.presenter.MainTabPresenter;
import com.ks.kaishustory.presenter.MainTabPresenterImpl;
import com.ks.kaishustory.presenter.view.MainTabView;
import com.ks.kaishustory.provide.MainTabIndexProvide;
import com.ks.kaishustory.storyaudioservice.MusicServiceUtil;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.DeviceUtils;
import com.ks.kaishustory.utils.DialogFactory;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.PrefStore;
import com.ks.kaishustory.utils.SPUtils;
import com.ks.kaishustory.utils.StringUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.utils.vip.MemberUtils;
import com.ks.kaishustory.video.CustomManager;
import com.ks.kaishustory.view.CustomCircleProgressBar;
import com.ks.kaishustory.view.NoScrollViewPager;
import com.ks.kaishustory.view.RedDotTextView;
import com.ks.kaishustory.widgets.FixedSpeedScroll;
import com.ks.kaistory.providercenter.base.KsRouterHelper;
import com.ks.kaistory.providercenter.router.KsRouter;
import com.ks.kplstory.CommonEventEmitter;
import com.ks.userinfocenter.event.LoginOrOutEvent;
import com.ks.userinfocenter.net.LogOutConsumer;
import com.ksjgs.app.libmedia.audio.Callback;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.sobot.chat.utils.FastClickChecker;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

/**
 * 描述:底部导航 Activity
 * 故事
 * 课程
 * 商城
 * 我的
 */
@Route(path = "/ks_main_center/main_tab")
public class MainTabActivity extends KSAbstractActivityBottomBar implements MainTabView, DefaultHardwareBackBtnHandler, Callback {

    /**
     * Pager pages in index order: 0 story, 1 course, 2 shopping, 3 mine. Only indices 0 and 1
     * equal the bottom-bar position of the same tab, which is why refresh-on-reselect is limited
     * to those two.
     */
    private final ArrayList<Fragment> mFragments = new ArrayList<>();
    private NoScrollViewPager mViewPager;
    private HomeTabFragment storyFG;
    private HomeWeikeFragment weikeFG;
    private ShoppingFragment shoppingFG;
    private HomeMineFragment mineFG;
    private DialogPlus mPopupDialog = null;
    private BottomNavigationBar bottomNavigationBar;
    /**
     * Milliseconds for one full 360 degree turn of the playing icon, so 4500 ms of play time
     * equals a 90 degree turn.
     */
    public static final int rotationTime = 18000;// 播放图标旋转动画时长

    /**
     * One title per bottom-bar slot, five in all, with an empty title for slot 2. The adapter
     * receives these five titles alongside only four fragments.
     */
    private final String[] mTitles = {"故事", "课程", "", "商城", "我的"};
    private static final String SCHEMA_WEBURL = "schema_weburl";
    /**
     * showTabIndex is the bottom-bar position (0 to 4) now shown. preShowTabIndex keeps the
     * position before the last switch, so selectPreTab can return to it after the shop slot.
     */
    private int showTabIndex = 0;
    private int preShowTabIndex = 0;
    /**
     * Time in ms of the last back press that showed the exit toast; 0 means none yet.
     */
    private long exitTime = 0;

    private View mPointView1 = null;
    private View pointView2;
    private RedDotTextView tv_badge_number;
    /**
     * Default selected (yes) and unselected (no) icon URIs per tab. updateHomeIcon2 replaces them
     * when the server sends non-empty values. Numbering follows the server entries, not bar
     * positions: tab1 is story, tab2 course, tab3 mine and tab4 shop.
     */
    private String tab1yesUrl = "res://com.ks.kaishustory/2131233001";
    private String tab1noUrl = "res://com.ks.kaishustory/2131233000";
    private String tab2yesUrl = "res://com.ks.kaishustory/2131233003";
    private String tab2noUrl = "res://com.ks.kaishustory/2131233002";
    private String tab3yesUrl = "res://com.ks.kaishustory/2131233005";
    private String tab3noUrl = "res://com.ks.kaishustory/2131233004";
    private String tab4yesUrl = "res://com.ks.kaishustory/2131233007";
    private String tab4noUrl = "res://com.ks.kaishustory/2131233006";

    //首页4个tab底部中字体颜色
    private String tab1yesColor = "#82ce6a";
    /**
     * All these colors go through Color.parseColor in the tab painters. A string it rejects throws
     * inside their try block and is only printed, which leaves that tab partly painted.
     */
    private String tab1noColor = "#BDBDBD";
    private String tab2yesColor = "#82ce6a";
    private String tab2noColor = "#BDBDBD";
    private String tab3yesColor = "#82ce6a";
    private String tab3noColor = "#BDBDBD";
    private String tab4yesColor = "#82ce6a";
    private String tab4noColor = "#BDBDBD";

    /**
     * Bar titles. tab3Title belongs to the mine tab at bar position 4 and tab4Title to the shop
     * tab at position 3, matching the item order in initBottomTab.
     */
    private String tab1Title = "故事";
    private String tab2Title = "课程";
    private String tab3Title = "我的";
    private String tab4Title = "商城";

    /**
     * Shop address handed to ShoppingFragment.startActivity when bar slot 3 is chosen. It is set
     * from the select_shopping_icon entry, and that entry overwrites it even when its value is
     * null.
     */
    private String youzanUrl;
    private SimpleDraweeView fixed_bottom_navigation_icon1;
    private SimpleDraweeView fixed_bottom_navigation_icon2;
    private SimpleDraweeView fixed_bottom_navigation_icon3;
    private SimpleDraweeView fixed_bottom_navigation_icon4;
    private TextView fixed_bottom_navigation_title1;
    private TextView fixed_bottom_navigation_title2;
    private TextView fixed_bottom_navigation_title3;
    private TextView fixed_bottom_navigation_title4;
    /**
     * Decides whether two reselect taps count as a fast click (span set to 500 ms in
     * initBottomTab); only onTabReselected consults it.
     */
    private FastClickChecker fastClickChecker;

    private SimpleDraweeView mainPlayiconView;
    private RelativeLayout rlayoutMainPlayer;
    private ImageView imgMainPauseShow;

    private ObjectAnimator mObjectAnimator;// 播放图标旋转动画
    /**
     * Play time of the rotation, captured by stopAnimation and restored by startAnimation so the
     * icon resumes at the same angle.
     */
    private long mCurrentPlayTime;// 记录播放时间

    private CustomCircleProgressBar mainCustomProgress;

    private MyPagerNoStateAdapter mPagerNoStateAdapter;
    private MainTabPresenter mMainTabPresenter;
    private boolean homeMemberRenewHasShow;//首页续费弹窗是否已经显示过
    private ReactInstanceManager mReactInstanceManager;
    /**
     * Created while the activity is constructed on the main thread, so the work loginAgain posts
     * runs on that thread.
     */
    private Handler mHandler = new Handler();

    /**
     * Starts this screen at a bar position (0 to 4). onCreate reads the initIndex extra, and
     * onNewIntent reads it again if the activity already exists.
     */
    public static void startActivity(Context context, int initIndex) {
        Intent intent = new Intent(context, MainTabActivity.class);
        intent.putExtra("initIndex", initIndex);
        context.startActivity(intent);
    }

    /**
     * Starts on the story tab and carries a web address. schemaJump opens it in a web view page
     * once this screen is created or receives the new intent.
     */
    public static void startActivity(Context context, String weburl) {
        Intent intent = new Intent(context, MainTabActivity.class);
        intent.putExtra("initIndex", 0);
        intent.putExtra(SCHEMA_WEBURL, weburl);
        context.startActivity(intent);
    }

    /**
     * Filled by the router's inject call in onCreate and told about each tab switch in
     * onTabSelected; callers check it for null.
     */
    @Autowired(name = "/ks_main_center/main_tab_index")
    MainTabIndexProvide mainTabIndexProvide;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The presenter, bus registration and starting tab are set before super.onCreate. initView
        // reads mMainTabPresenter and showTabIndex, so both must be in place before view setup
        // runs.
        mMainTabPresenter = new MainTabPresenterImpl(new WeakReference<>(this), this);

        mMainTabPresenter.deviceLimitLoginAgainIfLogined();

        ReactInstanceManager reactInstanceManager = ((KaishuApplication) getApplication()).getReactNativeHost().getReactInstanceManager();
        mReactInstanceManager = reactInstanceManager;

        // A missing extra keeps the current value, 0 on a fresh start.
        showTabIndex = getIntent().getIntExtra("initIndex", showTabIndex);
        BusProvider.getInstance().register(this);
        super.onCreate(savedInstanceState);
        // Fills the @Autowired field mainTabIndexProvide.
        KsRouter.getThirdRouter().inject(this);
        // Marks the main screen as alive and registers it as the top activity; onDestroy undoes
        // both.
        KaishuApplication.mainTabExist = true;
        KaishuApplication.setMainTopActivity(this);

        //初始化统计服务
        mMainTabPresenter.initAnalyService();

        //版本更新提示
        mMainTabPresenter.updateVersionFromServer();

        //绑定极光推送设备
        mMainTabPresenter.bindJpushDevice();

        //跳转连接
        schemaJump();

        //连接华为 HMS
        mMainTabPresenter.HMSAgentConnect();

        LogUtil.d("devlog", DeviceUtils.getDeviceBrand());

        //首次设置播放条图标和名称
        mMainTabPresenter.firstInitPlayBarIconAndName();

        //刷新会员信息
        MemberUtils.refreshMemberInfo(null);

        //播放条
        updateMainTabActivityPlayerView();

        //初始化播放进度
        firstInitProcess();

        //检查是否需要重新登录
        mMainTabPresenter.checkNeedRelogin();

    }


    /**
     * Flies a 40dp copy of an icon from a screen point to the bottom player bar. x and y are
     * screen coordinates, and both ends are converted into rootFrame's own coordinates by
     * subtracting its on-screen location. For example, a tap at (500, 800) with the frame at (0,
     * 72) starts at (500, 728). Nothing is drawn when the root frame or bottomPlayBar is missing.
     */
    public void addAnim(String iconurl, int x, int y) {
        final FrameLayout rootFrame = getRootFrame();

        if (rootFrame == null) return;

        if (bottomPlayBar == null) return;

        // Inflated without a parent, then sized by the layout params below and added on top of the
        // root frame.
        final SimpleDraweeView itemImageView = (SimpleDraweeView) View.inflate(getContext(), R.layout.ball, null);
        int _40dp = CommonUtils.dp2px(40);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(_40dp, _40dp);

        itemImageView.setLayoutParams(layoutParams);

        itemImageView.setImageURI(iconurl);
        rootFrame.addView(itemImageView);

        final int[] rootFrameLocation = new int[2];
        rootFrame.getLocationOnScreen(rootFrameLocation);

        // 原点
        int screenPointX = x - rootFrameLocation[0];
        int screenPointY = y - rootFrameLocation[1];

        itemImageView.setTranslationX(screenPointX);
        itemImageView.setTranslationY(screenPointY);
        // The high elevation keeps the ball drawn above sibling views while it travels.
        ViewCompat.setElevation(itemImageView, 100);
        // 终点
        final int[] buttonLocation = new int[2];
        // The end point is the top-left corner of bottomPlayBar, in the same frame-relative
        // coordinates as the start.
        bottomPlayBar.getLocationOnScreen(buttonLocation);
        int point5X = buttonLocation[0] - rootFrameLocation[0];
        int point5Y = buttonLocation[1] - rootFrameLocation[1];

        Point startP = new Point(screenPointX, screenPointY);
        Point endP = new Point(point5X, point5Y);
        // Posted so the animation starts on a later pass of the main loop, after the ball has been
        // added to the frame.
        bottomPlayBar.post(() -> startBeizerAnimation(startP, endP, rootFrame, itemImageView));
    }

    /**
     * 使用贝塞尔曲线实现小球动画
     */
    private void startBeizerAnimation(Point startP, Point endP, final ViewGroup container, final View view) {
        if (container == null || view == null) return;
        final float verticalDiff = endP.y - startP.y;

        if (startP == null) {
            return;
        }
        if (endP == null) {
            return;
        }
        // The control point sits midway between the two ends horizontally and 100dp above the
        // start. BezierEvaluator receives it to compute the points between startP and endP over
        // the 800 ms run.
        int pointX = (startP.x + endP.x) / 2;
        int pointY = startP.y - CommonUtils.dp2px(100);
        Point controlP = new Point(pointX, pointY);
        ValueAnimator valueAnimator = ValueAnimator.ofObject(new BezierEvaluator(controlP), startP, endP);
        valueAnimator.addUpdateListener(animation -> {
            Point point = (Point) animation.getAnimatedValue();
            // Scale shrinks in step with vertical progress: 1 at the start's y and 0 at the end's
            // y. With start y 728 and end y 1700 (diff 972), a point at y 1214 gives
            // (1700-1214)/972 = 0.5. A point above the start's y gives more than 1.
            float alpha = ((endP.y - point.y) / verticalDiff);
            view.setScaleX(alpha);
            view.setScaleY(alpha);
            view.setTranslationX(point.x);
            view.setTranslationY(point.y);
        });

        valueAnimator.setDuration(800);
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Takes the ball off the container when the flight ends, so repeated calls do not
                // pile up views. A view that is no longer a child (index -1) or sits at index 0 is
                // left alone.
                if (container.indexOfChild(view) > 0) {
                    container.removeView(view);
                }
            }
        });
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnimator.start();
    }


    /**
     * Opens the web page passed by the String overload of startActivity; does nothing when the
     * extra is absent or empty.
     */
    private void schemaJump() {
        if (getIntent() != null) {
            String weburl = getIntent().getStringExtra(SCHEMA_WEBURL);
            if (!TextUtils.isEmpty(weburl)) {
                CommonWebviewActivity.startActivity(getContext(), "童话时光", weburl);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Teardown before super.onDestroy: clears the global main-activity reference, drops the
        // bus subscription and the download and playback listeners, and flushes exposure and
        // behaviour data. The presenter is destroyed and mainTabExist reset afterwards.
        KaishuApplication.setMainTopActivity(null);
        BusProvider.getInstance().unregister(this);
        AliyunKsDownManager.getInstance().removeAllFileDownloadListeners();

        MusicServiceUtil.removeAllPlayingCallBack();
        uploadFloorExposure();

        AnalysisBehaviorPointRecoder.syncDatebaseWhenExit();
        AnalysisBehaviorServiceHelper.stopReportTimer();
        AnalysisBehaviorServiceHelper.unbindnalysisService();
        super.onDestroy();

        if (mMainTabPresenter != null) {
            mMainTabPresenter.destroy();
        }

        KaishuApplication.mainTabExist = false;
    }

    private void uploadFloorExposure() {
        ExposureDataManager dataManager = ExposureDataManager.getInstance();
        if (dataManager != null) {
            dataManager.homeFloorExposure();
        }
    }

    @Override
    public void onBackPressed() {
        // The course fragment gets the back press first. When its onBackPressed returns false, the
        // press ends here with no exit toast.
        if (weikeFG != null && !weikeFG.onBackPressed()) {
            return;
        }

        // Two presses within 2000 ms exit. With exitTime 0, a press at 10000 shows the toast and
        // stores 10000. A press at 11500 (1500 ms later) exits, while one at 12500 would show the
        // toast again.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            ToastUtil.toast("再按一次退出程序");
            exitTime = System.currentTimeMillis();
        } else {
            // Notifies the analytics agent before the activity is left.
            MobclickAgent.onKillProcess(getApplicationContext());
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        // Restores the ring from the service's last position (index 0) and duration (index 1). If
        // both are zero, the ring is left as it is. onProgress keeps it current afterwards.
        long[] progress = MusicServiceUtil.getPlayProgress();
        if (progress[0] != 0 || progress[1] != 0) {
            if (mainCustomProgress != null) {
                mainCustomProgress.setDuration((int) progress[1]);
                mainCustomProgress.setProgress((int) progress[0]);
            }
        }
        super.onResume();
        if (mReactInstanceManager != null) {
            // Passing this activity as the back handler sends React Native's default back action
            // to invokeDefaultOnBackPressed.
            mReactInstanceManager.onHostResume(this, this);
        }

        // Registered here and removed in onPause, so onProgress updates the ring only while this
        // screen is in the foreground.
        MusicServiceUtil.addPlayingCallback(this);
        //return to current page send statics
        if (mViewPager != null) {
            // Cases follow the bottom-bar position. Slot 2 is empty and 3 is the shop page, which
            // is not tracked.
            switch (showTabIndex) {
                case 0:
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("name", "童话时光");
                    AnalysisBehaviorPointRecoder.home_show(jsonObject.toString(), false);
                    if (storyFG != null) {
                        storyFG.isCreated();
                    }
                    break;
                case 1:
                    AnalysisBehaviorPointRecoder.mama_home_show(false);
                    break;
                case 2://空页面
                    break;
                case 3: //有赞页面，不统计
                    break;
                case 4:
                    AnalysisBehaviorPointRecoder.mine_home_show(false);
                    break;
                default:
                    break;
            }
        }
        // Badges and floor exposure are refreshed on every return to this screen.
        getRedDotState();
        uploadFloorExposure();
    }

    public boolean isInHomeStoryPage() {
        // Pager index 0 is the story page.
        return mViewPager.getCurrentItem() == 0;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        //设置fragment
        initFragments();
        //设置阴影高度
        calculateVariables();
        // 初始化控件
        initViews();

        // 从网络更新底部图标
        if (mMainTabPresenter != null) {
            // Server icons arrive through onUpdateHomeIcon2 and are painted by changeTab, which
            // writes to the views found by initViews above.
            mMainTabPresenter.updateHomeIconFromNet();
        }
        // 注册BottomTab
        initBottomTab();
        //首次显示fragment0:故事
        tabStory();

        // 保证跳转到指定的页面
        cutToSpecifyTabIndex();

        // If the privacy dialog opens, the lambda given to it schedules
        // compSafetyPrivacyDialogAfter 305 ms later. Otherwise the same call is scheduled directly
        // with the same delay. Either way the gift and jump steps follow the tab setup above.
        if (mMainTabPresenter != null) {
            mMainTabPresenter.dailyLivingStatisticsPoint();

            //首页隐私和安全提示
            if (CompSafetyPrivacyDialog.popCompSafetyDialog(MainTabActivity.this, view -> getWindow().getDecorView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    compSafetyPrivacyDialogAfter();
                }
            }, 305))) {
                //如果弹出安全提示需要等安全提示弹框关闭后再继续后续流程
            } else {
                getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        compSafetyPrivacyDialogAfter();
                    }
                }, 305);
            }
        }
    }

    /**
     * Runs once after the privacy step. It shows the gift-claim page only when
     * isNeedShowGetGiftTip(true) returns false, then handles the jump info carried over from the
     * launch screen.
     */
    private void compSafetyPrivacyDialogAfter() {
        //不需要显示新人礼包提示时，展示领取礼包页
        if (!mMainTabPresenter.isNeedShowGetGiftTip(true)) {
            mMainTabPresenter.showBindObtainGiftActivity();
        }
        //处理启动页带来的跳转信息
        if (mMainTabPresenter != null)
            mMainTabPresenter.jumpInfoFromFirstActivity();
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        // These lookups must come before tabStory, updateHomeIcon2 and
        // updateMainTabActivityPlayerView, which write to these views.
        pointView2 = findViewById(R.id.red_point_2);
        tv_badge_number = (RedDotTextView) findViewById(R.id.red_point_4);
        fixed_bottom_navigation_icon1 = (SimpleDraweeView) findViewById(R.id.fixed_bottom_navigation_icon1);
        fixed_bottom_navigation_icon2 = (SimpleDraweeView) findViewById(R.id.fixed_bottom_navigation_icon2);
        fixed_bottom_navigation_icon3 = (SimpleDraweeView) findViewById(R.id.fixed_bottom_navigation_icon3);
        fixed_bottom_navigation_icon4 = (SimpleDraweeView) findViewById(R.id.fixed_bottom_navigation_icon4);
        fixed_bottom_navigation_title1 = (TextView) findViewById(R.id.fixed_bottom_navigation_title1);
        fixed_bottom_navigation_title2 = (TextView) findViewById(R.id.fixed_bottom_navigation_title2);
        fixed_bottom_navigation_title3 = (TextView) findViewById(R.id.fixed_bottom_navigation_title3);
        fixed_bottom_navigation_title4 = (TextView) findViewById(R.id.fixed_bottom_navigation_title4);
        mainPlayiconView = (SimpleDraweeView) findViewById(R.id.main_playicon_view);
        rlayoutMainPlayer = (RelativeLayout) findViewById(R.id.rlayout_main_player);
        imgMainPauseShow = (ImageView) findViewById(R.id.img_main_pause_show);
        mainCustomProgress = (CustomCircleProgressBar) findViewById(R.id.main_custom_progress);
    }

    /**
     * 设置fragment
     */
    private void initFragments() {
        // Each fragment is created only once, so a repeated call reuses the same instances. The
        // list is cleared before refilling so it never holds duplicates.
        if (storyFG == null) {
            storyFG = new HomeTabFragment();
        }
        if (weikeFG == null) {
            weikeFG = new HomeWeikeFragment();
        }
        if (mineFG == null) {
            mineFG = new HomeMineFragment();
        }
        if (shoppingFG == null) {
            shoppingFG = new ShoppingFragment();
        }
        mFragments.clear();
        mFragments.add(storyFG);
        mFragments.add(weikeFG);
        mFragments.add(shoppingFG);
        mFragments.add(mineFG);

        mViewPager = (NoScrollViewPager) findViewById(R.id.viewpager);
        // Must follow the findViewById above, since the replacement scroller is built from
        // mViewPager's context.
        setViewPagerScrollSpeed();

        // 全部加载
        mViewPager.setOffscreenPageLimit(4);

        // setNoScroll
        mViewPager.setNoScroll(true);
        // The five slot titles are copied into a mutable list for the adapter.
        List<String> asList = Arrays.asList(mTitles);
        ArrayList<String> mTabTitles = new ArrayList<>(asList);

        mPagerNoStateAdapter = new MyPagerNoStateAdapter(getSupportFragmentManager(), mFragments, mTabTitles);

        mViewPager.setAdapter(mPagerNoStateAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are also forwarded to the mine fragment.
        if (mineFG != null)
            mineFG.onActivityResult(requestCode, resultCode, data);
    }

    // 请求红点状态
    public void getRedDotState() {
        if (mMainTabPresenter != null) {
            // The answer comes back through showRedDotState.
            mMainTabPresenter.requestRedDotState();
        }
    }

    private void showMineBadeNumberItem(int count) {
        if (tv_badge_number != null) {
            // RedDotTextView shows the count; hiding goes through hideMineBadeNumberItem.
            tv_badge_number.setRedDotCount(count);
        }
    }

    public void hideMineBadeNumberItem() {
        if (tv_badge_number != null) {
            tv_badge_number.setVisibility(View.GONE);
        }
    }

    public void hideQinziBadeItem() {
        if (pointView2 != null) {
            pointView2.setVisibility(View.GONE);
        }
    }

    private void showQinziBadeItem() {
        if (pointView2 != null) {
            pointView2.setVisibility(View.VISIBLE);
        }
    }

    private void updateHomeIcon2(HomeIcons homeIcons) {
        // Applies server icon settings keyed by positiontype. For tab entries, each field replaces
        // its default only when non-empty, so a partial entry keeps the rest. For example,
        // {positiontype "wk_home_icon", iconurl "", textcolor "# 82 CE 6A"} leaves tab2noUrl
        // unchanged and sets tab2noColor to "#82CE6A". Titles go to their views at once; icons and
        // colors are painted by changeTab at the end.
        if (homeIcons == null || homeIcons.icons == null)
            return;
        List<HomeIcons.HomeIconItem> lIcons = homeIcons.icons;
        if (lIcons.size() > 0) {
            for (int i = 0; i < lIcons.size(); i++) {
                HomeIcons.HomeIconItem iconItem = lIcons.get(i);
                if ("story_home_icon".equals(iconItem.positiontype)) {
                    // tab1

                    if (!StringUtils.isEmpty(iconItem.iconurlselected)) {
                        tab1yesUrl = iconItem.iconurlselected;
                    }
                    if (!StringUtils.isEmpty(iconItem.iconurl)) {
                        tab1noUrl = iconItem.iconurl;
                    }

                    if (!StringUtils.isEmpty(iconItem.textcolor)) {
                        // Spaces are removed because Color.parseColor would reject them.
                        tab1noColor = iconItem.textcolor.replaceAll(" ", "");
                    }

                    if (!StringUtils.isEmpty(iconItem.textcolorselected)) {
                        tab1yesColor = iconItem.textcolorselected.replaceAll(" ", "");
                    }

                    if (!TextUtils.isEmpty(iconItem.words)) {
                        tab1Title = iconItem.words;
                        fixed_bottom_navigation_title1.setText(tab1Title);
                    }

                } else if ("wk_home_icon".equals(iconItem.positiontype)) {
                    // tab2

                    if (!StringUtils.isEmpty(iconItem.iconurlselected)) {
                        tab2yesUrl = iconItem.iconurlselected;
                    }
                    if (!StringUtils.isEmpty(iconItem.iconurl)) {
                        tab2noUrl = iconItem.iconurl;
                    }

                    if (!StringUtils.isEmpty(iconItem.textcolor)) {
                        tab2noColor = iconItem.textcolor.replaceAll(" ", "");
                    }

                    if (!StringUtils.isEmpty(iconItem.textcolorselected)) {
                        tab2yesColor = iconItem.textcolorselected.replaceAll(" ", "");
                    }

                    if (!TextUtils.isEmpty(iconItem.words)) {
                        tab2Title = iconItem.words;
                        fixed_bottom_navigation_title2.setText(tab2Title);
                    }

                } else if ("user_home_icon".equals(iconItem.positiontype)) {
                    // tab3

                    if (!StringUtils.isEmpty(iconItem.iconurlselected)) {
                        tab3yesUrl = iconItem.iconurlselected;
                    }
                    if (!StringUtils.isEmpty(iconItem.iconurl)) {
                        tab3noUrl = iconItem.iconurl;
                    }

                    if (!StringUtils.isEmpty(iconItem.textcolor)) {
                        tab3noColor = iconItem.textcolor.replaceAll(" ", "");
                    }

                    if (!StringUtils.isEmpty(iconItem.textcolorselected)) {
                        tab3yesColor = iconItem.textcolorselected.replaceAll(" ", "");
                    }

                    if (!TextUtils.isEmpty(iconItem.words)) {
                        tab3Title = iconItem.words;
                        fixed_bottom_navigation_title3.setText(tab3Title);
                    }

                } else if ("mym_icon".equals(iconItem.positiontype)) {
                    // 默认mym标志

                    if (storyFG != null) {
                        if (!StringUtils.isEmpty(iconItem.iconurl)) {
                            // The story fragment gets the unselected URL when present, else the
                            // selected one.
                            storyFG.setUpMoyiMoIcon(iconItem.iconurl);
                        } else if (!StringUtils.isEmpty(iconItem.iconurlselected)) {
                            storyFG.setUpMoyiMoIcon(iconItem.iconurlselected);
                        }
                    }

                } else if ("product_superscript_home".equals(iconItem.positiontype)) {
                    // 首页会员角标

                    if (iconItem.iconurl != null) {
                        // These tag URLs are stored in PrefStore. Unlike the tab entries, only
                        // null is checked here, so an empty iconurl is stored rather than falling
                        // back.
                        PrefStore.getInstance().setHomeVipTagUrl(iconItem.iconurl);
                    } else if (iconItem.iconurlselected != null) {
                        PrefStore.getInstance().setHomeVipTagUrl(iconItem.iconurlselected);
                    }
                } else if ("product_superscript_list".equals(iconItem.positiontype)) {
                    // 列表会员角标

                    if (iconItem.iconurl != null) {
                        PrefStore.getInstance().setListVipTagUrl(iconItem.iconurl);
                    } else if (iconItem.iconurlselected != null) {
                        PrefStore.getInstance().setListVipTagUrl(iconItem.iconurlselected);
                    }
                } else if ("member_center".equals(iconItem.positiontype)) {
                    // 会员中心角标

                    if (iconItem.iconurl != null) {
                        PrefStore.getInstance().setMemberCenterTagUrl(iconItem.iconurl);
                    } else if (iconItem.iconurlselected != null) {
                        PrefStore.getInstance().setMemberCenterTagUrl(iconItem.iconurlselected);
                    }
                } else if ("select_shopping_icon".equals(iconItem.positiontype)) {
                    // tab4

                    if (!StringUtils.isEmpty(iconItem.iconurlselected)) {
                        tab4yesUrl = iconItem.iconurlselected;
                    }
                    if (!StringUtils.isEmpty(iconItem.iconurl)) {
                        tab4noUrl = iconItem.iconurl;
                    }

                    if (!StringUtils.isEmpty(iconItem.textcolor)) {
                        tab4noColor = iconItem.textcolor.replaceAll(" ", "");
                    }

                    if (!StringUtils.isEmpty(iconItem.textcolorselected)) {
                        tab4yesColor = iconItem.textcolorselected.replaceAll(" ", "");
                    }

                    if (!TextUtils.isEmpty(iconItem.words)) {
                        tab4Title = iconItem.words;
                        fixed_bottom_navigation_title4.setText(tab4Title);
                    }

                    youzanUrl = iconItem.youzanurl;
                }

            }
            if (mViewPager != null) {
                // Repaints the current tab so new icons and colors take effect. It is skipped
                // before the pager exists and when the icon list is empty.
                changeTab(showTabIndex);
            }
        }
    }

    /**
     * 反射改变ViewPager的切换速度
     */
    private void setViewPagerScrollSpeed() {
        try {
            // Replaces ViewPager's private mScroller by reflection so page changes use
            // FixedSpeedScroll's timing. If the field cannot be found or set, the exception is
            // printed and the default scroller stays.
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);

            FixedSpeedScroll scroller = new FixedSpeedScroll(mViewPager.getContext());
            field.set(mViewPager, scroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void selectTab(int i) {
        // Goes through the bar so its tab-selected listener does the page switch, tab painting and
        // statistics.
        bottomNavigationBar.selectTab(i);
    }

    public void selectPreTab() {
        selectTab(preShowTabIndex);
    }

    /**
     * tab0：故事
     */
    private void tabStory() {
        // The icon1 check stands for initViews having run. Binds the selected icon and color for
        // the story tab and the unselected ones for the other three, and shows the player bar.
        if (fixed_bottom_navigation_icon1 == null) return;
        try {
            if (bottomPlayBar != null) {
                bottomPlayBar.setVisibility(View.VISIBLE);
            }
            FrescoUtils.bindGifFromResourceNew(fixed_bottom_navigation_icon1, tab1yesUrl);
            FrescoUtils.bindGifFromResourceNew(fixed_bottom_navigation_icon2, tab2noUrl);
            FrescoUtils.bindGifFromResourceNew(fixed_bottom_navigation_icon3, tab3noUrl);
            FrescoUtils.bindGifFromResourceNew(fixed_bottom_navigation_icon4, tab4noUrl);

            fixed_bottom_navigation_title1.setTextColor(Color.parseColor(tab1yesColor));
            fixed_bottom_navigation_title2.setTextColor(Color.parseColor(tab2noColor));
            fixed_bottom_navigation_title3.setTextColor(Color.parseColor(tab3noColor));
            fixed_bottom_navigation_title4.setTextColor(Color.parseColor(tab4noColor));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * tab1:课程
     */
    private void tabWeike() {
        // Same pattern as tabStory, with the course tab (tab2) selected.
        if (fixed_bottom_navigation_icon1 == null) return;
        try {
            if (bottomPlayBar != null) {
                bottomPlayBar.setVisibility(View.VISIBLE);
            }
            FrescoUtils.bindGifFromResourceNew(fixed_bottom_navigation_icon1, tab1noUrl);
            FrescoUtils.bindGifFromResourceNew(fixed_bottom_navigation_icon2, tab2yesUrl);
            FrescoUtils.bindGifFromResourceNew(fixed_bottom_navigation_icon3, tab3noUrl);
            FrescoUtils.bindGifFromResourceNew(fixed_bottom_navigation_icon4, tab4noUrl);

            fixed_bottom_navigation_title1.setTextColor(Color.parseColor(tab1noColor));
            fixed_bottom_navigation_title2.setTextColor(Color.parseColor(tab2yesColor));
            fixed_bottom_navigation_title3.setTextColor(Color.parseColor(tab3noColor));
            fixed_bottom_navigation_title4.setTextColor(Color.parseColor(tab4noColor));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showCastScreenHint() {
        // Shows the cast-screen hint only once: the preference defaults to true and is set to
        // false after the first display.
        boolean showHint = (boolean) SPUtils.get("cast_screen_hint", true);
        if (!isFinishing() && showHint) {
            showCastScreenHintDialog();
            SPUtils.put("cast_screen_hint", false);
        }
    }

    /**
     * tab4:我的
     */
    private void tabMine() {

        // Same pattern as tabStory, with the mine tab (tab3) selected; this tab sits at bar
        // position 4.
        if (fixed_bottom_navigation_icon1 == null) return;
        try {
            if (bottomPlayBar != null) {
                bottomPlayBar.setVisibility(View.VISIBLE);
            }
            FrescoUtils.bindGifFromResourceNew(fixed_bottom_navigation_icon1, tab1noUrl);
            FrescoUtils.bindGifFromResourceNew(fixed_bottom_navigation_icon2, tab2noUrl);
            FrescoUtils.bindGifFromResourceNew(fixed_bottom_navigation_icon3, tab3yesUrl);
            FrescoUtils.bindGifFromResourceNew(fixed_bottom_navigation_icon4, tab4noUrl);

            fixed_bottom_navigation_title1.setTextColor(Color.parseColor(tab1noColor));
            fixed_bottom_navigation_title2.setTextColor(Color.parseColor(tab2noColor));
            fixed_bottom_navigation_title3.setTextColor(Color.parseColor(tab3yesColor));
            fixed_bottom_navigation_title4.setTextColor(Color.parseColor(tab4noColor));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Paints the bar for a bar position: 0 story, 1 course, 3 shop, 4 mine; 2 changes nothing. Any
     * position other than 0 sets a white status bar in light-bar mode, while 0 leaves the status
     * bar as it was.
     */
    private void changeTab(int position) {
        if (mViewPager == null) return;
        //第一个tab以外的页面使用白色状态栏
        if (position != 0) {
            setStatusBarColor(Color.parseColor("#ffffff"));
            setLightBarColor(true);
        }

        if (position == 0) {
            tabStory();
        } else if (position == 1) {
            tabWeike();
        } else if (position == 3) {
            tabShopping();
        } else if (position == 4) {
            tabMine();
        }
    }

    /**
     * Hides the player bar and hands youzanUrl to the shopping fragment; the bar icons and colors
     * are not repainted here.
     */
    private void tabShopping() {
        if (fixed_bottom_navigation_icon4 == null) return;
        try {
            if (bottomPlayBar != null) {
                bottomPlayBar.setVisibility(View.GONE);
            }
            if (shoppingFG != null) {
                shoppingFG.startActivity(youzanUrl);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Elevation is set only on Lollipop (API 21) and above. The top image gets 9dp, so it sits
     * just under the 10dp bottom views.
     */
    private void calculateVariables() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int elevationSize = CommonUtils.dp2px(9);
            int elevationSize2 = CommonUtils.dp2px(10);

            ViewCompat.setElevation(findViewById(R.id.img_main_center_top), elevationSize);
            ViewCompat.setElevation(findViewById(R.id.ll_bottom_icons), elevationSize2);
            ViewCompat.setElevation(findViewById(R.id.bottomview_tvs), elevationSize2);
            ViewCompat.setElevation(findViewById(R.id.rlayout_main_player), elevationSize2);
        }
    }

    /**
     * 初始化BottombarTab
     */
    private void initBottomTab() {
        bottomNavigationBar = (BottomNavigationBar) findViewById(R.id.tl_2);
        bottomNavigationBar.setMode(BottomNavigationBar.MODE_FIXED);
        bottomNavigationBar.setBackgroundStyle(BottomNavigationBar.BACKGROUND_STYLE_STATIC);

        // Five items in slot order. Slots 3 and 4 take the shop (tab4) and mine (tab3) values, and
        // position 0 starts selected.
        bottomNavigationBar.addItem(new BottomNavigationItem(tab1yesUrl, tab1Title).setInactiveIcon(tab1noUrl)
                .setInActiveColorResource(R.color.gray_bdbdbd)
                .setActiveColorResource(R.color.kaishugreen))
                .addItem(new BottomNavigationItem(tab1yesUrl, tab1Title).setInactiveIcon(tab1noUrl)
                        .setInActiveColorResource(R.color.gray_bdbdbd)
                        .setActiveColorResource(R.color.kaishugreen))
                .addItem(new BottomNavigationItem(tab1yesUrl, tab1Title).setInactiveIcon(tab1noUrl)
                        .setInActiveColorResource(R.color.gray_bdbdbd)
                        .setActiveColorResource(R.color.kaishugreen))
                .addItem(new BottomNavigationItem(tab4yesUrl, tab4Title).setInactiveIcon(tab4noUrl)
                        .setInActiveColorResource(R.color.gray_bdbdbd)
                        .setActiveColorResource(R.color.kaishugreen))
                .addItem(new BottomNavigationItem(tab3yesUrl, tab3Title).setInactiveIcon(tab3noUrl)
                        .setInActiveColorResource(R.color.gray_bdbdbd)
                        .setActiveColorResource(R.color.kaishugreen))
                .setFirstSelectedPosition(0)
                .initialise();

        // The mine badge starts hidden until onLoadHomeMessageCount reports a positive total.
        hideMineBadeNumberItem();


        fastClickChecker = new FastClickChecker();
        fastClickChecker.setView(new View[]{bottomNavigationBar});
        fastClickChecker.setTimeSpan(500);
        bottomNavigationBar.setTabSelectedListener(new BottomNavigationBar.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int position) {

                // Slot 2 is an empty placeholder and never switches page.
                if (position == 2) {
                    return;
                }

                // The old position is saved before the new one so selectPreTab can go back, for
                // example from shop slot 3 to wherever the user was.
                preShowTabIndex = showTabIndex;
                showTabIndex = position;
                mViewPager.setCurrentItem(position);
                if (mainTabIndexProvide != null) {
                    mainTabIndexProvide.currentMainTabIndex(position);
                }
                changeTab(position);
                CustomManager.onPauseAll();
                if (position == 1) {
                    AnalysisBehaviorPointRecoder.mama_home_show(true);
                    getRedDotState();
                } else if (position == 3) {
                    AnalysisBehaviorPointRecoder.globalyouxuan();
                    // The shop slot does not stay selected: after the click is recorded, the bar
                    // returns to the previous position, which repaints that tab.
                    selectPreTab();
                } else if (position == 4) {
                    AnalysisBehaviorPointRecoder.mine_home_show(true);
                    getRedDotState();
                } else if (position == 0) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("name", "童话时光");

                    AnalysisBehaviorPointRecoder.home_show(jsonObject.toString(), true);
                    // storyFG is dereferenced directly here; initFragments created it before the
                    // listener was set.
                    AnalysisBehaviorPointRecoder.sub_channels_event("sub_channels_show", String.valueOf(storyFG.groupId()), storyFG.groupName());
                    getRedDotState();
                    checkNewUserGiftTip();
                }
            }

            @Override
            public void onTabUnselected(int position) {

            }

            @Override
            public void onTabReselected(int position) {
                boolean isRefresh = false;
                // Only the story and course pages react to a repeated tap. A tap that
                // FastClickChecker sees as fast (within its 500 ms span) refreshes the page; a
                // slower one scrolls it to the top.
                if (position == 0 || position == 1) {
                    isRefresh = true;
                }
                if (!isRefresh)
                    return;

                // 快速连点时刷新，否则回到顶部
                isRefresh = isRefresh && fastClickChecker.isFastClick(bottomNavigationBar);
                postRefreshTabFragment(position, isRefresh);

            }
        });

    }

    /**
     * 故事首页处于第一个子tab时，检查是否需要弹新人礼包提示
     */
    private void checkNewUserGiftTip() {
        if (storyFG.currentTabIndex() == 0)
            mMainTabPresenter.isNeedShowGetGiftTip(false);
    }

    private void postRefreshTabFragment(int position, boolean isRefresh) {
        // Fragments that do not implement TabRefreshOrTopListener ignore the request.
        if (mFragments.get(position) instanceof TabRefreshOrTopListener) {
            TabRefreshOrTopListener fragment = (TabRefreshOrTopListener) mFragments.get(position);
            if (isRefresh) {
                fragment.refresh();
            } else {
                fragment.scrollToTop();
            }
        }
    }

    /**
     * The bar starts at position 0, so a different initIndex is applied 500 ms later through
     * selectTab, which runs the full onTabSelected path. For example, initIndex 4 opens the mine
     * page after that delay.
     */
    private void cutToSpecifyTabIndex() {
        if (bottomNavigationBar == null) {
            return;
        }
        int currentIndex = bottomNavigationBar.getCurrentSelectedPosition();

        if (currentIndex != showTabIndex) {
            bottomNavigationBar.postDelayed(() -> bottomNavigationBar.selectTab(showTabIndex), 500);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes schemaJump and changeHomeTabFragmentTab read the new extras instead of
        // the launch intent's.
        setIntent(intent);

        // A missing initIndex keeps the current tab.
        showTabIndex = intent.getIntExtra("initIndex", showTabIndex);
        if (bottomNavigationBar != null) {
            bottomNavigationBar.selectTab(showTabIndex);
        }
        schemaJump();
        changeHomeTabFragmentTab();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (mPopupDialog != null && mPopupDialog.isShowing()) {
                mPopupDialog.dismiss();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Subscribe
    public void onEvnetMaintabSelectPretab(MaintabSelectPreTabEvent maintabSelectPreTabEvent) {
        if (maintabSelectPreTabEvent != null) {
            selectPreTab();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvnetMaintabSelectTab(MaintabSelectTabEvent event) {
        if (event != null) {
            // A negative index skips the tab switch. A positive channelId is forwarded only when
            // the current page is the story HomeTabFragment.
            if (event.index >= 0) {
                selectTab(event.index);
                changeTab(showTabIndex);
            }

            if (event.channelId > 0) {
                LogUtil.d("react-native-tag", "change fragment channel");
                if (mPagerNoStateAdapter != null && mViewPager != null) {
                    int currentItem = mViewPager.getCurrentItem();
                    Fragment fragment = mPagerNoStateAdapter.getItem(currentItem);
                    if (fragment instanceof HomeTabFragment) {
                        ((HomeTabFragment) fragment).setSelectFragmentIndex(event.channelId);
                    }
                }
            }
        }
    }

    @Subscribe
    public void onEvnetMineRedDotState(MineRedDotStateEvent event) {
        if (event != null) {
            getRedDotState();
        }
    }

    @Subscribe
    public void onEventQinziBadeItem(MainTabQinziBadeItemEvent any) {
        if (any != null) {
            hideQinziBadeItem();
        }
    }

    @Subscribe
    public void onEventMineBadeNumberItem(MineBadeNumberItemEvent any) {
        if (any != null) {
            hideMineBadeNumberItem();
        }
    }

    @Subscribe
    public void onEventMainTanAddAnim(MainTabAddAnimEvent event) {
        if (event != null) {
            // The flying ball uses the currently playing story's icon.
            addAnim(PlayingControlHelper.getPlayingStory().getIconurl(), event.x, event.y);
        }
    }

    @Subscribe
    public void onEventAudioIconClick(AudioIconClickEvent event) {
        toPlayingActivityOnAudeoIconClick();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventPlayState(EXOPlayStateEvent event) {
        // Runs on the main thread because it changes views and the rotation.
        updateMainTabActivityPlayerView();
    }

    private void toPlayingActivityOnAudeoIconClick() {
        if (storyFG != null) {
        }
    }

    @Subscribe
    public void onEventLoginOrOut(LoginOrOutEvent event) {
        // On logout with a positive numeric user id, that user's new-user flag and open-count keys
        // are reset, and a logoutEvent goes to the React Native side. On both login and logout,
        // the story and course pages refresh.
        if (storyFG != null) {
            if (LoginController.isLogined()) {
                MasterUser masterUser = LoginController.getMasterUser();
                boolean isNew = (boolean) SPUtils.get("user_is_new" + masterUser.getUserid(), false);
            } else {
                String userid = event.userid;
                if (!TextUtils.isEmpty(userid) && Integer.parseInt(userid) > 0) {
                    SPUtils.put("user_is_new" + userid, false);
                    SPUtils.put("key_logined_user_open_app_count" + userid, 0);
                }
                CommonEventEmitter.sendEvent("logoutEvent", new WritableNativeMap());
            }

            storyFG.onRefresh();
        }

        if(weikeFG != null){
            weikeFG.onRefresh();
        }

    }

    @Subscribe
    public void onEventTrainingCampDismiss(TrainingCampDismissEvent event) {
        if (event == null)
            return;
        if (showTabIndex == mViewPager.getChildCount() - 1) {
        } else {
            if (showTabIndex == 2) {
            }
        }
    }

    private void showCastScreenHintDialog() {
        DialogFactory.showCastScreenHintDialog(this);

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (storyFG != null)
            storyFG.isVisibleToUser = false;
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onHostPause();
        }
        MusicServiceUtil.removePlayingCallBack(this);

        uploadFloorExposure();
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        //清除 fragment 状态缓存，不保存状态
        if (outState != null) {
            outState.remove("android:support:fragments");
        }
    }

    public BottomNavigationBar getBottomNavigationBar() {
        return bottomNavigationBar;
    }

    @Override
    public void onUpdatePlayBarIconAndName() {
        // updatePlayBarIconAndName comes from the base activity; the centre player view is
        // refreshed along with it.
        updatePlayBarIconAndName();
        updateMainTabActivityPlayerView();
    }

    @Override
    public void onShowKaishuTheFirstGift() {
        if (storyFG != null) {
        }
    }

    @Override
    public void showRedDotState(ReddotStateInfo reddotStateInfo) {
        // Stores the coupon flag and lets the mine page redraw its coupon dot. It then asks for
        // the message count, passing the coupon along so onLoadHomeMessageCount can add it. The
        // course dot shows only when wkcolumn.showflag is 1 and the stored qinziclick flag is
        // false.
        if (reddotStateInfo == null)
            return;
        // 优惠券红点
        ReddotStateInfo.CouponStateInfo couponInfo = reddotStateInfo.coupon;
        if (couponInfo != null) {
            SPUtils.put("is_coupon_red", couponInfo.showflag);
            if (mineFG != null) {
                mineFG.showOrHideCoponRed();
            }
        }

        // 请求消息个数
        if (mMainTabPresenter != null) {
            mMainTabPresenter.requestMessageCount(reddotStateInfo.coupon);
        }

        // 亲子微课红点
        ReddotStateInfo.WKColumnStateInfo wkColumnState = reddotStateInfo.wkcolumn;
        if (wkColumnState != null && wkColumnState.showflag == 1) {
            boolean isQinziTabClick = (boolean) SPUtils.get("qinziclick", false); // 是否点击过亲子微课
            if (isQinziTabClick) {
                hideQinziBadeItem();
            } else {
                showQinziBadeItem();
            }
        } else {
            hideQinziBadeItem();
        }
    }

    @Override
    public void onLoadHomeMessageCount(ReddotStateInfo.CouponStateInfo coupon, int totalCount) {
        if(mineFG != null){
            mineFG.showTopMessageCount(totalCount);
        }
        //显示总数：消息数加优惠券红点数
        int fianlTotalCount = totalCount + (coupon != null ? coupon.showflag : 0);
        // 3 messages with coupon showflag 1 gives a badge of 4. 0 messages with no coupon data
        // hides the badge. The mine page itself receives only the message count.
        if (fianlTotalCount > 0) {
            showMineBadeNumberItem(fianlTotalCount);
        } else {
            hideMineBadeNumberItem();
        }
    }

    @Override
    public void onUpdateHomeIcon2(HomeIcons homeIcons) {
        updateHomeIcon2(homeIcons);
    }

    @Override
    public void loginAgain(PublicUseBean publicUseBean) {
        // Handles two errCode values, each posted on mHandler with a 1 ms delay; any other code
        // does nothing. The first logs off and regenerates a token, then shows the abnormal-exit
        // page once that finishes. The second shows the blocked-login page first, passing the
        // stored encode_user_id, then logs off.
        if (mHandler == null)
            return;
        int errCode = publicUseBean.errCode();
        if (errCode == 4024) {
            //退出登录并重新获取token，然后提示异常退出
            mHandler.postDelayed(() -> {
                LoginController.logOffAndGenerateToken(new LogOutConsumer() {
                    @Override
                    public void accept(PublicUseBean<TokenBean> publicUseBean) throws Exception {
                        super.accept(publicUseBean);
                        AbnormalExitTipActivity.showExit(MainTabActivity.this);
                    }
                });
            }, 1);
        } else if (errCode == 4025) {
            //提示登录被限制，并退出登录重新获取token
            mHandler.postDelayed(() -> {
                AbnormalExitTipActivity.showBlockLogin(MainTabActivity.this, (String) SPUtils.get("encode_user_id", ""));

                LoginController.logOffAndGenerateToken(new LogOutConsumer() {
                    @Override
                    public void accept(PublicUseBean<TokenBean> publicUseBean) throws Exception {
                        super.accept(publicUseBean);
                    }
                });
            }, 1);

        }
    }

    @Override
    public void openTimeMonitorService() {
        startService(new Intent(this, MonitorTimeService.class));
    }

    @Override
    public void showOtherWindow() {
        if (mMainTabPresenter != null) {
            // The renew result comes back through onShowMemberRenewInfo or showMemberRenewFail.
            mMainTabPresenter.requestMemberReNewDialog();
        }
    }

    @Override
    public void onKaishuFirstGiftRequstSuccess(KaishuFirstGiftBean kaishuFirstGiftBean, MasterUser masterUser) {
        // The popup-show event is recorded even when the dialog is then skipped for a sub-channel
        // jump.
        AnalysisBehaviorPointRecoder.new_user_get_gift("popup_show", null, null, "new_user_login_gift");

        //将要跳转到子频道时不展示
        if (!isWillGotoSubChannel()) {
            KaishuNewUserGiftDialog kaishuFormalMemberDialog = new KaishuNewUserGiftDialog(this, kaishuFirstGiftBean, masterUser);
            kaishuFormalMemberDialog.show();

            if (masterUser != null) {
                // The shown flag is kept per user id, or under a shared key when no user is given.
                SPUtils.put("key_has_show_kaishu_first_gitf" + masterUser.getUserid(), true);
            } else {
                SPUtils.put("key_has_show_kaishu_first_gitf", true);
            }
        }
    }

    @Override
    public void onShowMemberRenewInfo(MemberRenewInfoBean item) {
        // Home advertising is requested only when the renew dialog is not shown, so this path does
        // not open both popups.
        if (item.isRenewRemind)
            showMemberRenewDialog(item);
        else if (storyFG != null)
            storyFG.requesthomeAdverFromServer();  //不显示续费弹窗时拉取首页弹窗信息
    }

    @Override
    public void showMemberRenewFail() {
        if (storyFG != null)
            storyFG.requesthomeAdverFromServer();  //续费接口出错时拉取首页弹窗信息
    }

    private void showMemberRenewDialog(MemberRenewInfoBean info) {
        // Side margin that centres a 295dp-wide content area. On a 1080 px screen where dp2px(295)
        // returns 885, each side gets (1080-885)/2 = 97 px.
        int width = (int) ((DeviceUtils.getScreenWith() - CommonUtils.dp2px(295)) / 2.0F);
        ViewHolder holder = new ViewHolder(R.layout.dialog_home_fragment_member_renew);
        final DialogPlus plus = DialogPlus.newDialog(this)
                .setContentHolder(holder)
                .setGravity(Gravity.CENTER)
                .setContentBackgroundResource(R.drawable.shape_mydesired_recommoned_list_bg)
                .setMargin(width, 0, width, 0)
                .setOnDismissListener(null)
                .setOnCancelListener(null)
                .setExpanded(false)
                .setCancelable(true)
                .create();
        View cancel = plus.findViewById(R.id.iv_close);
        cancel.setOnClickListener(v -> {
            AnalysisBehaviorPointRecoder.home_popup_click(getJsonString("close"));
            dismiss(plus);
        });

        SimpleDraweeView imgCard = (SimpleDraweeView) plus.findViewById(R.id.iv_card);
        FrescoUtils.bindFrescoWithFail(imgCard, info.img);
        imgCard.setOnClickListener(v -> {
            // linkType 1 opens membership, 2 a web page when linkUrl is set, and 3 the member
            // centre; each of these dismisses the dialog. Any other value leaves it open. In every
            // case the guide event is posted and the click recorded.
            if (info.linkType == 1) {
                KsRouterHelper.openMember("home");
                dismiss(plus);
            } else if (info.linkType == 2) {
                if (!TextUtils.isEmpty(info.linkUrl))
                    CommonWebviewActivity.startActivity(this, info.renewName, info.linkUrl);
                dismiss(plus);
            } else if (info.linkType == 3) {
                KsRouterHelper.memberCenter();
                dismiss(plus);
            }
            BusProvider.getInstance().post(new HomeStoryShowGameGuideEvent());
            AnalysisBehaviorPointRecoder.home_popup_click(getJsonString("renew_fee"));
        });
        // The show event is recorded only when the dialog actually opens.
        if (!plus.isShowing()) {
            AnalysisBehaviorPointRecoder.home_popup_show();
            plus.show();
        }
    }

    private void dismiss(DialogPlus plus) {
        if (plus != null && plus.isShowing()) {
            plus.dismiss();
        }
    }

    public String getJsonString(String button) {
        // Uses org.json's JSONObject by full name because the imported JSONObject is fastjson's. A
        // JSONException leaves only the fields added before it.
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        String status = AnalysisBehaviorPointRecoder.getStatus();
        try {
            jsonObject.put("vip_status", status);
            jsonObject.put("card_type", AnalysisBehaviorPointRecoder.getVipType());
            jsonObject.put("button_name", button);
            jsonObject.put("popup_name", "renew_remind");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    @Override
    public void invokeDefaultOnBackPressed() {
        // Called by the React Native host for a back press it does not handle. It goes straight to
        // the system back, skipping the course-fragment and double-press checks in onBackPressed.
        super.onBackPressed();
    }

    protected void updateMainTabActivityPlayerView() {
        // When nothing plays, shows the pause overlay and stops the rotation; otherwise hides the
        // overlay and rotates. The icon falls back from iconurl to coverurl to a bundled default.
        // The click listener is set again on every call.
        StoryBean story = PlayingControlHelper.getPlayingStory();
        if (MusicServiceUtil.isPlaying()) {
            imgMainPauseShow.setVisibility(View.INVISIBLE);
            setAnimation(mainPlayiconView);
        } else {
            imgMainPauseShow.setVisibility(View.VISIBLE);
            stopAnimation();
        }

        if (mainPlayiconView != null && story != null) {
            if (!TextUtils.isEmpty(story.getIconurl())) {
                mainPlayiconView.setImageURI(story.getIconurl());
            } else if (!TextUtils.isEmpty(story.getCoverurl())) {
                mainPlayiconView.setImageURI(story.getCoverurl());
            } else {
                FrescoUtils.bindFrescoFromResource(mainPlayiconView, R.drawable.kaishu_album_default);
            }
        }
        rlayoutMainPlayer.setOnClickListener(v -> bottomCenterClick());
    }

    public void setAnimation(View targetView) {
        // The animator is built once and bound to the first view passed in; later calls only
        // restart it. A repeat count of -1 loops forever.
        if (mObjectAnimator == null) {
            mObjectAnimator = ObjectAnimator.ofFloat(targetView, "rotation", 0f, 360.0f);
            mObjectAnimator.setDuration(rotationTime);
            mObjectAnimator.setInterpolator(new LinearInterpolator());
            mObjectAnimator.setRepeatCount(-1);
        }
        startAnimation();
    }

    private void stopAnimation() {
        if (mObjectAnimator == null)
            return;
        // Saving the play time before cancel lets startAnimation seek back: a stop at 4500 ms
        // resumes at 90 degrees instead of 0.
        mCurrentPlayTime = mObjectAnimator.getCurrentPlayTime();

        mObjectAnimator.cancel();
    }

    private void startAnimation() {
        if (mObjectAnimator == null)
            return;
        // Seeking after start makes the rotation resume from the saved point.
        mObjectAnimator.start();
        mObjectAnimator.setCurrentPlayTime(mCurrentPlayTime);

    }

    @Override
    public void onPlayBegin(String url, int voiceId) {

    }

    @Override
    public void onPlaybackStatusChanged(String url, int voiceId, int state) {
    }

    @Override
    public void onError(String url, int voiceId, String errorInfo) {

    }

    @Override
    public void onProgress(String url, int voiceId, long position, long duration) {
        if (mainCustomProgress != null) {
            mainCustomProgress.refreshProgress((int) position, (int) duration);
        }
    }

    @Override
    public void onCompletion(String url, int voiceId, String extInfo) {
    }

    @Override
    public void onPlayOver() {

    }

    private void firstInitProcess() {
        // Shows saved progress for the playing story at startup. round is the cached inprogress
        // value, compared against 10 * 1000, and duration is multiplied by 1000 before use.
        // Returns when round is under 10000, duration is not positive or is 15000 or more, or
        // duration - round/1000 is under 10. For example, round 30000 with duration 120 gives
        // 120-30 = 90, so the ring shows 30000 of 120000.
        HashMap<Integer, StoryBean> storyBeanHashMap = PlayingProgressCacheHelper.getInstance().getAllStorysProgress();
        StoryBean playingStory = PlayingControlHelper.getPlayingStory();
        if (storyBeanHashMap == null || storyBeanHashMap.size() <= 0 || playingStory == null)
            return;

        StoryBean story = storyBeanHashMap.get(playingStory.getStoryid());

        if (story == null || story.getStoryid() <= 0)
            return;

        int round = Integer.valueOf(story.getInprogress());
        int duration = playingStory.getDuration();
        if (round < 10 * 1000 || duration <= 0 || duration >= 15 * 1000 || duration - round / 1000 < 10) {
            return;
        }
        if (mainCustomProgress != null) {
            mainCustomProgress.refreshProgress(round, duration * 1000);
        }
    }

    /**
     * 首页分组加载完成后回调
     */
    @Subscribe
    public void onHomeGroupLoadFinish(HomeGroupLoadFinishEvent group) {
        // Re-applies the channel from the intent once the story groups have loaded; onNewIntent
        // applies it as well.
        changeHomeTabFragmentTab();
    }

    /**
     * 根据intent里面的参数，跳转到HomeTabFragment到指定index的tab上
     */
    private void changeHomeTabFragmentTab() {
        // Does nothing without key_channel_id. -2 is the fallback when the extra is present but
        // not an int, and it skips the call.
        if (!getIntent().hasExtra("key_channel_id")) {
            return;
        }
        int id = getIntent().getIntExtra("key_channel_id", -2);
        if (id != -2) {
            storyFG.setSelectFragmentIndex(id);
        }
    }

    private boolean isWillGotoSubChannel() {
        // True only when key_channel_id is present and not -1; -1 is also the fallback for a
        // non-int extra. When this is true, the new-user gift dialog is skipped.
        boolean isIntent = getIntent().hasExtra("key_channel_id");
        if (!isIntent)
            return false;
        int channelId = getIntent().getIntExtra("key_channel_id", -1);
        if (channelId == -1) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Takes a View, the form of a layout onClick handler, and opens the shop home page through the
     * router.
     */
    public void aaaaa(View view) {
        KsRouterHelper.shoppingHomePage();
    }

    public void bbbbbb(View view) {
        KsRouterHelper.shoppingHomePage(2);
    }

    public void categoryTest(View view) {
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_common_tab;
    }

    @Override
    protected boolean useDensityAdapter() {
        return false;
    }

    @Override
    protected String getTitleName() {
        return "";
    }

    @Override
    protected int marginBottom(String ignore) {
        return -1;
    }

    @Override
    protected boolean isFragmentContainer() {
        return true;
    }

    @Override
    protected String getUmPageName() {
        return "主页";
    }

    @Override
    public String getCurBigDataPageCodeName() {
        return "home";
    }

    @Override
    public String getKsStatisticPageName() {
        return "home";
    }

}
