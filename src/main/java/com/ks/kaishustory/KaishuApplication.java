/*
 * onCreate runs the parent setup first, then starts each library for the process. Lifecycle
 * callbacks keep countActivity and currentActivity current. The login and member checks read
 * LoginController's state. A main-thread Handler times the ten-minute flag, and the React Native
 * host it supplies exposes a single story bridge package.
 */
package com.ks.kaishustory;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import cn.jpush.android.api.JPushInterface;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.igexin.sdk.PushManager;
import com.liulishuo.filedownloader.FileDownloader;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.AdBanner;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.reactnative.RNBridgeDelegate;
import com.ks.kaishustory.receiver.getui.GetuiIntentService;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.ChannelUtils;
import com.ks.kplstory.StoryBridgePackage;
import com.ks.userinfocenter.net.LogOutConsumer;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.List;

/**
 * The Application of the app, named in the manifest. It sets up the image pipeline and the
 * downloader, starts the push SDKs (Getui hands its messages to GetuiIntentService), keeps count
 * of the started activities, and holds what screens hand to each other through static fields. The
 * signed-in user is kept by LoginController; the static methods here
 * read and change it.
 */
public class KaishuApplication extends KsApplication implements ReactApplication {

    /**
     * Ten minutes in milliseconds: 10 × 60 × 1000 = 600000.
     */
    private static final long TEN_MINUTES = 10 * 60 * 1000L;
    /**
     * Bound to the main looper, so the runnable runs on the UI thread whichever thread calls
     * startTenMinites.
     */
    private static final Handler tenMinitesHandler = new Handler(Looper.getMainLooper());
    /**
     * Posted by startTenMinites; when it runs it clears isTenMinitesGoing, which ends the window.
     */
    private static final Runnable tenMinitesEnd = new Runnable() {
        @Override
        public void run() {
            isTenMinitesGoing = false;
        }
    };

    /**
     * Set in onCreate; getInstance returns null before that.
     */
    private static KaishuApplication instance;
    /**
     * Held weakly, so keeping it here does not keep a finished activity in memory.
     */
    private static WeakReference<Activity> mainTopActivity;

    /**
     * Static hand-off slots: one screen writes them and another reads them; they live as long as
     * the process and nothing here clears them.
     */
    public static AblumBean innerAblum;
    public static AblumBean finishAlbumData;
    public static List<StoryBean> finishStorys;
    public static AdBanner mAdbannerData;
    public static AdBanner mAdbannerDataFromFirstActivity;
    public static String mSourceCode;
    /**
     * Simple class name of the most recently resumed activity; it is not reset on pause, so it
     * keeps the last name after the app goes to the background.
     */
    public static String currentActivity;
    /**
     * Number of activities started and not yet stopped; 0 means no activity of the app is in the
     * started state.
     */
    public static int countActivity;
    public static boolean mainTabExist;
    public static boolean storyPlayerExist;
    public static boolean showDecodeDialog;
    public static boolean bInitInterest;
    /**
     * True from a call to startTenMinites until ten minutes after the latest such call.
     */
    public static boolean isTenMinitesGoing;

    private final ReactNativeHost mReactNativeHost = new ReactNativeHost(this) {
        @Override
        public boolean getUseDeveloperSupport() {
            // React Native runs without developer support, so there is no dev server or dev menu.
            return false;
        }

        @Override
        protected List<ReactPackage> getPackages() {
            // The story bridge, built on the RNBridgeDelegate for this Application, is the only
            // native package given to JavaScript.
            return Collections.<ReactPackage>singletonList(new StoryBridgePackage(RNBridgeDelegate.getInstance(KaishuApplication.this)));
        }
    };

    @Override
    public void onCreate() {
        // Called first so the static context is stored before any code below might read it.
        super.onCreate();
        instance = this;
        Fresco.initialize(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        FileDownloader.setup(this);
        PushManager.getInstance().initialize(this);
        PushManager.getInstance().registerPushIntentService(this, GetuiIntentService.class);
        JPushInterface.init(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                countActivity++;
            }

            @Override
            public void onActivityResumed(Activity activity) {
                currentActivity = activity.getClass().getSimpleName();
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Going from A to B, B starts (count 2) before A stops (count 1), so the count
                // stays above 0 while moving between the app's screens.
                countActivity--;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    @Override
    public ReactNativeHost getReactNativeHost() {
        return mReactNativeHost;
    }

    public static KaishuApplication getInstance() {
        return instance;
    }

    public String getMarketChannel() {
        return ChannelUtils.getUmengChannel();
    }

    /**
     * This and the login methods below only forward to LoginController.
     */
    public static boolean isLogined() {
        return LoginController.isLogined();
    }

    public static MasterUser getMasterUser() {
        return LoginController.getMasterUser();
    }

    public static String getMasterUserId() {
        return LoginController.getMasterUserId();
    }

    public static void setLogined(MasterUser masterUser, boolean fromLogin) {
        LoginController.setLogined(masterUser, fromLogin);
    }

    public static void setOnlyUserData(MasterUser masterUser) {
        LoginController.setOnlyUserData(masterUser);
    }

    public static void syncLoginInfoToLocal() {
        LoginController.syncLoginInfoToLocal();
    }

    /**
     * The LogOutConsumer receives the new token for the signed-out state once it arrives.
     */
    public static void logoff() {
        LoginController.logOffAndGenerateToken(new LogOutConsumer());
    }

    public static boolean isInterestFlagSet() {
        return LoginController.isInterestFlagSet();
    }

    public static void asyncInterestFlagState() {
        LoginController.asyncInterestFlagState();
    }

    /** A signed-in user whose data carries member rights. */
    public static boolean isHaveVipInfo() {
        // The user is read once; the null checks make a signed-out user, or one without vip data,
        // give false rather than an exception.
        MasterUser masterUser = getMasterUser();
        return isLogined() && masterUser != null && masterUser.getVipData() != null;
    }

    /** Member rights that are there but have no day left. */
    public static boolean isVipInfoTimeException() {
        // getVipData is not null here because isHaveVipInfo checked it first; 0 or fewer remaining
        // days counts as expired, e.g. 0 gives true and 3 gives false.
        return isHaveVipInfo() && getMasterUser().getVipData().remaindays <= 0;
    }

    public static void setBelongProductBean(CommonProductsBean product) {
        // A null product leaves the previous belongProductId in place.
        if (product != null) {
            PlayingControlHelper.belongProductId = product.getProductid();
        }
    }

    public static void setMainTopActivity(Activity activity) {
        // Null clears the reference instead of wrapping null.
        mainTopActivity = activity == null ? null : new WeakReference<>(activity);
    }

    public static void startTenMinites() {
        isTenMinitesGoing = true;
        // Removing the pending runnable first restarts the countdown: calls at minute 0 and minute
        // 5 keep the flag true until minute 15, not 10.
        tenMinitesHandler.removeCallbacks(tenMinitesEnd);
        tenMinitesHandler.postDelayed(tenMinitesEnd, TEN_MINUTES);
    }
}
