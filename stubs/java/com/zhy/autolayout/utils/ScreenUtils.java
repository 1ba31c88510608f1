// Stand-in for AutoLayout's ScreenUtils (com.zhy.autolayout): the screen's width and height in pixels, whole
// (useDeviceSize) or without the status bar.
package com.zhy.autolayout.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenUtils {

    public static int[] getScreenSize(Context context, boolean useDeviceSize) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int height = metrics.heightPixels;
        if (!useDeviceSize) {
            int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (id > 0) {
                height -= context.getResources().getDimensionPixelSize(id);
            }
        }
        return new int[]{metrics.widthPixels, height};
    }
}
