/*
 * Runs the app's launch screen. It decides whether an incoming link should open a specific screen,
 * fetches or refreshes the login token, and otherwise waits on a start-page banner or a delayed
 * message before moving on to the user-info screen. The default route always ends in one Handler
 * message, GO_NEXT_FROM_SLASH, which a plain delay, the banner countdown or a failed request can
 * queue; hasSendMsg lets it act only once. Most link routes remove that message and post their own
 * delayed Runnable, and haveStartActivity lets only the first navigation run. Stored counters
 * (open count, daily banner count, last banner time) are read in the constructor and updated when
 * a banner shows or the screen is left.
 */
package com.ks.kaishustory.presenter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;

import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.AdBanner;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.SessionTokenDeviceIdBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.TagBean;
import com.ks.kaishustory.bean.TokenBean;
import com.ks.kaishustory.fresco.FrescoUtils;
import com.ks.kaishustory.homepage.service.FirstService;
import com.ks.kaishustory.homepage.service.impl.FirstServiceImpl;
import com.ks.kaishustory.homepage.ui.activity.AllVipProductActivity;
import com.ks.kaishustory.homepage.ui.activity.BaseSmallKnowledgeMoreListActivity;
import com.ks.kaishustory.homepage.ui.activity.SpecialActivity;
import com.ks.kaishustory.homepage.ui.activity.SystemAblumListActivity;
import com.ks.kaishustory.homepage.ui.activity.TagStoryListActivity;
import com.ks.kaishustory.login.ui.activity.FillInUserInfoActivity;
import com.ks.kaishustory.network.response.CustomResponseTransformer;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.presenter.view.FirstActivityView;
import com.ks.kaishustory.service.KaishuService;
import com.ks.kaishustory.service.impl.KaishuServiceImpl;
import com.ks.kaishustory.storyaudioservice.UIHandler;
import com.ks.kaishustory.ui.activity.FirstActivity;
import com.ks.kaishustory.ui.activity.MainTabActivity;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.CommonNetRepUtil;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.KaishuJumpUtils;
import com.ks.kaishustory.utils.SPUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.utils.TokenUtil;
import com.ks.kaistory.providercenter.base.KsRouterHelper;
import com.sobot.chat.utils.SobotChatManager;

import io.reactivex.functions.Consumer;

import java.util.Date;
import java.util.List;

public class FirstActivityPresenter extends BasePresenter<FirstActivityView> {

    /**
     * 与第一个入口页面的调度逻辑有关联
     */
    boolean hasSendMsg;
    /**
     * Set by isNeedDispatchActivity: true only when the intent's data URI contains one of the
     * SCHEMAJUMP_* keywords. It is read back through isNeedDispatch().
     */
    boolean isNeedDispatch;
    /**
     * Guards every navigation Runnable and gotoXiaozhishiActivity, so at most one of them starts a
     * screen even if several were posted.
     */
    private boolean haveStartActivity;

    /**
     * Stored count of app opens as a decimal string. The empty string means the app has never
     * passed the launch screen; goFromSlash writes "1", "2", and so on.
     */
    private String mLoginNumber;

    private FirstService mService;

    /**
     * Set to null by destory, so queued Runnables and gotoFirstInstallActivity return without
     * doing anything after the screen is gone.
     */
    private FirstActivity firstActivity;

    /**
     * Receives GO_NEXT_FROM_SLASH and runs goFromSlash once. A second copy of the message returns
     * early, before reaching super.handleMessage. If getRef yields null, the message is only
     * passed to the superclass.
     */
    private static class InnerHandler extends UIHandler<FirstActivityPresenter> {
        public InnerHandler(FirstActivityPresenter firstActivityPresenter) {
            super(firstActivityPresenter);
        }

        @Override
        public void handleMessage(Message msg) {
            FirstActivityPresenter firstActivityPresenter = getRef();
            if (firstActivityPresenter != null) {
                switch (msg.what) {
                    case GO_NEXT_FROM_SLASH:
                        if (firstActivityPresenter.hasSendMsg) return;
                        firstActivityPresenter.goFromSlash();
                        firstActivityPresenter.hasSendMsg = true;
                        break;
                }
            }
            super.handleMessage(msg);
        }
    }

    private InnerHandler mHandler;

    /**
     * The value 100 is also used literally in the removeMessages(100) calls below, so those calls
     * cancel this same pending message.
     */
    static final int GO_NEXT_FROM_SLASH = 100;

    /**
     * Returns the open count as it was read in the constructor; goFromSlash stores the incremented
     * value but does not update this field.
     */
    public String getmLoginNumber() {
        return mLoginNumber;
    }

    /**
     * 闪屏显示的时长
     */
    private final int WAIT_MILLIS = 1200;

    /**
     * Reads the stored counters before any other method runs. An empty open count means first
     * launch, so the first-open time is recorded. The banner count is reset to 1 whenever the last
     * banner was not shown today, or was never shown (stored time 0).
     */
    public FirstActivityPresenter(FirstActivity compatActivity, FirstActivityView mView) {
        super(compatActivity, mView);
        this.firstActivity = compatActivity;

        mLoginNumber = (String) SPUtils.get("LOGIN_NUMBER", "");
        if ("".equals(mLoginNumber)) {
            SPUtils.put("key_app_first_open_time",System.currentTimeMillis()); //统计首次打开App的时间点
        }

        // Defaults to 1 when nothing is stored, which is the same value the daily reset writes.
        bannerShowTimes = (int) SPUtils.get("start_page_banner_show_times", 1);  //开屏广告界面含红包入口显示的次数
        long lastShowTime = (long) SPUtils.get("start_page_banner_lastest_show_time", 0L);  //开屏广告最近一次显示的时间戳
        long nowTime = System.currentTimeMillis();  // 现在的时间戳

        //如果两个时间点是不是同一天的
        if (lastShowTime <= 0){
            isSampleDay = false;
        } else {
            isSampleDay = CommonBaseUtils.isSameDate(new Date(lastShowTime),new Date(nowTime));
        }
        // Example: the last banner was shown yesterday while the stored count is 4. isSampleDay is
        // false, so the count goes back to 1 and is saved, and banners are allowed again today.
        if (!isSampleDay)  {
            bannerShowTimes = 1;
            SPUtils.put("start_page_banner_show_times",bannerShowTimes);
        }
        // Created last so the Handler holds a fully built presenter; mTimer's callbacks use
        // mHandler.
        mHandler = new InnerHandler(this);

        mService = new FirstServiceImpl();
    }

    /**
     * Cancels and drops the banner countdown so it cannot tick into a null activity. Handler
     * messages and Runnables already posted stay queued, but the null activity makes them return
     * early.
     */
    public void destory() {
        firstActivity = null;
        if (null != mTimer) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * Queues GO_NEXT_FROM_SLASH with no delay, leaving the launch screen as soon as the Handler
     * runs it.
     */
    public void sendEmptyMessage() {
        if (mHandler == null) return;
        mHandler.sendEmptyMessage(GO_NEXT_FROM_SLASH);
    }

    /**
     * 是否需要跳转到特定的页面，不进入MainActivity
     * @param argIntent
     * @return 是否需要特别的页面
     */
    public boolean isNeedDispatchActivity(Intent argIntent) {

        // Reset first, so the field never keeps a stale true from an earlier intent when this call
        // returns false.
        isNeedDispatch = false;  //是否需要特别处理的判断标识

        if (argIntent == null) {
            return false;
        }
        Uri uri = argIntent.getData();
        if (uri == null) {
            isNeedDispatch = false;
            return false;
        }
        String url = uri.toString();
        if (TextUtils.isEmpty(url)) {
            isNeedDispatch = false;
            return false;
        }

        //url不空
        isNeedDispatch = true;

        // Plain substring tests on the whole URI string, case-sensitive. The order does not matter
        // here because every match returns true; dispatchActivity2 repeats the list but handles
        // the overlap between "mmwk" and "mmwkKnowledgePage".
        if (url.contains(SCHEMAJUMP_HOME)){
            return true;
        }
        if (url.contains(SCHEMAJUMP_MMWK)){
            return true;
        }
        if (url.contains(SCHEMAJUMP_MYPAGE)){
            return true;
        }
        if (url.contains(SCHEMAJUMP_VIPLIST)){
            return true;
        }
        if (url.contains(SCHEMAJUMP_TAGLIST)){
            return true;
        }
        if (url.contains(SCHEMAJUMP_DETAILPAGE)){
            return true;
        }
        if (url.contains(SCHEMAJUMP_STORYLIST)){
            return true;
        }
        if (url.contains(SCHEMAJUMP_PLAYER)){
            return true;
        }
        if (url.contains(SCHEMAJUMP_LITTLEKNOWLEDGEPAGE)){
            return true;
        }
        if (url.contains(SCHEMAJUMP_MMWKKNOWLEDGEPAGE)){
            return true;
        }
        if (url.contains(SCHEMAJUMP_ACTIVITYDEEPLINK)){
            return true;
        }
        if (url.contains(SCHEMAJUMP_FEATURE)){
            return true;
        }
        if (url.contains(SCHEMAJUMP_BUYVIP)){
            return true;
        }
        if (url.contains(SCHEMAJUMP_LINKTOONLINESERVICE)){
            return true;
        }
        if (url.contains(SCHEMAJUMP_ACHIEVEMENT)) {
            return true;
        }
        // None of the keywords matched, so the true set above is undone before returning.
        isNeedDispatch = false;
        return false;

    }


    /**
     * 发起请求，获取token
     */
    @SuppressLint("CheckResult")
    public void tokenLogic(){
        // Without a stored token, the initialize request runs first. On success it saves token,
        // device id, session code and refresh token, then signals the view; on failure it falls
        // back to generateToken. With a stored token it goes straight to generateToken. Every path
        // ends in mView.onLoadToken.
        KaishuService httpService = new KaishuServiceImpl();
        if (TextUtils.isEmpty(TokenUtil.getToken())) {
            httpService.requestInitialize()
                    .compose(CustomResponseTransformer.handleResult())
                    .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                    .subscribe(token -> {
                                // A null result still reaches onLoadToken, so the view is never
                                // left waiting.
                                if (token != null) {
                                    TokenUtil.putToken(token.getToken());
                                    TokenUtil.putDeviceid(token.getDeviceid());
                                    TokenUtil.putSessioncode(token.getSessioncode());
                                    TokenUtil.putRefreshToken(token.getRefreshToken());
                                }
                                mView.onLoadToken();
                            },
                            throwable -> {
                                generateToken(httpService);
                            });
        } else {
            generateToken(httpService);
        }
    }

    /**
     * Requests a token and stores the token and refresh token. onLoadToken is called on success
     * and on error alike, so the launch flow continues even when this request fails.
     */
    private void generateToken(KaishuService httpService) {
        httpService.generateToken().compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .compose(CustomResponseTransformer.handleResult())
                .subscribe(new Consumer<TokenBean>() {
                    @Override
                    public void accept(TokenBean tokenBean) throws Exception {
                        TokenUtil.putRefreshToken(tokenBean.refreshToken);  //存储token到本地
                        TokenUtil.putToken(tokenBean.token);
                        mView.onLoadToken();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.onLoadToken();
                    }
                });
    }

    /**
     * Unwraps the response wrapper and returns its result payload.
     */
    private SessionTokenDeviceIdBean apply(PublicUseBean<SessionTokenDeviceIdBean> s) {
        return s.result();
    }

    /**
     * 预加载的数据发来之前，调用此方法，做闪屏界面渲染和逻辑调度
     */
    public void doSomeThinglzm() {
        // Picks the launch path before any preloaded data arrives. Returning users who need no
        // guide either skip the banner (daily limit reached) or request images and banner data;
        // first-time users, or users who still need the guide, move on after a short delay.
        try {
            String SELECT_GENDER_PAGE_OPEN_COUNT = (String) SPUtils.get("key_select_gender_page_open_count", "0");
            String SELECT_BIRTH_PAGE_OPEN_COUNT = (String) SPUtils.get("key_select_birth_page_open_count", "0");

            boolean needGuide = false;

            // A stored value that is not a number throws NumberFormatException here, which the
            // catch below turns into the short-delay path.
            int selectGenderCount = Integer.parseInt(SELECT_GENDER_PAGE_OPEN_COUNT);
            int selectBirthCount = Integer.parseInt(SELECT_BIRTH_PAGE_OPEN_COUNT);

            // The guide is needed while both pages have been opened only a few times. Example:
            // gender count 2 and birth count 1 gives needGuide true; a birth count of 2 gives
            // false.
            if (selectGenderCount <= 2 && selectBirthCount < 2) {
                needGuide = true;
            }

            // An empty open count means first launch, and that also takes the short-delay path.
            if (!mLoginNumber.equals("") && !needGuide) {   /**如果非第一次进入App且无需引导*/
                // Counts start at 1 each day and rise by one per shown banner. After three banners
                // today the count is 4, so this branch leaves after WAIT_MILLIS without any
                // request.
                if (this.isSampleDay && bannerShowTimes > 3){ //同一天显示广告多于三次, 直接进入应用 不请求接口 不刷新
                    sendEmptyMessageDelayed(WAIT_MILLIS);
                }
                else if (isFirstPushData && isFirstPushChanner) {
                    sendEmptyMessageDelayed(WAIT_MILLIS);
                } else {
                    // The two requests run side by side. Only getSplashData decides when the
                    // screen moves on; the image prefetch ignores errors and has no effect on
                    // navigation.
                    downLoadPreImages();   /// 图片下载
                    getSplashData();       //*** 开屏广告请求
                }
            } else { /**如果是第一次进入App或需要引导*/
                // The constant 100 is passed as a delay in milliseconds here, so this path moves
                // on after 100 ms instead of WAIT_MILLIS.
                sendEmptyMessageDelayed(GO_NEXT_FROM_SLASH);
            }
        } catch (Exception e) {
            sendEmptyMessageDelayed(GO_NEXT_FROM_SLASH);
        }
    }

    /**
     * 获取首页推荐的图片 预加载
     */
    @SuppressLint("CheckResult")
    private void downLoadPreImages() {
        // Prefetches the advert image URLs into the image cache. A null or empty list, or an
        // error, does nothing.
        bindLifecycleSchedulers(mService.getImgList()).subscribe(first -> {
            if (first == null || first.getAdver() == null || first.getAdver().size() == 0) {
                return;
            }
            FrescoUtils.prefetchImageArray(first.getAdver().toArray(new String[0]));
        }, throwable -> {
        });
    }

    /**
     * 获取入口传入的数据，做第一个入口页面的调度
     * @param argIntent
     * @return
     */
    public boolean dispatchActivity2(Intent argIntent) {
        // Routes the intent's URI to its target screen and returns true when a route was
        // scheduled. It returns false for a null or empty URI, an unknown keyword, a missing
        // required id, or a parse failure in the detail-page or story-list branches. The first
        // matching branch wins, and most targets open after a 1000 ms delay.
        if (argIntent == null) {
            return false;
        }
        Uri uri = argIntent.getData();
        if (uri == null) {
            return false;
        }
        String url = uri.toString();
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        // The int argument selects the main tab: 0 for home, 1 for mmwk and 4 for the user's own
        // page.
        if (url.contains(SCHEMAJUMP_HOME)){
            gotoMainTabActivity(0, 1000);
        }
        else if (url.contains(SCHEMAJUMP_MMWK) && !url.contains(SCHEMAJUMP_MMWKKNOWLEDGEPAGE)){
            gotoMainTabActivity(1, 1000);
        }
        else if (url.contains(SCHEMAJUMP_MYPAGE)){
            gotoMainTabActivity(4, 1000);
        }
        else if (url.contains(SCHEMAJUMP_VIPLIST)){
            gotoVipListActivity(1000);
        }
        else if (url.contains(SCHEMAJUMP_TAGLIST)){
            // An exception in this branch is only printed, and the method still returns true even
            // though no navigation was posted.
            try {
                String id = uri.getQueryParameter("id");
                String title = uri.getQueryParameter("title");

                TagBean tagBean = new TagBean(id, title);
                gotoTagActivity(tagBean, 1000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else if (url.contains(SCHEMAJUMP_DETAILPAGE)){
            try {
                String id = uri.getQueryParameter("id");
                String title = uri.getQueryParameter("title");
                String contentype = uri.getQueryParameter("type");

                CommonProductsBean bean = new CommonProductsBean();
                // A missing or non-numeric id or type throws here, and the catch returns false, so
                // the caller treats the link as not handled.
                bean.setProductid(Integer.parseInt(id));
                bean.setProductname(title);
                bean.setContenttype(Integer.parseInt(contentype));

                gotoVipDetailActivity(bean,1000);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        else if (url.contains(SCHEMAJUMP_STORYLIST)){
            try {
                String id = uri.getQueryParameter("id");
                String title = uri.getQueryParameter("title");

                AblumBean ablumBean = new AblumBean();
                ablumBean.setAblumid(Integer.parseInt(id));
                ablumBean.setAblumname(title);
                gotoStoryListActivity(ablumBean,1000);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        else if (url.contains(SCHEMAJUMP_PLAYER)){
            try {
                String id = uri.getQueryParameter("id");
                // An empty id shows a toast and returns false. A non-numeric id throws in parseInt
                // and is only printed, so the method still returns true.
                if (TextUtils.isEmpty(id)) {
                    ToastUtil.showMessage("ID为空");
                    return false;
                }

                StoryBean bean = new StoryBean();
                bean.setStoryid(Integer.parseInt(id));
                gotoPlayerActivity(bean,1000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else if (url.contains(SCHEMAJUMP_LITTLEKNOWLEDGEPAGE)){
            try {
                String id = uri.getQueryParameter("id");
                if (TextUtils.isEmpty(id)) {
                    ToastUtil.showMessage("小知识id为空");
                    return false;
                }
                String title = uri.getQueryParameter("title");
                if (TextUtils.isEmpty(title)) {
                    title = "故事小知识";
                }
                // Navigates at once instead of through the Handler, and the id is parsed inside
                // it, so a non-numeric id throws into the catch below. The true flag selects the
                // story variant; the mmwk branch passes false.
                gotoXiaozhishiActivity(id,title,true);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        else if (url.contains(SCHEMAJUMP_MMWKKNOWLEDGEPAGE)){
            try {
                String id = uri.getQueryParameter("id");
                if (TextUtils.isEmpty(id)) {
                    ToastUtil.showMessage("故事id为空");
                    return false;
                }
                String title = uri.getQueryParameter("title");
                if (TextUtils.isEmpty(title)) {
                    title = "亲子小知识";
                }

                gotoXiaozhishiActivity(id,title,false);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else if (url.contains(SCHEMAJUMP_ACTIVITYDEEPLINK)){

            try {
                // The link parameter carries a Base64-encoded target that is decoded before it is
                // handed to the main tab screen.
                String link = uri.getQueryParameter("link");
                if (TextUtils.isEmpty(link)) {
                    ToastUtil.showMessage("链接为空");
                    return false;
                }
@SuppressLint("WrongConstant")
                String linkBase64Str = new String(Base64.decode(link, 0));//默认DEFAULT 0, NO_PADDING 1, NO_WRAP 2，CRLF 4，URL_SAFE 8
                String isLoginRequired = uri.getQueryParameter("title");
                if(!TextUtils.isEmpty(isLoginRequired)) {

                }

                // This route uses a 500 ms delay instead of the 1000 ms the other routes use.
                gotoMainTabActivity(linkBase64Str, 500);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else if (url.contains(SCHEMAJUMP_FEATURE)){

            try {
                String id = uri.getQueryParameter("id");
                if (TextUtils.isEmpty(id)) {
                    ToastUtil.showMessage("ID为空");
                    return false;
                }

                // A non-numeric id throws in parseInt and is only printed, so no screen is opened
                // but true is still returned.
                gotoSpecialActivity(Integer.parseInt(id), 1000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else if (url.contains(SCHEMAJUMP_BUYVIP)){

            buyVipActivity(1000);

        }
        else if (url.contains(SCHEMAJUMP_LINKTOONLINESERVICE)){

            togoSobotActivity(1000);

        }
        else if (url.contains(SCHEMAJUMP_ACHIEVEMENT)){
            // A missing or non-numeric id falls back to achievement id 0 instead of aborting the
            // route.
            String id = uri.getQueryParameter("id");
            try {
                togoBabyAchievement(1000, Integer.parseInt(id));
            } catch (Exception e) {
                togoBabyAchievement(1000, 0);
            }
        }else {
            return false;
        }

        return true;
    }

    /**
     * Cancels the pending default message, then opens the achievement route after the delay. The
     * Runnable checks haveStartActivity and firstActivity before it runs, as every delayed route
     * does.
     */
    private void togoBabyAchievement(int timeInterval, int achievementId) {
        if (mHandler == null) return;
        mHandler.removeMessages(100);
        mHandler.postDelayed(() -> {
            if (haveStartActivity) return;
            if (firstActivity == null) return;
            haveStartActivity = true;

            // 跳转宝宝成就
            KsRouterHelper.babyAchievement(achievementId);
            firstActivity.finish();
        }, timeInterval);
    }

    /**
     * Queues the default route after the given delay; it does nothing before the Handler exists.
     */
    public void sendEmptyMessageDelayed(int millis) {
        if (mHandler == null) return;
        mHandler.sendEmptyMessageDelayed(GO_NEXT_FROM_SLASH, millis);
    }

    /**
     *广告图片 的请求
     */
    @SuppressLint("CheckResult")
    private void getSplashData() {
        // Uses only the first banner in the list. The banner is shown only when it has an image
        // URL and KaishuJumpUtils accepts its content type and id; every other outcome, including
        // a request error, moves on after WAIT_MILLIS.
        bindLifecycleSchedulers(mService.getStartPageData()).subscribe(adBannerListData -> {

            if (adBannerListData == null || adBannerListData.list == null || adBannerListData.list.isEmpty()) {
                mHandler.sendEmptyMessageDelayed(GO_NEXT_FROM_SLASH, WAIT_MILLIS);
                return;
            }
            List<AdBanner> list = adBannerListData.list;
            if (list != null && !list.isEmpty()) {
                AdBanner adBanner = list.get(0);
                boolean needDispatch = KaishuJumpUtils.isSupportedType(adBanner.contenttype, adBanner.contentid);   //是否是支持的跳转类型

                String imgurl = adBanner.imgurl;

                // Showing the banner hands timing to mTimer. The default message is then sent by
                // the countdown, not by a delay here.
                if (!TextUtils.isEmpty(imgurl) && needDispatch) {
                    mView.onSetAdBannerData(adBanner, imgurl, adBannerListData);

                    // mTimer is null once a main-tab route has cancelled it, and in that case no
                    // countdown starts.
                    if (null != mTimer) {
                        mTimer.start();
                    }
                    // The timestamp and the incremented count together drive the daily reset in
                    // the constructor and the more-than-three test in doSomeThinglzm.
                    SPUtils.put("start_page_banner_lastest_show_time", System.currentTimeMillis());   // 保存最近一次显示的时间戳
                    bannerShowTimes++;
                    SPUtils.put("start_page_banner_show_times", bannerShowTimes);  //开屏广告界面含红包入口显示的次数
                } else {
                    mHandler.sendEmptyMessageDelayed(GO_NEXT_FROM_SLASH, WAIT_MILLIS);
                }
            }
        }, throwable -> {
            mHandler.sendEmptyMessageDelayed(GO_NEXT_FROM_SLASH, WAIT_MILLIS);
        });
    }

    /**
     * Keywords matched as substrings of the incoming URI; the trailing notes name the screen each
     * one opens.
     */
    public static final String SCHEMAJUMP_HOME = "home";     //建议的
    public static final String SCHEMAJUMP_MMWK = "mmwk";     //亲子公号
    public static final String SCHEMAJUMP_MYPAGE = "myPage";     //我的
    public static final String SCHEMAJUMP_VIPLIST = "vipList";     //荐书

    public static final String SCHEMAJUMP_TAGLIST = "tagList";  //根据标签名称进跳转
    public static final String SCHEMAJUMP_DETAILPAGE = "detailPage";  //根据书籍id进跳转
    public static final String SCHEMAJUMP_STORYLIST = "storyList";    //专辑故事列表
    public static final String SCHEMAJUMP_PLAYER = "player";    //播放故事
    public static final String SCHEMAJUMP_LITTLEKNOWLEDGEPAGE = "littleKnowledgePage";    //听知识
    public static final String SCHEMAJUMP_MMWKKNOWLEDGEPAGE = "mmwkKnowledgePage";    //亲子知识

    public static final String SCHEMAJUMP_ACTIVITYDEEPLINK = "activitydeeplink";    //弹窗活动链接
    public static final String SCHEMAJUMP_FEATURE = "feature";    //专题
    public static final String SCHEMAJUMP_BUYVIP = "buyVip";    //购买Vip
    public static final String SCHEMAJUMP_LINKTOONLINESERVICE = "linkToOnlineService";    //联系在线客服
    public static final String SCHEMAJUMP_ACHIEVEMENT = "achievement";  //宝宝成就

    private int bannerShowTimes;//开屏广告界面含红包入口显示的次数
    private boolean isSampleDay;//是否同一天

    /**
     * Seconds shown on the banner countdown. It is not reset, so it counts down only once per
     * presenter.
     */
    private int tempMids = 4;

    /**
     * Runs for 5 s with a tick every 1 s. The first tick comes at start and shows 4. When tempMids
     * reaches 0 after the fourth tick, the default message is sent early; onFinish sends it again,
     * and hasSendMsg drops the duplicate.
     */
    private CountDownTimer mTimer = new CountDownTimer(5000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            firstActivity.freshCountDownView(tempMids);
            tempMids--;
            if (tempMids == 0){
                mHandler.sendEmptyMessage(GO_NEXT_FROM_SLASH);
            }
        }

        @Override
        public void onFinish() {
            mHandler.sendEmptyMessage(GO_NEXT_FROM_SLASH);
        }
    };

    public void gotoMainTabActivity(int position, long timeInterval) {
        gotoMainTabChannel(position, timeInterval, -1);
    }

    /**
     * Cancels the banner countdown and the pending default message, so the launch screen cannot
     * move on by itself before this route runs. A channelId other than -1 opens that sub-channel;
     * otherwise the tab at position opens.
     */
    public void gotoMainTabChannel(int position, long timeInterval, int channelId) {
        if (mHandler == null) return;

        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }

        mHandler.removeMessages(100);
        // The Runnable runs after timeInterval ms on the Handler's thread and re-checks state
        // then, since destory or another route may have run during the delay.
        mHandler.postDelayed(() -> {
            if (haveStartActivity) return;
            if (firstActivity == null) return;
            haveStartActivity = true;
            if (channelId != -1){
                KsRouterHelper.mainTabSubChannel(channelId);
            }else {
                KsRouterHelper.mainTab(position);
            }
            firstActivity.finish();
        }, timeInterval);
    }

    /**
     * 会员图书列表页 SCHEMAJUMP_VIPLIST
     * @param timeInterval
     */
    private void gotoVipListActivity(long timeInterval) {
        // Opens the full VIP product list after the delay and closes the launch screen. The
        // pending default message is removed first so it cannot race this route.
        if (mHandler == null) return;
        mHandler.removeMessages(100);
        mHandler.postDelayed(() -> {
            if (haveStartActivity) return;
            if (firstActivity == null) return;
            haveStartActivity = true;
            CommonUtils.startActivity(AllVipProductActivity.class, firstActivity);
            firstActivity.finish();
        }, timeInterval);
    }

    /**
     * 包含某标签的故事列表页 SCHEMAJUMP_TAGLIST
     * @param tagBean
     * @param timeInterval
     */
    private void gotoTagActivity(TagBean tagBean, long timeInterval) {
        // Opens the story list for the given tag after the delay, using the pattern shared by the
        // other delayed routes.
        if (mHandler == null) return;
        mHandler.removeMessages(100);
        mHandler.postDelayed(() -> {
            if (haveStartActivity) return;
            if (firstActivity == null) return;
            haveStartActivity = true;
            TagStoryListActivity.startActivity(firstActivity, tagBean);
            firstActivity.finish();
        }, timeInterval);
    }

    /**
     * VIP图书 SCHEMAJUMP_DETAILPAGE
     * @param bean
     * @param timeInterval
     */
    private void gotoVipDetailActivity(CommonProductsBean bean, long timeInterval) {
        // Opens the product detail page for the bean built from the link and passes "startup" as
        // the source tag.
        if (mHandler == null) return;
        mHandler.removeMessages(100);
        mHandler.postDelayed(() -> {
            if (haveStartActivity) return;
            if (firstActivity == null) return;
            haveStartActivity = true;

            KaishuJumpUtils.jumpVipProductDetail(firstActivity, bean, null,"startup");
            firstActivity.finish();
        }, timeInterval);
    }

    /**
     * 跳转主题页面
     * @param timeInterval
     */
    private void gotoStoryListActivity(AblumBean ablumBean, long timeInterval) {
        // Opens the album story list for the album id parsed from the link.
        if (mHandler == null) return;
        mHandler.removeMessages(100);
        mHandler.postDelayed(() -> {
            if (haveStartActivity) return;
            if (firstActivity == null) return;
            haveStartActivity = true;
            SystemAblumListActivity.startActivity(firstActivity, ablumBean);
            firstActivity.finish();
        }, timeInterval);
    }

    /**
     * 直接进入播放界面 SCHEMAJUMP_PLAYER
     * @param bean
     * @param timeInterval
     */
    private void gotoPlayerActivity(StoryBean bean, long timeInterval) {
        // Loads the story by id through CommonNetRepUtil. Unlike the other routes, this one does
        // not finish the launch screen itself.
        if (mHandler == null) return;
        mHandler.removeMessages(100);
        mHandler.postDelayed(() -> {
            if (haveStartActivity) return;
            if (firstActivity == null) return;
            haveStartActivity = true;

            CommonNetRepUtil.getGlobalStoryInfo(firstActivity, bean.getStoryid(), false, true);
        }, timeInterval);
    }

    /**
     * 专题页面 SCHEMAJUMP_FEATURE
     * @param id
     * @param timeInterval
     */
    private void gotoSpecialActivity(int id, long timeInterval) {
        // Opens the feature page for the numeric id parsed in dispatchActivity2.
        if (mHandler == null) return;
        mHandler.removeMessages(100);
        mHandler.postDelayed(() -> {
            if (haveStartActivity) return;
            if (firstActivity == null) return;
            haveStartActivity = true;

            SpecialActivity.startActivity(firstActivity,id);
            firstActivity.finish();
        }, timeInterval);
    }

    /**
     * 小知识 SCHEMAJUMP_LITTLEKNOWLEDGEPAGE、SCHEMAJUMP_MMWKKNOWLEDGEPAGE
     * @param id
     * @param title
     * @param isStory
     */
    public void gotoXiaozhishiActivity(String id, String title, boolean isStory) {
        // Runs at once on the caller's thread and does not remove the queued default message.
        // Integer.parseInt throws on a non-numeric id; in that case haveStartActivity is already
        // set to true, but no screen opens.
        if (haveStartActivity) return;
        if (firstActivity == null) return;
        haveStartActivity = true;
        BaseSmallKnowledgeMoreListActivity.startActivity(firstActivity, Integer.parseInt(id), title,isStory);
        firstActivity.finish();
    }

    /**
     * 弹窗活动
     * @param schemaJump
     * @param timeInterval
     */
    private void gotoMainTabActivity(String schemaJump, long timeInterval) {
        // Starts the main tab screen with the decoded link as its jump target.
        if (mHandler == null) return;

        mHandler.removeMessages(100);
        mHandler.postDelayed(() -> {
            if (haveStartActivity) return;
            if (firstActivity == null) return;
            haveStartActivity = true;
            MainTabActivity.startActivity(firstActivity, schemaJump);
            firstActivity.finish();
        }, timeInterval);
    }

    /**
     * 购买vip 界面
     */
    private void buyVipActivity(long timeInterval) {
        // Opens the membership purchase screen through the router, with "startup" as the source
        // tag.
        if (mHandler == null) return;
        mHandler.removeMessages(100);
        mHandler.postDelayed(() -> {
            if (haveStartActivity) return;
            if (null == firstActivity) return;
            haveStartActivity = true;

            KsRouterHelper.openMember("startup");
            firstActivity.finish();
        }, timeInterval);
    }

    /**
     *  联系在线客服
     */
    private void togoSobotActivity(long timeInterval) {
        // Starts the customer-service chat screen after the delay, then closes the launch screen.
        if (mHandler == null) return;
        mHandler.removeMessages(100);
        mHandler.postDelayed(() -> {
            if (haveStartActivity) return;
            if (null == firstActivity) return;
            haveStartActivity = true;

            SobotChatManager.get().startSobotChat(firstActivity);
            firstActivity.finish();
        }, timeInterval);
    }

    /**
     * 处理进入引导页的逻辑
     */
    private void goFromSlash() {
        // Clears any further copies of the default message so the route runs only once. The open
        // count goes from "" to "1", or from "3" to "4", and is saved before leaving.
        mHandler.removeMessages(GO_NEXT_FROM_SLASH);
        if (mLoginNumber.equals("")) {
            SPUtils.put("LOGIN_NUMBER", "1");
        } else {
            // A stored count that is not numeric throws NumberFormatException here, which is not
            // caught.
            SPUtils.put("LOGIN_NUMBER", Integer.valueOf(Integer.valueOf(mLoginNumber) + 1).toString());
        }
        setLoginedUserOpenCount();
        gotoFirstInstallActivity();
    }

    /**
     * Counts opens per logged-in user, keyed by the master user id. The first counted open stores
     * 2, because the default read is 1 and it is incremented before saving.
     */
    private void setLoginedUserOpenCount() {
        if (!LoginController.isLogined()) return;
        int count = (int) SPUtils.get("key_logined_user_open_app_count" + LoginController.getMasterUserId(), 1);
        count++;
        SPUtils.put("key_logined_user_open_app_count" + LoginController.getMasterUserId(), count);
    }

    /**
     * The default route always ends here, whatever the user or login state is.
     */
    private void gotoFirstInstallActivity() {
        if (firstActivity == null) return;
        CommonUtils.startActivity(FillInUserInfoActivity.class, firstActivity);
        firstActivity.finish();
    }

    private boolean isFirstPushData = false;
    private boolean isFirstPushChanner = false;

    /**
     * Returns the flag left by the last isNeedDispatchActivity call; false before any call.
     */
    public boolean isNeedDispatch() {
        return isNeedDispatch;
    }
}
