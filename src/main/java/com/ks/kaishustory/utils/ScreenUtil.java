/*
 * Converts between dp and pixels using the application's display density. It also reads the real
 * screen height and the navigation bar height in pixels.
 */
package com.ks.kaishustory.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.ks.kaishustory.KsApplication;

public class ScreenUtil {
    public static int dp2px(float dpValue) {
        final float scale = KsApplication.getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest: at density 2.75, 10dp gives 27.5 + 0.5
        // = 28 px.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2dip(float pxValue) {
        final float scale = KsApplication.getContext().getResources().getDisplayMetrics().density;
        // Same rounding in the other direction: 28 px at density 2.75 gives 10.18 + 0.5, which
        // casts to 10.
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * 获取当前屏幕的真实高度(以像素为单位)
     */
    public static int getScreenHeightPx(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        if (windowManager != null) {
            // getRealMetrics measures the whole display, including system bars; 0 is returned when
            // no WindowManager is available.
            windowManager.getDefaultDisplay().getRealMetrics(metrics);
            return metrics.heightPixels;
        } else {
            return 0;
        }
    }

    public static int getNavigationBarHeight(Activity activity) {
        if(activity == null) {
            return 0;
        }
        // Returns 0 for a null activity, for a device judged to have no navigation bar, or when
        // the platform lacks the navigation_bar_height dimen.
        if (isNavigationBarAvailable()) {
            Resources resources = activity.getResources();
            int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
            if (resourceId > 0) {
                return resources.getDimensionPixelSize(resourceId);
            }
            return 0;
        }
        return 0;
    }

    /**
     * 检测虚拟键区域是否可用
     * @return 是否可用
     */
    private static boolean isNavigationBarAvailable() {
        boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
        boolean hasHomeKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_HOME);

        // A bar is assumed whenever either the hardware back key or the home key is missing; only
        // a device with both keys counts as having none.
        return !hasBackKey || !hasHomeKey;
    }
}
