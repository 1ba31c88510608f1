package com.ks.kaishustory;

import com.ks.kaishustory.request.HttpRequestHelper;

/**
 * The app object as the network and request layers see it: the application context (kept by
 * BaseBridgeApp), the build target the API addresses are chosen by, and whether request errors
 * are shown as toasts.
 */
public class KsApplication extends BaseBridgeApp {

    private static boolean showToast = true;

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
