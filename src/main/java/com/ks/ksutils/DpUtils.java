/*
 * Converts between dp, sp and pixels using the system display metrics instead of those of a
 * Context.
 */
package com.ks.ksutils;

import android.content.res.Resources;

/**
 * dp、sp 与 px 换算，按系统屏幕密度
 */
public class DpUtils {

    public static int dp2px(float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel; for example, 10dp at density
        // 2.75 gives 27.5, which becomes 28.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static float px2dp(float px) {
        return px / Resources.getSystem().getDisplayMetrics().density;
    }

    public static int sp2px(float sp) {
        return (int) (sp * Resources.getSystem().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
