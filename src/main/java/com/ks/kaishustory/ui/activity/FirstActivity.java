/*
 * Shows the launch splash screen and decides where the app goes next. On creation it reads the
 * stored launch count and today's splash-ad count, checks whether the launch Intent carries a
 * deep-link URI, and then makes sure a session token exists before continuing. Without a deep link
 * it either waits briefly or fetches a splash ad, whose countdown posts GO_NEXT_FROM_SLASH to
 * mHandler; goFromSlash then opens the install guide or the main tabs. With a deep link,
 * dispatchActivity2 opens the page the URI names. The immediate goto methods, except
 * gotoFirstInstallActivity, check and set haveStartActivity, so only the first of several
 * competing timers, clicks or runnables starts a screen and finishes this one.
 */
package com.ks.kaishustory.ui.activity;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.ChannelRebate;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.R;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.AESPublicBean;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.AdBanner;
import com.ks.kaishustory.bean.AdBannerListData;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.SessionTokenDeviceIdBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.TagBean;
import com.ks.kaishustory.fresco.FrescoUtils;
import com.ks.kaishustory.ui.activity.MainTabActivity;
import com.ks.kaishustory.homepage.ui.activity.SystemAblumListActivity;
import com.ks.kaishustory.homepage.ui.activity.TagStoryListActivity;
import com.ks.kaishustory.pages.list.XiaozhishiMoreListActivity;
import com.ks.kaishustory.homepage.ui.activity.AllVipProductActivity;
import com.ks.kaishustory.pages.simple.StoryPlayingActivity;
import com.ks.kaishustory.pages.vipproduct.VipProductDetailActivity;
import com.ks.kaishustory.receiver.NetWorkChangeReceiver;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.storyaudioservice.MusicServiceUtil;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.CommonNetRepUtil;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.KaishuJumpUtils;
import com.ks.kaishustory.utils.SPUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.utils.TokenUtil;
import com.ks.kaishustory.pages.firstenter.FirstInstallGuideActivity;
import com.ks.kaishustory.presenter.view.FirstActivityView;
import com.liulishuo.filedownloader.FileDownloader;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

/**
 * Implements FirstActivityView, so an outside caller can push ad data through onSetAdBannerData or
 * resume the flow through onLoadToken; tokenLogic also calls onLoadToken itself.
 */
public class FirstActivity extends KSAbstractActivity implements FirstActivityView {

    /**
     * Launch count read from the LOGIN_NUMBER preference as a string. The empty default marks a
     * first launch, which sends goFromSlash to the install guide and makes doSomeThinglzm skip the
     * ad.
     */
    private String mLoginNumber;
    private SimpleDraweeView mBannerIv;
    private TextView mTimeDownTv;
    /**
     * Number of splash ads shown today plus one. It is reset to 1 on a new day and raised after
     * each display, so it is 4 after the third display, and doSomeThinglzm then stops requesting
     * ads.
     */
    private int bannerShowTimes;
    /**
     * True when the last recorded ad display fell on the same calendar date as this launch; false
     * if no display was ever recorded.
     */
    private boolean isSampleDay;

    /**
     * Delay in milliseconds before leaving the splash when no ad is shown or the ad request fails.
     */
    private final int WAIT_MILLIS = 2000;
    /**
     * Message code for the single "leave the splash" action; senders post it and the goto methods
     * cancel it by this code.
     */
    private final int GO_NEXT_FROM_SLASH = 100;

    // 延时跳转的handler消息
    private Handler mHandler = new Handler() {
        // The handler is created during field initialization, so it is bound to the thread
        // building the activity and every jump runs there. Only GO_NEXT_FROM_SLASH is acted on;
        // other codes are ignored.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GO_NEXT_FROM_SLASH:
                    goFromSlash();
                    break;
            }
        }
    };


    // 定时5s，每隔1s修改一次文本
    CountDownTimer mTimer = new CountDownTimer(5 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // tempMids starts at 4, and the CountDownTimer ticks once on start and then about once
            // a second, so the label reads 4s, 3s, 2s, 1s. The tick that drops tempMids to 0,
            // roughly three seconds in, posts the jump.
            mTimeDownTv.setText("跳过 " + tempMids + "s");
            tempMids--;
            if(tempMids == 0) {
                mHandler.sendEmptyMessage(GO_NEXT_FROM_SLASH);
            }

        }

        // Leaving is triggered from onTick when tempMids reaches 0, so nothing needs to happen
        // when the countdown ends.
        @Override
        public void onFinish() {
        }
    };

    @Override
    protected String getTitleName() {
        return null;
    }

    @Override
    protected boolean isFragmentContainer(){
        return false;
    }

    @Override
    protected boolean isStatusBar() {
        return false;
    }

    /**
     * Runs before the layout is set, so the splash is drawn without the status bar.
     */
    @Override
    protected void setContentViewBefore() {
        //设置全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Draws the bundled splash background through Fresco; this runs on every launch, whether or
     * not there is a deep link.
     */
    private  void  initView2()
    {
        SimpleDraweeView imageView =(SimpleDraweeView)findViewById(R.id.splash_background);
        FrescoUtils.bindFrescoFromResource(imageView, R.drawable.bg_splash);

    }

    /**
     * Wires the ad image and the skip label. initView calls this only when the launch has no
     * recognized deep link.
     */
    private  void  initView3()
    {
        mBannerIv = (SimpleDraweeView)findViewById(R.id.splash_banner_iv);
        mBannerIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //闪屏广告的图片
                AdBannerListData splashBean = (AdBannerListData)view.getTag();
                // The tag holds the whole ad list response and is set only when an ad is shown, so
                // a tap before any ad arrives finds no tag and does nothing.
                if (splashBean == null)
                    return;
                List<AdBanner> bannerList = splashBean.result.list;
                if (bannerList != null && !bannerList.isEmpty()){
                    // Only the first banner counts, matching the one getSplashData displays.
                    AdBanner itemData = bannerList.get(0);
                    if (itemData == null)
                        return;

                    //数据统计-自启动闪屏广告的图片点击量

                    AnalysisBehaviorPointRecoder.startup_click_link(itemData.title);
                    // The tapped banner is left in the application-wide field, and the app goes to
                    // main tab 0 rather than opening the banner from here.
                    KaishuApplication.mAdbannerDataFromFirstActivity = itemData;
                    gotoMainTabActivity();
                }
            }
        });

      mTimeDownTv=  (TextView)findViewById(R.id.splash_time_down_tv);
        mTimeDownTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tag is the displayed AdBanner and is used only for the skip statistic;
                // skipping still works without it.
                AdBanner itemBanner  = (AdBanner)view.getTag();
                if(itemBanner != null)
                {

                    //数据统计-自启动闪屏广告的跳过点击量
                    AnalysisBehaviorPointRecoder.startup_skip(itemBanner.title);
                }
                // Sends the jump with no delay, the same path the countdown's last tick takes.
                mHandler.sendEmptyMessage(GO_NEXT_FROM_SLASH);
            }
        });

    }


    /**
     * Keywords that dispatchActivity and dispatchActivity2 look for anywhere in the full URI text.
     * Matching is a plain substring search, so a keyword that appears inside a query value also
     * matches.
     */
    public static final String SCHEMAJUMP_HOME = "home";
    public static final String SCHEMAJUMP_MMWK = "mmwk";
    public static final String SCHEMAJUMP_MYPAGE = "myPage";
    public static final String SCHEMAJUMP_VIPLIST = "vipList";
    public static final String SCHEMAJUMP_TAGLIST = "tagList";
    public static final String SCHEMAJUMP_DETAILPAGE = "detailPage";
    public static final String SCHEMAJUMP_STORYLIST = "storyList";
    public static final String SCHEMAJUMP_PLAYER = "player";
    public static final String SCHEMAJUMP_LITTLEKNOWLEDGEPAGE = "littleKnowledgePage";
    public static final String SCHEMAJUMP_MMWKKNOWLEDGEPAGE = "mmwkKnowledgePage";
    public static final String SCHEMAJUMP_ACTIVITYDEEPLINK = "activitydeeplink";
    public static final String SCHEMAJUMP_FEATURE = "feature";


    /**
     * Set once in initView from dispatchActivity. tokenLogic and onLoadToken read it to choose
     * between the splash-ad path and deep-link navigation.
     */
    boolean bDispatchActivity = false;
    /**
     * Guards against a second navigation. The countdown, the skip button, an ad tap and the
     * deep-link runnables can all fire, and only the first caller to find this false starts a
     * screen and finishes the splash.
     */
    private boolean haveStartActivity ;

    private void gotoTagActivity(final TagBean tagBean) {
        if (!haveStartActivity){
            haveStartActivity = true;
            TagStoryListActivity.startActivity(getContext(), tagBean);
            finish();
        }
    }
    /**
     * The delayed forms share one pattern: cancel the pending splash jump so it cannot win the
     * race, then post the real navigation after delay milliseconds. The runnable calls the
     * immediate form, which rechecks haveStartActivity.
     */
    private void gotoTagActivity(final TagBean tagBean, long delay) {
        if (mHandler != null) {
            mHandler.removeMessages(GO_NEXT_FROM_SLASH);//停止掉前面的定时任务，不要跳转了
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    gotoTagActivity(tagBean);
                }
            }, delay);
        }
    }

    /**
     * Opens the VIP product built from the detailPage URI parameters, under the same
     * one-navigation guard.
     */
    private void gotoVipDetailActivity(final CommonProductsBean productsBean) {
        if (!haveStartActivity){
            haveStartActivity = true;
            VipProductDetailActivity.startActivity(getContext(), productsBean, null, "firstActivity");
            finish();
        }
    }
    private void gotoVipDetailActivity(final CommonProductsBean productsBean, long delay) {
        if (mHandler != null) {
            mHandler.removeMessages(GO_NEXT_FROM_SLASH);//停止掉前面的定时任务，不要跳转了
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    gotoVipDetailActivity(productsBean);
                }
            }, delay);
        }
    }

    /**
     * Opens the album list built from the storyList URI id and title.
     */
    private void gotoStoryListActivity(final AblumBean albumData) {
        if (!haveStartActivity) {
            haveStartActivity = true;
            SystemAblumListActivity.startActivity(getContext(), albumData);
            finish();
        }
    }
    private void gotoStoryListActivity(final AblumBean albumData, long delay) {
        if (mHandler != null) {
            mHandler.removeMessages(GO_NEXT_FROM_SLASH);//停止掉前面的定时任务，不要跳转了
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    gotoStoryListActivity(albumData);
                }
            }, delay);
        }
    }


    /**
     * Opens the full VIP product list; the vipList URI needs no parameters.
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
            mHandler.removeMessages(GO_NEXT_FROM_SLASH);//停止掉前面的定时任务，不要跳转了
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    gotoVipListActivity();
                }
            }, delay);
        }
    }


    /**
     * Fetches the full story before playing and needs a positive story id. On a good reply
     * (errcode 0 with a result), the story becomes a one-item playlist that starts at index 0 with
     * no album, playback starts, and the player screen opens. Any failure resets
     * haveStartActivity, which gotoPlayerActivity had set, so the fallback to main tab 0 is not
     * blocked by the guard.
     */
    public void  clickStory(final StoryBean storyBean, final Context context) {
        if(storyBean != null && storyBean.getStoryid() > 0) {
            HttpRequestHelper.getStoryInfo(storyBean.getStoryid(), new StringCallbackRequestCall() {
                @Override
                public PublicUseBean onResponse(RequestCall requestcall, String response, int id) {
                    StoryBean storyBean = StoryBean.parse(response);
                    if(storyBean != null && storyBean.errcode == 0 && storyBean.result != null) {
                        StoryBean reallyStory = storyBean.result;
                        List<StoryBean> storys = new ArrayList<>();
                        storys.add(reallyStory);
                        PlayingControlHelper.setAblumBean(null);
                        PlayingControlHelper.setTitle(reallyStory.getStoryname());
                        PlayingControlHelper.setPlayingList(storys);
                        PlayingControlHelper.setPlayFrom(0);
                        PlayingControlHelper.play(context);
                        CommonUtils.startActivity(StoryPlayingActivity.class, context);
                        finish();
                    } else {
                        storyBean = null;
                        haveStartActivity = false;
                        gotoMainTabActivity();
                    }
                    return storyBean;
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
        } else {
            ToastUtil.showMessage("故事信息异常");
        }
    }


    /**
     * Sets the guard before the network request, so a second trigger cannot start another request
     * while this story loads.
     */
    private void gotoPlayerActivity(final StoryBean storyBean) {
        if (!haveStartActivity) {
            haveStartActivity = true;
            clickStory(storyBean, getContext());
        }
    }

    /**
     * Same cancel-then-post pattern as the delayed gotoTagActivity; no caller in this class uses
     * it.
     */
    private void gotoPlayerActivity(final StoryBean storyBean, long delay) {
        if (mHandler != null) {
            mHandler.removeMessages(GO_NEXT_FROM_SLASH);//停止掉前面的定时任务，不要跳转了
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    gotoPlayerActivity(storyBean);
                }
            }, delay);
        }
    }


    private void gotoMainTabActivity(final String webUrl, long delay) {
        if (mHandler != null) {
            mHandler.removeMessages(GO_NEXT_FROM_SLASH);//停止掉前面的定时任务，不要跳转了
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    gotoMainTabActivity(webUrl);
                }
            }, delay);
        }
    }


    /**
     * Same cancel-then-post pattern; deep links pass index 0 for home, 2 for mmwk and 3 for
     * myPage.
     */
    private void gotoMainTabActivity(final int mainTabIndex, long delay) {
        if (mHandler != null) {
            mHandler.removeMessages(GO_NEXT_FROM_SLASH);//停止掉前面的定时任务，不要跳转了
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    gotoMainTabActivity(mainTabIndex);
                }
            }, delay);
        }
    }

    private void gotoMainTabActivity(final int maintabIndex) {
        if (!haveStartActivity){
            haveStartActivity = true;
            MainTabActivity.startActivity(getContext(), maintabIndex);
            finish();
        }
    }

    /**
     * Opens the main tabs with the web address decoded from an activitydeeplink URI.
     */
    private void gotoMainTabActivity(final String webUrl) {
        if(!haveStartActivity){
            haveStartActivity = true;
            MainTabActivity.startActivity(getContext(), webUrl);
            finish();
        }
    }


    private void gotoMainTabActivity() {
        gotoMainTabActivity(0);
    }

    /**
     * Opened by goFromSlash on a first launch.
     */
    private void gotoFirstInstallActivity() {
        CommonUtils.startActivity(FirstInstallGuideActivity.class, context);
        finish();
    }

    /**
     * 由闪屏跳转过来的，只能结束掉此activity，
     * 首先判断登录次数，如果没有记录，跳转到安装引导activity；
     * 否则登录次数加1，直接到主页
     */
    private void goFromSlash() {
        mHandler.removeMessages(GO_NEXT_FROM_SLASH);//停止掉前面的定时任务，不要跳转了
        if (mLoginNumber.equals("")) {
            gotoFirstInstallActivity();
            // Storing "1" makes the next launch a returning one, which also lets doSomeThinglzm
            // request the splash ad.
            SPUtils.put("LOGIN_NUMBER", "1");
        } else {
            // Example: a stored "3" is saved as "4" before the main tabs open.
            Integer loginNo = Integer.valueOf(mLoginNumber);
            SPUtils.put("LOGIN_NUMBER", Integer.valueOf(loginNo + 1).toString());
            gotoMainTabActivity();
        }
    }

    /**
     * Seconds shown on the skip label. The countdown decrements it from 4 and jumps when it
     * reaches 0.
     */
    int tempMids=4;

    /**
     * The id must parse as an integer. A non-numeric id falls back to main tab 0 at once, without
     * the one-second delay most deep links use.
     */
    private void gotoXiaozhishiActivity(final String stid, String sttitle, final boolean bkknow) {
        int id;
        try {
            id = Integer.parseInt(stid);
        } catch (NumberFormatException e) {
            gotoMainTabActivity();
            return;
        }
        if(!haveStartActivity){
            haveStartActivity = true;
            XiaozhishiMoreListActivity.startActivity(getContext(), id,  sttitle, bkknow);
            finish();
        }
    }


    /**
     * Performs the deep-link navigation that dispatchActivity only detected. Branches are tried in
     * order, and the first whose keyword occurs in the URI text wins. Most branches schedule their
     * target one second later, the web-link branch waits 500 ms, and the player branches start at
     * once. Returns false when there is no URI, no keyword matches, or a required id or link is
     * empty (after a toast); otherwise it returns true, even if parsing failed inside the branch.
     */
    private boolean dispatchActivity2() {
        Uri uridata = getIntent().getData();
        if(uridata == null) {
            return false;
        }

        String struri = uridata.toString();
        if(TextUtils.isEmpty(struri)) {
            return false;
        }

        // Checked first, so a URI that contains "home" anywhere goes to tab 0, whatever else it
        // names.
        if (struri.contains(SCHEMAJUMP_HOME)) {///首页
            gotoMainTabActivity(0, 1000);
        } else if (struri.contains(SCHEMAJUMP_MMWK) && !struri.contains(SCHEMAJUMP_MMWKKNOWLEDGEPAGE)) {//亲子成长
            gotoMainTabActivity(2, 1000);
        } else if (struri.contains(SCHEMAJUMP_MYPAGE)) {//我的
            gotoMainTabActivity(3, 1000);
        } else if (struri.contains(SCHEMAJUMP_VIPLIST)) {//vip列表
            gotoVipListActivity(1000);
        } else if (struri.contains(SCHEMAJUMP_TAGLIST)) {//标签列表
            try {
                // Id and title are passed as raw strings, so a missing parameter becomes null in
                // the TagBean rather than an error.
                String stid = uridata.getQueryParameter("id");
                String sttitle = uridata.getQueryParameter("title");
                TagBean tagBean = new TagBean(stid, sttitle);
                gotoTagActivity(tagBean, 1000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (struri.contains(SCHEMAJUMP_DETAILPAGE)) {//VIP产品详情
            try {
                String stid = uridata.getQueryParameter("id");
                String sttitle = uridata.getQueryParameter("title");
                String stType = uridata.getQueryParameter("type");
                CommonProductsBean commonProductsBean = new CommonProductsBean();
                // Integer.parseInt throws for a missing or non-numeric id or type, and the catch
                // then opens the home tab after one second.
                commonProductsBean.setProductid(Integer.parseInt(stid));
                commonProductsBean.setProductname(sttitle);
                commonProductsBean.setContenttype(Integer.parseInt(stType));
                gotoVipDetailActivity(commonProductsBean, 1000);
            } catch (Exception e) {
                e.printStackTrace();
                gotoMainTabActivity(0, 1000);
            }
        } else if (struri.contains(SCHEMAJUMP_STORYLIST)) {  //故事列表(专辑)
            try {
                String stid = uridata.getQueryParameter("id");
                String sttitle = uridata.getQueryParameter("title");
                AblumBean ablumBean = new AblumBean();
                // A missing or non-numeric album id lands in the catch, which opens the home tab
                // after one second.
                ablumBean.setAblumid(Integer.parseInt(stid));
                ablumBean.setAblumname(sttitle);
                gotoStoryListActivity(ablumBean, 1000);
            } catch (Exception e) {
                e.printStackTrace();
                gotoMainTabActivity(0, 1000);
            }
        } else if (struri.contains(SCHEMAJUMP_PLAYER)) {        //播放器
            try {
                String stid = uridata.getQueryParameter("id");
                if(TextUtils.isEmpty(stid)) {
                    ToastUtil.showMessage("ID为空");
                    return false;
                }
                StoryBean storyBean = new StoryBean();
                storyBean.setStoryid(Integer.parseInt(stid));
                // Runs at once rather than after the one-second delay the other branches use.
                gotoPlayerActivity(storyBean);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (struri.contains(SCHEMAJUMP_LITTLEKNOWLEDGEPAGE)) {  //故事小知识
            try {
                String stid = uridata.getQueryParameter("id");
                if(TextUtils.isEmpty(stid)) {
                    ToastUtil.showMessage("小知识id为空");
                    return false;
                }
                String sttitle = uridata.getQueryParameter("title");
                // A missing title falls back to a fixed page name, so the list screen always
                // receives text.
                if(TextUtils.isEmpty(sttitle)) {
                    sttitle = "故事小知识";
                }
                // The last argument is true here and false in the mmwkKnowledgePage branch; apart
                // from the default title, that is the only difference between the two calls.
                gotoXiaozhishiActivity(stid,  sttitle, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (struri.contains(SCHEMAJUMP_MMWKKNOWLEDGEPAGE)) {  //亲子小知识
            try {
                String stid = uridata.getQueryParameter("id");
                if(TextUtils.isEmpty(stid)) {
                    ToastUtil.showMessage("故事id为空");
                    return false;
                }
                String sttitle = uridata.getQueryParameter("title");
                if(TextUtils.isEmpty(sttitle)) {
                    sttitle = "亲子小知识";
                }
                gotoXiaozhishiActivity(stid, sttitle, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (struri.contains(SCHEMAJUMP_ACTIVITYDEEPLINK)) {  //跳转链接
            try {
                String strlink = uridata.getQueryParameter("link");
                if(TextUtils.isEmpty(strlink)) {
                    ToastUtil.showMessage("链接为空");
                    return false;
                }
                String sttitle = uridata.getQueryParameter("title");
                if(TextUtils.isEmpty(sttitle)) {
                }

                // The link parameter carries the target address Base64-encoded. It is decoded with
                // Base64.DEFAULT, and the bytes become a string in the platform default charset.
                String strUrltemp =  new String(Base64.decode(strlink, Base64.DEFAULT));
                // Waits 500 ms, half the delay of the other delayed branches.
                gotoMainTabActivity(strUrltemp, 500);
            } catch (Exception e) {
                 e.printStackTrace();
            }
        } else if (struri.contains(SCHEMAJUMP_FEATURE)) {//播放器
            // Handled exactly like the player branch: a numeric story id is required and the story
            // is fetched before playback.
            try {
                String stid = uridata.getQueryParameter("id");
                if(TextUtils.isEmpty(stid)) {
                    ToastUtil.showMessage("ID为空");
                    return false;
                }
                StoryBean storyBean = new StoryBean();
                storyBean.setStoryid(Integer.parseInt(stid));
                gotoPlayerActivity(storyBean);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            return false;
        }

        return true;
    }

    /**
     * Only detects whether the launch URI names any known deep-link keyword, without navigating.
     * initView uses the answer to skip ad setup, and tokenLogic uses it to pick dispatchActivity2.
     * The while loop runs at most once, and break serves as the early exit for an empty URI
     * string. Every branch sets true, so the result is true whenever any keyword occurs.
     */
    private boolean dispatchActivity() {
        boolean bresult = false;
        Uri uridata = getIntent().getData();
       while(uridata != null) {
           String struri =  uridata.toString();
           if(TextUtils.isEmpty(struri)) {
               break;
           }
          if(struri.contains(SCHEMAJUMP_HOME)) {
                bresult = true;
          } else if(struri.contains(SCHEMAJUMP_MMWK)) {
              bresult = true;
          } else if(struri.contains(SCHEMAJUMP_MYPAGE)) {
              bresult = true;
          } else if(struri.contains(SCHEMAJUMP_VIPLIST)) {
              bresult = true;
          } else if(struri.contains(SCHEMAJUMP_TAGLIST)) {
              bresult = true;
          } else if(struri.contains(SCHEMAJUMP_DETAILPAGE)) {
              bresult = true;
          } else if(struri.contains(SCHEMAJUMP_STORYLIST)) {
              bresult = true;
          } else if(struri.contains(SCHEMAJUMP_PLAYER)) {
              bresult = true;
          } else if(struri.contains(SCHEMAJUMP_LITTLEKNOWLEDGEPAGE)) {
              bresult = true;
          } else if(struri.contains(SCHEMAJUMP_MMWKKNOWLEDGEPAGE)) {
              bresult = true;
          } else if(struri.contains(SCHEMAJUMP_ACTIVITYDEEPLINK)) {
              bresult = true;
          } else if(struri.contains(SCHEMAJUMP_FEATURE)) {
              bresult = true;
          }
        break;
       }

     return bresult;
    }

    /**
     * Binds the music service with no callback; any exception it throws is caught in initView.
     */
    private void initMusicService() {
        MusicServiceUtil.bindMusicService(null);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // These startup calls share one try, so an exception does not stop the splash; a failure
        // only skips the calls after it in the block.
        try{
            FileDownloader.getImpl().bindService();
            initMusicService();
            NetWorkChangeReceiver.syncNetState();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Preference reads with defaults: an empty launch count, a show count of 1, and a
        // last-show time of 0, meaning never shown.
        mLoginNumber = (String) SPUtils.get("LOGIN_NUMBER", "");
        bannerShowTimes = (int)SPUtils.get("start_page_banner_show_times", 1);//默认为1次
        long lastestShowTimeMills =  (long)SPUtils.get("start_page_banner_lastest_show_time", 0L);
        long currentTimeMills = System.currentTimeMillis();
        // Example: if the last show was on an earlier date, or there is no record at all,
        // isSampleDay becomes false and the stored count is reset to 1, so a new day allows the ad
        // again.
        if(lastestShowTimeMills <= 0) {
            isSampleDay = false;
        } else {
            isSampleDay = CommonUtils.isSameDate(new Date(lastestShowTimeMills),new  Date(currentTimeMills));
        }
        if(!isSampleDay) {
            bannerShowTimes = 1;
            SPUtils.put("start_page_banner_show_times",1);
        }

       initView2();
        // Must run before tokenLogic, whose callbacks read bDispatchActivity to choose the next
        // step.
        bDispatchActivity = dispatchActivity();
        if(bDispatchActivity == false) {
            initView3();
        }

        // Navigation continues only after the token check finishes or fails.
        tokenLogic();
    }

    /**
     * Ensures a session token exists before the app moves on. With no stored token it calls the
     * initialize endpoint, whose reply wraps an AES-encrypted payload. The decrypted payload
     * supplies the token, device id and session code, which are saved only when both layers report
     * errcode 0. Whether the request succeeds, fails or has no network, the same continuation
     * runs: refresh user rights, set the channel rebate, then take either the splash-ad path or
     * the deep-link dispatch.
     */
    private void tokenLogic() {
        if(TextUtils.isEmpty(TokenUtil.getToken())) {
            HttpRequestHelper.requestInitialize(new StringCallbackRequestCall() {
                @Override
                public PublicUseBean onResponse(RequestCall requestcall, String response, int id) {
                    SessionTokenDeviceIdBean sessionTokenDeviceIdBean = null;
                    AESPublicBean aesPublicBean = AESPublicBean.parse(response);
                    if(aesPublicBean != null && aesPublicBean.result != null  && aesPublicBean.errcode == 0) {
                        String aesDecoderText =  CommonNetRepUtil.aesDecoderResponse(aesPublicBean.result.data);
                        Log.e("lzm", "first_aes_result="+ aesPublicBean.result.data);
                        sessionTokenDeviceIdBean = SessionTokenDeviceIdBean.parse(aesDecoderText);
                        if(sessionTokenDeviceIdBean != null && sessionTokenDeviceIdBean.result != null &&   sessionTokenDeviceIdBean.errcode == 0){
                            TokenUtil.putToken(sessionTokenDeviceIdBean.result.getToken());
                            TokenUtil.putDeviceid(sessionTokenDeviceIdBean.result.getDeviceid());
                            TokenUtil.putSessioncode(sessionTokenDeviceIdBean.result.getSessioncode());
                        }
                    }

                    CommonNetRepUtil.updateUserRightsInfo();
                    ChannelRebate.setRebateNum();

                    if(bDispatchActivity == false) {
                        doSomeThinglzm();
                    } else {
                        dispatchActivity2();
                    }

                    // Null when the outer reply failed or the decrypted payload did not parse.
                    return sessionTokenDeviceIdBean;
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    super.onError(call, e, id);
                    onLoadToken();
                }

                @Override
                public void netError() {
                    onLoadToken();
                }
            });
        } else {
            CommonNetRepUtil.updateUserRightsInfo();
            ChannelRebate.setRebateNum();
            if(bDispatchActivity == false) {
                doSomeThinglzm();
            } else {
                dispatchActivity2();
            }

        }
    }

    /**
     * Sets the skip label to an explicit number of seconds.
     */
    public void freshCountDownView(int mids) {
        mTimeDownTv.setText("跳过 " + mids + "s");
    }

    /**
     * Continuation used when the token request errors or the network is down, and also reachable
     * through FirstActivityView. It repeats the steps tokenLogic runs after a reply, without
     * storing any token.
     */
    @Override
    public void onLoadToken() {
        CommonNetRepUtil.updateUserRightsInfo();
        ChannelRebate.setRebateNum();
        if(bDispatchActivity == false) {
            doSomeThinglzm();
        } else {
            dispatchActivity2();
        }
    }

    @Override
    public void onSetAdBannerData(AdBanner adBanner, String imgurl, AdBannerListData adBannerListData) {
        mBannerIv.setVisibility(View.VISIBLE);
        mTimeDownTv.setVisibility(View.VISIBLE);
        mBannerIv.setTag(adBannerListData);
        mTimeDownTv.setTag(adBanner);
        mBannerIv.setImageURI(Uri.parse(imgurl));
    }

    private boolean isFirstPushData = false;                            //是否第一次请求数据
    private boolean isFirstPushChanner = false;                         //是否第一次推送已添加标签

    /**
     * Chooses how the splash ends when there is no deep link. Example: a returning user whose
     * bannerShowTimes is 4 on the same day has already seen three ads, so no ad is requested and
     * the jump comes after WAIT_MILLIS.
     */
    private void  doSomeThinglzm() {
        if (mLoginNumber.equals("")) {                      //第一次安装启动，100ms后跳转
            mHandler.sendEmptyMessageDelayed(GO_NEXT_FROM_SLASH, 100);
        } else if (isSampleDay && bannerShowTimes > 3) {    //当天闪屏广告已展示超过3次，停留2s
            mHandler.sendEmptyMessageDelayed(GO_NEXT_FROM_SLASH, WAIT_MILLIS);
        }else if(isFirstPushData && isFirstPushChanner){    //第一次推送时，不获取闪屏数据
            mHandler.sendEmptyMessageDelayed(GO_NEXT_FROM_SLASH, WAIT_MILLIS);
        }else {
            getSplashData();
        }
    }


    /**
     * 获取开机广告数据
     */

    private void  getSplashData() {
        // Requests the start-page ad, and every outcome ends in a jump. A shown ad relies on
        // mTimer's countdown. An empty list, a first banner without an image or with an
        // unsupported type, or an errcode other than 0 waits WAIT_MILLIS. A network error jumps at
        // once.
        HttpRequestHelper.getStartPageData(new StringCallbackRequestCall() {
            @Override
            public PublicUseBean onResponse(RequestCall requestcall, String response, int id) {
                AdBannerListData splashBean = AdBannerListData.parse(response);
                if (splashBean != null && splashBean.errcode == 0) {

                    List<AdBanner> banners = splashBean.result.list;
                    if (banners == null || banners.isEmpty()) {
                        mHandler.sendEmptyMessageDelayed(GO_NEXT_FROM_SLASH, WAIT_MILLIS);
                        splashBean = null;      //置空，表示失败
                    } else {
                        AdBanner itemBanner = banners.get(0);
                        // The first banner is shown only when it has an image URL and
                        // KaishuJumpUtils accepts its content type and id.
                        boolean  isSupportedType=   KaishuJumpUtils.isSupportedType(itemBanner.contenttype,  itemBanner.contentid);
                        String imgUrl = itemBanner.imgurl;
                        //数据统计-自启动闪屏广告图片显示量
                      if(TextUtils.isEmpty(imgUrl) == false && isSupportedType) {
                          AnalysisBehaviorPointRecoder.startup_show(itemBanner.title);
                          mBannerIv.setVisibility(View.VISIBLE);
                          mTimeDownTv.setVisibility(View.VISIBLE);
                          mBannerIv.setTag(splashBean);
                          mTimeDownTv.setTag(itemBanner);
                          if (!TextUtils.isEmpty(imgUrl)) {
                              mBannerIv.setImageURI(Uri.parse(imgUrl));
                          }

                          // mTimer is null after onDestroy, so a reply that arrives late does not
                          // start the countdown.
                          if (mTimer != null) {
                              mTimer.start();
                          }

                          // The saved time and the raised count feed the same-day check and the
                          // three-per-day limit on the next launch.
                          SPUtils.put("start_page_banner_lastest_show_time",System.currentTimeMillis());//最新显示时间，当前时间
                          bannerShowTimes++;
                          SPUtils.put("start_page_banner_show_times",  bannerShowTimes);
                      } else {
                          mHandler.sendEmptyMessageDelayed(GO_NEXT_FROM_SLASH, WAIT_MILLIS);
                      }
                    }

                } else {
                    mHandler.sendEmptyMessageDelayed(GO_NEXT_FROM_SLASH, WAIT_MILLIS);
                    splashBean = null;      //置空，表示失败
                }
                return splashBean;
            }

            @Override
            public void netError() {
                //网络异常，直接跳转
                mHandler.sendEmptyMessage(GO_NEXT_FROM_SLASH);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                mHandler.sendEmptyMessageDelayed(GO_NEXT_FROM_SLASH, WAIT_MILLIS);
            }
        });
    }
    @Override
    protected String getUmPageName() {
        return "闪屏页面";
    }
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_splash;
    }



    @Override
    public void onDestroy() {
        // Stopping the countdown and dropping every queued message and runnable keeps delayed
        // jumps from starting screens after the splash is gone.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }
}
