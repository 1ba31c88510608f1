/*
 * Finishes a login in the background. start packs a user, a go-to-main flag and an optional bound
 * mobile number into an Intent, and enqueueWork queues it with the JobIntentService under one
 * fixed job id. onHandleWork then stores per-user preference flags and tokens, marks the user
 * logged in, and notifies React Native, H5 and bus listeners. It may also open the main tab and
 * saves the user object to a file. Whether or not a user was supplied, it ends by setting a uid
 * cookie on the H5 domain from the current master user id.
 */
package com.ks.kaishustory.login.ui.service;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.JobIntentService;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.facebook.react.bridge.WritableNativeMap;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.constants.GlobalConstant;
import com.ks.kaishustory.event.NotifyH5Event;
import com.ks.kaishustory.network.HttpConfigHelper;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.SPUtils;
import com.ks.kaishustory.utils.TokenUtil;
import com.ks.kaistory.providercenter.base.KsRouterHelper;
import com.ks.kplstory.CommonEventEmitter;
import com.ks.userinfocenter.event.LoginOrOutEvent;

public class LoginBgIntentService extends JobIntentService {

    private static final String KEY_MASTER = "KEY_MASTER";
    private static String KEY_IS_GOMAIN = "key_is_gomain";
    private static String KEY_BIND_MOBILE = "key_bind_mobile";
    private static final int JOB_ID = 0x02;


    public LoginBgIntentService() {
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {

        // A missing extra leaves user null, which skips every login step below; the bound-mobile
        // and cookie steps still run.
        MasterUser user = (MasterUser) intent.getSerializableExtra(KEY_MASTER);
        boolean isGoMain = intent.getBooleanExtra(KEY_IS_GOMAIN, false);

        if (user != null) {
            // These keys end with the user id, so each account keeps its own flags; the gift-check
            // flag is the one MonitorTimeService reads when its countdown ends.
            SPUtils.put("key_need_check_show_obtain_gift" + user.getUserid(), true);
            SPUtils.put("key_logined_user_open_app_count" + user.getUserid(), 1);

            if (user.isfirst()) {
                SPUtils.put("user_is_new" + user.getUserid(), true);
            }

            TokenUtil.putToken(user.getToken());
            TokenUtil.putRefreshToken(user.getRefreshToken());
            LoginController.setLogined(user, true);

            CommonEventEmitter.sendEvent("loginEvent", new WritableNativeMap());
            BusProvider.getInstance().post(new NotifyH5Event("onLoginEvent"));
            // LoginOrOutEvent is posted through the main looper, while the two events above are
            // sent from the worker thread running onHandleWork.
            new Handler(getMainLooper()).post(new Runnable() {
                public void run() {
                    BusProvider.getInstance().post(new LoginOrOutEvent());
                }
            });

            // Opens tab 0 when the caller asked to go to main, or when
            // KaishuApplication.mainTabExist is false even if the caller did not ask.
            if (isGoMain || !KaishuApplication.mainTabExist) {
                KsRouterHelper.mainTab(0);
            }

            CommonBaseUtils.writeObjectToFile(user, GlobalConstant.MASTER_FILE_NAME);
            SPUtils.put("key_user_first_login", user.getRegDateTime());
        }
        String bindMobile = intent.getStringExtra(KEY_BIND_MOBILE);
        // The three-argument start passes an empty string, which isEmpty treats like null, so no
        // number is stored.
        if (!TextUtils.isEmpty(bindMobile)) {
            SPUtils.put("key_bound_mobile",bindMobile);
        }

        //同步webCookies
        String host = HttpConfigHelper.getH5Domain(HttpConfigHelper.getBuildTarget());
        CookieManager cookieManager = CookieManager.getInstance();
        // The id is read back from LoginController rather than from user, so when user was null
        // the cookie carries whatever id is current at that moment.
        String value = "uid=" + LoginController.getMasterUserId()+";path=/";
        cookieManager.setCookie(host, value);
    }

    public static void start(Context context, MasterUser user, boolean isGoMain, String bindMobile) {
        Intent intent = new Intent(context, LoginBgIntentService.class);
        intent.putExtra(KEY_MASTER, user);
        intent.putExtra(KEY_IS_GOMAIN, isGoMain);
        intent.putExtra(KEY_BIND_MOBILE, bindMobile);
        enqueueWork(context, intent);
    }

    public static void start(Context context, MasterUser user, boolean isGoMain) {
        start(context, user, isGoMain, "");
    }

    public static void enqueueWork(Context context, Intent intent) {
        // Every request goes through the same JOB_ID, so all login work for this service shares
        // one job queue.
        enqueueWork(context, LoginBgIntentService.class, JOB_ID, intent);
    }
}
