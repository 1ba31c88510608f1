/*
 * A single shared instance hands other modules the host Application, the signed-in user id and the
 * name of the top activity. The Application is looked up lazily from the static application
 * context. The first lookup also registers ActivityManager for lifecycle callbacks, which is what
 * lets it report the top activity.
 */
package com.ks.kaishustory;

import android.app.Application;
import android.content.Context;

import com.ks.ksutils.dataupload.ActivityManager;
import com.ks.userinfocenter.UserInfoCenterBridge;

/**
 * 各模块通过它取得宿主 Application、登录用户id和当前页面
 */
public class BridgeDelegate {

    private static final BridgeDelegate INSTANCE = new BridgeDelegate();

    private Application application;

    private BridgeDelegate() {
    }

    public static BridgeDelegate getInstance() {
        return INSTANCE;
    }

    /**
     * 宿主 Application，第一次取到时登记页面记录
     */
    public Application getApplication() {
        Context context = KsApplication.getContext();
        // Comparing with the cached object registers the callbacks once per Application; while the
        // context is still null the cached value, possibly null, is returned.
        if (context != null && context.getApplicationContext() != application) {
            application = (Application) context.getApplicationContext();
            application.registerActivityLifecycleCallbacks(ActivityManager.getInstance());
        }
        return application;
    }

    public String getMasterUserId() {
        return UserInfoCenterBridge.getMasterUserId();
    }

    /**
     * 当前页面的统计名
     */
    public String currentActivityStatisticName() {
        // Called for its side effect, so ActivityManager is registered before it is asked for the
        // top activity.
        getApplication();
        return ActivityManager.getInstance().getTopActivityName();
    }
}
