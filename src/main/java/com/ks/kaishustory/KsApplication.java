package com.ks.kaishustory;

import com.ks.kaishustory.event.ToastEvent;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.ToastUtil;

import org.greenrobot.eventbus.Subscribe;

/**
 * The app object as the network and request layers see it: the application context (kept by
 * BaseBridgeApp), the build target the API addresses are chosen by, and whether request errors
 * are shown as toasts.
 */
public class KsApplication extends BaseBridgeApp {

    private static boolean showToast = true;

    @Override
    public void onCreate() {
        super.onCreate();
        BusProvider.getInstance().register(this);
    }

    /** The error message of a request (HandleCommonCode), unless toasts are switched off. */
    @Subscribe
    public void onToastEvent(ToastEvent event) {
        if (isShowToast()) {
            ToastUtil.showMessage(event.message);
        }
    }

    public static int getBuildTarget() {
        return HttpRequestHelper.getBuildTarget();
    }

    public static boolean isShowToast() {
        return showToast;
    }

    public static void setShowToast(boolean show) {
        showToast = show;
    }
}
