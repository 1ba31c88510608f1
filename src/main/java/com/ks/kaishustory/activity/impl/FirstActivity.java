/*
 * Shows a full-screen splash screen and then moves the user on to one of several places: the
 * first-run guide, the home tabs, a page named in the launching intent's URI, or the home tabs
 * after a start-page ad. initView reads the stored launch count and the daily ad counters, and
 * checks whether the URI names a known route. tokenLogic then makes sure a token exists before it
 * takes one of two branches: the URI route (dispatchActivity2) or the ad and timing flow
 * (doSomeThinglzm). Delayed moves go through mHandler, and most go... methods check
 * haveStartActivity, so only the first navigation to reach them starts an activity and finishes
 * this one.
 */
package com.ks.kaishustory.activity.impl;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.R;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.homepage.ui.activity.SystemAblumListActivity;
import com.ks.kaishustory.homepage.ui.activity.TagStoryListActivity;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.AESPublicBean;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.AdBanner;
import com.ks.kaishustory.bean.AdBannerData;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.SessionTokenDeviceIdBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.TagBean;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.storyaudioservice.MusicServiceUtil;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.CommonNetRepUtil;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.DeviceUtils;
import com.ks.kaishustory.fresco.FrescoUtils;
import com.ks.kaishustory.utils.SPUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.utils.TokenUtil;
import com.liulishuo.filedownloader.FileDownloader;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

/**
 * 程序的第一个Activity,用来跳转到MainTabActivity的入口
 */
public class FirstActivity extends KSAbstractActivity {

    private final int WAIT_MILLIS = 2000; // 等待闪屏时间

    /**
     * Message code that the handler turns into goFromSlash. Every delayed go... overload removes
     * pending copies of it first, so the default route cannot run ahead of a route that was
     * already scheduled.
     */
    private final int GO_NEXT_FROM_SLASH = 100;

    /**
     * The no-argument Handler binds to the Looper of the thread that builds it, which is the main
     * thread during field initialisation. Messages other than GO_NEXT_FROM_SLASH are ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
            case GO_NEXT_FROM_SLASH:
                goFromSlash();
                break;
            default:
                break;
            }
        }
    };
    /**
     * The launch count as stored text, read once in initView. An empty string means no value was
     * saved and is treated as a first launch.
     */
    private String mLoginNumber;
    /**
     * Makes the first navigation win. clickStory's failure paths clear it again, because
     * gotoPlayerActivity sets it before the story request is sent.
     */
    private boolean haveStartActivity = false;

    /**
     * Starts from the stored value, which defaults to 1, and drops back to 1 on a new day. It
     * grows by one each time an ad is shown. On the same day, doSomeThinglzm stops fetching ads
     * once it is above 3: after three shows it reads 4, and the ad is skipped.
     */
    private int bannerShowTimes ;
    /**是否与上次展示广告是同一天*/
    private boolean isSampleDay ;

    @Override
    protected void setContentViewBefore() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Opens the tag list right away unless another navigation has already started.
     */
    private void gotoTagActivity(final TagBean tagBean) {
        if (!haveStartActivity) {
            haveStartActivity = true;
            TagStoryListActivity.startActivity(getContext(), tagBean, false);
            finish();
        }
    }

    /**
     * Schedules the tag jump after delay and drops any queued GO_NEXT_FROM_SLASH, so goFromSlash
     * cannot claim haveStartActivity first.
     */
    private void gotoTagActivity(final TagBean tagBean, long delay) {
        if (mHandler != null) {
            mHandler.removeMessages(GO_NEXT_FROM_SLASH);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    gotoTagActivity(tagBean);
                }
            }, delay);
        }
    }

    /**
     * Same guard pattern as gotoTagActivity, for a product detail page tagged with "firstActivity"
     * as its source.
     */
    private void gotoVipDetailActivity(final CommonProductsBean productsBean) {
        if (!haveStartActivity) {
            haveStartActivity = true;
            VipProductDetailActivity.startActivity(getContext(), productsBean, null, "firstActivity");
            finish();
        }
    }

    private void gotoVipDetailActivity(final CommonProductsBean productsBean, long delay) {
        if (mHandler != null) {
            mHandler.removeMessages(GO_NEXT_FROM_SLASH);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    gotoVipDetailActivity(productsBean);
                }
            }, delay);
        }
    }

    private void gotoStoryListActivity(final AblumBean albumData) {
        if (!haveStartActivity) {
            haveStartActivity = true;
            SystemAblumListActivity.startActivity(getContext(), albumData);
            finish();
        }
    }

    /**
     * Delayed form of the album jump; clears the default splash message in the same way.
     */
    private void gotoStoryListActivity(final AblumBean albumData, long delay) {
        if (mHandler != null) {
            mHandler.removeMessages(GO_NEXT_FROM_SLASH);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    gotoStoryListActivity(albumData);
                }
            }, delay);
        }
    }

    /**
     * Opens the full VIP product list, guarded by haveStartActivity.
     */
    private void gotoVipListActivity() {
        if (!haveStartActivity) {
            haveStartActivity = true;
            CommonUtils.startActivity(AllVipProductActivity.class, getContext());
            finish();
        }
    }

    private void gotoVipListActivity(long delay) {
        if (mHandler != null) {
            mHandler.removeMessages(GO_NEXT_FROM_SLASH);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    gotoVipListActivity();
                }
            }, delay);
        }
    }

    /**
     * Fetches full story info by id, then plays it as a one-item list from index 0 and opens the
     * player. A null bean or an id of 0 or below only shows a toast. A failed request or a nonzero
     * errcode opens the home tab instead.
     */
    public void clickStory(final StoryBean storyBean, final Context context) {
        if (storyBean != null && storyBean.getStoryid() > 0) {
            HttpRequestHelper.getStoryInfo(storyBean.getStoryid(), new StringCallbackRequestCall() {
                @Override
                public PublicUseBean onResponse(RequestCall requestcall, String response, int id) {
                    StoryBean newStoryBean = StoryBean.parse(response);
                    if (newStoryBean != null && newStoryBean.errcode == 0 && newStoryBean.result != null) {
                        List<StoryBean> storys = new ArrayList<StoryBean>();
                        storys.add(newStoryBean.result);
                        // The list is built from this single story, so any album left from earlier
                        // is cleared and the title comes from the fetched story.
                        PlayingControlHelper.setAblumBean(null);
                        PlayingControlHelper.setTitle(newStoryBean.result.getStoryname());
                        PlayingControlHelper.setPlayingList(storys);
                        PlayingControlHelper.setPlayFrom(0);
                        PlayingControlHelper.play(context);
                        CommonUtils.startActivity(StoryPlayingActivity.class, context);
                        finish();
                    }else{
                        // Returning null tells the callback base the parse failed.
                        newStoryBean = null;
                        // Cleared so that gotoMainTabActivity gets past the guard that
                        // gotoPlayerActivity set before it called here.
                        haveStartActivity = false;
                        gotoMainTabActivity();
                    }
                    return newStoryBean;
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    super.onError(call, e, id);
                    haveStartActivity = false;
                    gotoMainTabActivity();
                }

                @Override
                public void netError() {
                    haveStartActivity = false;
                    gotoMainTabActivity();
                }
            });
        }else{
            ToastUtil.showMessage("故事信息异常");
        }
    }

    /**
     * Sets the guard before the request goes out, so no other route can start while the story info
     * is loading. On success, clickStory opens the player itself.
     */
    private void gotoPlayerActivity(final StoryBean storyBean) {
        if (!haveStartActivity) {
            haveStartActivity = true;
            clickStory(storyBean, getContext());
        }
    }

    private void gotoPlayerActivity(final StoryBean storyBean, long delay) {
        if (mHandler != null) {
            mHandler.removeMessages(GO_NEXT_FROM_SLASH);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    gotoPlayerActivity(storyBean);
                }
            }, delay);
        }
    }

    /**
     * Used by dispatchActivity2 with index 0 for home, 1 for mmwk and 2 for myPage, each after
     * 1000 ms.
     */
    private void gotoMainTabActivity(final int mainTabIndex, long delay) {
        if (mHandler != null) {
            mHandler.removeMessages(GO_NEXT_FROM_SLASH);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    gotoMainTabActivity(mainTabIndex);
                }
            }, delay);
        }
    }

    private void gotoMainTabActivity(final int maintabIndex) {
        if (!haveStartActivity) {
            haveStartActivity = true;
            MainTabActivity.startActivity(getContext(),maintabIndex);
            finish();
        }
    }

    /**
     * Opens the first tab.
     */
    private void gotoMainTabActivity() {
        gotoMainTabActivity(0);
    }

    /**
     * Opens the guide without checking or setting haveStartActivity.
     */
    private void gotoFirstInstallActivity() {
        CommonUtils.startActivity(FirstInstallGuideActivity.class, context);
        finish();
    }

    /**
     * Removes other queued copies so the countdown, a skip tap and a delayed send do not all run
     * it. For a returning user it saves the count plus one, for example "3" becomes "4", before
     * opening the home tab.
     */
    private void goFromSlash() {
        mHandler.removeMessages(GO_NEXT_FROM_SLASH);
        if (mLoginNumber.equals("")) { // 判断是否是程序第一次打开，是定向到引导页面，不是则进入首页
            gotoFirstInstallActivity();
        } else {
            Integer loginNo = Integer.valueOf(mLoginNumber);
            SPUtils.put("LOGIN_NUMBER", (++loginNo).toString());
            gotoMainTabActivity();
        }
    }

    @Override
    protected String getTitleName() {
        return null;
    }

    @Override
    protected boolean isStatusBar() {
        return false;
    }

    @Override
    protected String getUmPageName() {
        return "闪屏页面";
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_splash;
    }

    /**
     * Chooses the splash background by channel: the "t360" channel gets its own drawable, and
     * every other channel gets the default one.
     */
    private void initView2() {
        SimpleDraweeView splash_background = (SimpleDraweeView) findViewById(R.id.splash_background);
        String umengChannel = DeviceUtils.getUmengChannel();
        if ("t360".equals(umengChannel)){
            FrescoUtils.bindFrescoFromResource(splash_background,R.drawable.bg_splash_360);
        }else{
            FrescoUtils.bindFrescoFromResource(splash_background,R.drawable.bg_splash);
        }


    }

    private SimpleDraweeView mBannerIv;

    private TextView mTimeDownTv;

    /**
     * Wires the ad image and the skip button. It is only called when no URI route was found, which
     * is the only case in which getSplashData later fills these views.
     */
    private void initView3() {
        mBannerIv = (SimpleDraweeView) findViewById(R.id.splash_banner_iv);
        mBannerIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getSplashData tags the image with the whole response. Only the first banner is
                // used: its title is recorded and it is handed to the application object before
                // the home tab opens.
                AdBannerData splashBean = (AdBannerData) v.getTag();
                if (splashBean != null) {
                    List<AdBanner> bannerList = splashBean.result.list;
                    if (bannerList != null && !bannerList.isEmpty()) {
                        AdBanner itemData = bannerList.get(0);
                        if (itemData != null) {
                            AnalysisBehaviorPointRecoder.startup_click_link(itemData.title);
                            // 设置首页广告
                            KaishuApplication.mAdbannerData = itemData;
                            gotoMainTabActivity();
                        }
                    }
                }
            }
        });
        mTimeDownTv = (TextView) findViewById(R.id.splash_time_down_tv);
        mTimeDownTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is the shown banner, set in getSplashData. The skip is recorded only
                // when it is present, but the move onward happens either way.
                AdBanner itemBanner = (AdBanner) v.getTag();
                if (itemBanner != null) {
                    AnalysisBehaviorPointRecoder.startup_skip(itemBanner.title);
                }
                mHandler.sendEmptyMessage(GO_NEXT_FROM_SLASH);
            }
        });
    }

    /**
     * Matched with String.contains against the whole URI string in this order, so the first
     * keyword found wins. For example, a URI containing both "home" and "player" goes to the home
     * tab.
     */
    public static final String SCHEMAJUMP_HOME = "home";
    public static final String SCHEMAJUMP_MMWK = "mmwk";
    public static final String SCHEMAJUMP_MYPAGE = "myPage";
    public static final String SCHEMAJUMP_VIPLIST = "vipList";
    public static final String SCHEMAJUMP_TAGLIST = "tagList";
    public static final String SCHEMAJUMP_DETAILPAGE = "detailPage";
    public static final String SCHEMAJUMP_STORYLIST = "storyList";
    public static final String SCHEMAJUMP_PLAYER = "player";

    /**
     * Set once in initView. It decides whether the ad views are wired and which branch tokenLogic
     * takes.
     */
    boolean bDispatchActivity  = false;

    /**
     * Only reports whether the URI holds a known keyword, using the same order as
     * dispatchActivity2. It navigates nowhere, so it can run before any token exists.
     */
    private boolean dispatchActivity() {
        boolean bDispatch = false;
        Intent intent = getIntent();
        Uri uri = intent.getData();
        if (uri != null) {
            String uriString = uri.toString();
            if (!TextUtils.isEmpty(uriString)) {
                if (uriString.contains(SCHEMAJUMP_HOME)) {
                    //授权码跳转首页
                    bDispatch = true;
                } else if (uriString.contains(SCHEMAJUMP_MMWK)) {
                    //跳转妈妈微课
                    bDispatch = true;
                } else if (uriString.contains(SCHEMAJUMP_MYPAGE)) {
                    //跳转我的页面
                    bDispatch = true;
                } else if (uriString.contains(SCHEMAJUMP_VIPLIST)) {
                    //跳转VIP列表
                    bDispatch = true;
                } else if (uriString.contains(SCHEMAJUMP_TAGLIST)) {
                    //跳转分类列表页面
                    bDispatch = true;
                } else if (uriString.contains(SCHEMAJUMP_DETAILPAGE)) {
                    //跳转详情页面
                    bDispatch = true;
                } else if (uriString.contains(SCHEMAJUMP_STORYLIST)) {
                    //飞行器跳转故事列表，授权码跳转故事列表
                    bDispatch = true;
                } else if (uriString.contains(SCHEMAJUMP_PLAYER)) {
                    //飞行器跳转直接播放
                    bDispatch = true;
                }
            }
        }
        return bDispatch;
    }

    /**
     * Carries out the route found in the URI. Most routes are scheduled after 1000 ms; the player
     * route starts right away. If parsing fails, the exception is caught and nothing is scheduled,
     * yet the method still returns true.
     */
    private boolean dispatchActivity2() {
        boolean bDispatch = false;
        Intent intent = getIntent();
        Uri uri = intent.getData();
        if (uri != null) {
            String uriString = uri.toString();
            if (!TextUtils.isEmpty(uriString)) {
                if (uriString.contains(SCHEMAJUMP_HOME)) {
                    //授权码跳转首页
                    bDispatch = true;
                    gotoMainTabActivity(0, 1000);
                } else if (uriString.contains(SCHEMAJUMP_MMWK)) {
                    //跳转妈妈微课
                    bDispatch = true;
                    gotoMainTabActivity(1, 1000);
                } else if (uriString.contains(SCHEMAJUMP_MYPAGE)) {
                    //跳转我的页面
                    bDispatch = true;
                    gotoMainTabActivity(2, 1000);
                } else if (uriString.contains(SCHEMAJUMP_VIPLIST)) {
                    //跳转VIP列表
                    bDispatch = true;
                    gotoVipListActivity(1000);
                } else if (uriString.contains(SCHEMAJUMP_TAGLIST)) {
                    //跳转分类列表页面
                    bDispatch = true;
                    try {
                        String idString = uri.getQueryParameter("id");
                        String titleString = uri.getQueryParameter("title");
                        // The id and title are passed as raw query strings; a missing parameter
                        // gives null.
                        TagBean tagBean = new TagBean(idString, titleString);
                        gotoTagActivity(tagBean, 1000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (uriString.contains(SCHEMAJUMP_DETAILPAGE)) {
                    //跳转详情页面
                    bDispatch = true;
                    try {
                        String idString = uri.getQueryParameter("id");
                        String titleString = uri.getQueryParameter("title");
                        String typeString = uri.getQueryParameter("type");

                        CommonProductsBean commonProductsBean = new CommonProductsBean();
                        // parseInt throws on a missing or non-numeric id or type, and the catch
                        // below then skips the jump.
                        commonProductsBean.setProductid(Integer.parseInt(idString));
                        commonProductsBean.setProductname(titleString);
                        commonProductsBean.setContenttype(Integer.parseInt(typeString));
                        gotoVipDetailActivity(commonProductsBean, 1000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (uriString.contains(SCHEMAJUMP_STORYLIST)) {
                    //飞行器跳转故事列表，授权码跳转故事列表
                    bDispatch = true;
                    try {
                        String idString = uri.getQueryParameter("id");
                        String titleString = uri.getQueryParameter("title");
                        AblumBean ablumBean = new AblumBean();
                        // A missing or non-numeric id throws here, and no album jump is scheduled.
                        ablumBean.setAblumid(Integer.parseInt(idString));
                        ablumBean.setAblumname(titleString);
                        gotoStoryListActivity(ablumBean, 1000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (uriString.contains(SCHEMAJUMP_PLAYER)) {
                    //飞行器跳转直接播放
                    bDispatch = true;
                    try {
                        String idString = uri.getQueryParameter("id");
                        // An empty id returns before the guard is touched, so no navigation starts
                        // from this route.
                        if (TextUtils.isEmpty(idString)){
                            ToastUtil.showMessage("故事id为空");
                            return false;
                        }
                        StoryBean storyBean = new StoryBean();
                        storyBean.setStoryid(Integer.parseInt(idString));
                        gotoPlayerActivity(storyBean);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return bDispatch;
    }

    private void initMusicService() {
        MusicServiceUtil.bindMusicService(null);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Binding the download and music services is wrapped so that a failure there does not stop
        // the splash.
        try {
            FileDownloader.getImpl().bindService();
            initMusicService();
        }catch (Exception e){
            e.printStackTrace();
        }
        mLoginNumber = (String) SPUtils.get("LOGIN_NUMBER", "");
        bannerShowTimes = (int) SPUtils.get("start_page_banner_show_times",1);
        // A stored time of 0 means an ad was never shown, which is handled as a different day. A
        // time from yesterday also gives false, and then the show count below is reset to 1 and
        // saved.
        long lastestShowTimeMills = (long) SPUtils.get("start_page_banner_lastest_show_time",0L);
        long currentTimeMills = System.currentTimeMillis();
        if (lastestShowTimeMills<=0){
            isSampleDay = false;
        }else{
            isSampleDay = CommonUtils.isSameDate(new Date(lastestShowTimeMills),new Date(currentTimeMills));
        }
        if (!isSampleDay){
            bannerShowTimes = 1;
            SPUtils.put("start_page_banner_show_times", bannerShowTimes);
        }

        initView2();
        // Classified before tokenLogic so that the token callback knows which branch to continue
        // with.
        bDispatchActivity = dispatchActivity();
        if (!bDispatchActivity) {
            initView3();
        }

        tokenLogic();
    }

    /**
     * Seconds shown on the skip button. It starts at 4 and goes down by one on each tick.
     */
    int tempMids = 4;

    /**
     * A 5000 ms countdown with 1000 ms ticks. The ticks show 4s, 3s, 2s and 1s; after the fourth
     * tick tempMids reaches 0 and the splash moves on. Later ticks only change the text, because
     * tempMids then goes below 0.
     */
    CountDownTimer mTimer = new CountDownTimer(5000, 1000) {


        @Override
        public void onTick(long millisUntilFinished) {
            mTimeDownTv.setText("跳过 " + tempMids + "s");
            tempMids--;
            if (tempMids == 0) {
                mHandler.sendEmptyMessage(GO_NEXT_FROM_SLASH);
            }
        }

        @Override
        public void onFinish() {
        }
    };

    /**
     * Without a stored token, one is requested first, and the splash continues once it is answered.
     * Any response, good or bad, and any failure continue the flow; failures leave the token unset.
     */
    private void tokenLogic() {
        if (TextUtils.isEmpty(TokenUtil.getToken())) {
            HttpRequestHelper.requestInitialize(new StringCallbackRequestCall() {

                @Override
                public PublicUseBean onResponse(RequestCall requestcall, String response, int id) {
                    SessionTokenDeviceIdBean sessionTokenDeviceIdBean = null;
                    AESPublicBean aesPublicBean = AESPublicBean.parse(response);
                    if (aesPublicBean != null && aesPublicBean.result != null && aesPublicBean.errcode == 0) {
                        // The payload is AES-encoded. It is decoded and parsed again, and the
                        // token, device id and session code are stored only when both layers
                        // report errcode 0.
                        String aesDecoderText = CommonNetRepUtil.aesDecoderResponse(aesPublicBean.result.data);
                        sessionTokenDeviceIdBean = SessionTokenDeviceIdBean.parse(aesDecoderText);
                        if (sessionTokenDeviceIdBean != null && sessionTokenDeviceIdBean.result != null && sessionTokenDeviceIdBean.errcode == 0) {
                            TokenUtil.putToken(sessionTokenDeviceIdBean.result.getToken());
                            TokenUtil.putDeviceid(sessionTokenDeviceIdBean.result.getDeviceid());
                            TokenUtil.putSessioncode(sessionTokenDeviceIdBean.result.getSessioncode());
                        }
                    }
                    // Runs whether or not the token was stored, so a bad response still moves the
                    // splash on.
                    if (!bDispatchActivity) {
                        doSomeThinglzm();
                    } else {
                        dispatchActivity2();
                    }
                    return sessionTokenDeviceIdBean;
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    super.onError(call, e, id);
                    // Sends request errors through netError, so both kinds of failure continue the
                    // same way.
                    netError();
                }

                @Override
                public void netError() {
                    if (!bDispatchActivity) {
                        doSomeThinglzm();
                    } else {
                        dispatchActivity2();
                    }
                }
            });
        } else {
            if (!bDispatchActivity) {
                doSomeThinglzm();
            } else {
                dispatchActivity2();
            }
        }
    }

    /**
     * A first launch never fetches an ad; it waits WAIT_MILLIS and then goFromSlash opens the
     * guide. A returning user gets an ad request on a new day, or on the same day while
     * bannerShowTimes is 3 or below. On the same day with a count of 4, it only waits.
     */
    private void doSomeThinglzm() {
        if (mLoginNumber.equals("")) {  // 判断是否是程序第一次打开，是定向到引导页面，不是则进入首页
            mHandler.sendEmptyMessageDelayed(GO_NEXT_FROM_SLASH, WAIT_MILLIS);
        }else{
            if (!isSampleDay){
                getSplashData();
            }else{
                if (bannerShowTimes>3){
                    mHandler.sendEmptyMessageDelayed(GO_NEXT_FROM_SLASH, WAIT_MILLIS);
                }else {
                    getSplashData();
                }
            }
        }
    }

    /**
     * Any error, empty list, unsupported first banner or missing image goes onward after
     * WAIT_MILLIS. If the request does not start at all, it goes onward at once.
     */
    private void getSplashData() {
        boolean started = HttpRequestHelper.getStartPageData(new StringCallbackRequestCall() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                mHandler.sendEmptyMessageDelayed(GO_NEXT_FROM_SLASH, WAIT_MILLIS);
            }

            @Override
            public PublicUseBean onResponse(RequestCall requestcall, String response, int id) {
                AdBannerData splashBean = AdBannerData.parse(response);
                if (splashBean != null && splashBean.errcode == 0) {
                    List<AdBanner> banners = splashBean.result.list;
                    if (banners != null && !banners.isEmpty()) {
                        AdBanner itemBanner = banners.get(0);

                        // 进行拦截
                        boolean isSupportedType = CommonUtils.isSupportedType(itemBanner.contenttype, itemBanner.contentid);
                        // A banner with an unsupported content type or id is not shown, even when
                        // it has an image.
                        String imgUrl = itemBanner.imgurl;
                        if (!TextUtils.isEmpty(imgUrl) && isSupportedType) {
                            AnalysisBehaviorPointRecoder.startup_show(itemBanner.title);
                            mBannerIv.setVisibility(View.VISIBLE);
                            mTimeDownTv.setVisibility(View.VISIBLE);
                            // The tags set here are what the two click listeners from initView3
                            // read.
                            mBannerIv.setTag(splashBean);
                            mTimeDownTv.setTag(itemBanner);
                            if (!TextUtils.isEmpty(imgUrl)) {
                                mBannerIv.setImageURI(Uri.parse(imgUrl));
                            }
                            if (mTimer!=null){
                                mTimer.start();
                            }
                            // The show time is saved so that the next launch's same-day check
                            // works. Together with the incremented count, this caps ads at three
                            // per day.
                            SPUtils.put("start_page_banner_lastest_show_time",System.currentTimeMillis());
                            bannerShowTimes++;
                            SPUtils.put("start_page_banner_show_times", bannerShowTimes);
                        } else {
                            mHandler.sendEmptyMessageDelayed(GO_NEXT_FROM_SLASH, WAIT_MILLIS);
                        }
                    } else {
                        mHandler.sendEmptyMessageDelayed(GO_NEXT_FROM_SLASH, WAIT_MILLIS);
                        splashBean = null;
                    }
                } else {
                    mHandler.sendEmptyMessageDelayed(GO_NEXT_FROM_SLASH, WAIT_MILLIS);
                    splashBean = null;
                }
                return splashBean;
            }
        });
        if (!started){
            mHandler.sendEmptyMessage(GO_NEXT_FROM_SLASH);
        }
    }

    @Override
    public void onDestroy() {
        // Cancels the countdown so that no tick changes views or sends messages after the activity
        // is gone.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        super.onDestroy();
    }

}
