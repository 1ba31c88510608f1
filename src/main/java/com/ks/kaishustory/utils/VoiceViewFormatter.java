/*
 * Sets a voice bubble's width from its duration in seconds, scaling linearly between a minimum and
 * a maximum dp width.
 */
package com.ks.kaishustory.utils;

import android.view.View;
import android.view.ViewGroup;

/**
 * 语音条的宽度随时长变长：1秒最短，60秒及以上最长
 */
public class VoiceViewFormatter {

    private static final int MIN_WIDTH_DP = 70;
    private static final int MAX_WIDTH_DP = 200;
    private static final int MAX_SECONDS = 60;

    public static void formatVoiceViewWidth(long duration, View view) {
        if (view == null) {
            return;
        }
        // Clamps the duration to 1..60, so 0 or a negative value gives the minimum width.
        long seconds = Math.max(1, Math.min(duration, MAX_SECONDS));
        // width = 70 + 130*(s-1)/59 using long integer division. Example: 30 s gives 70 + 3770/59
        // = 70 + 63 = 133 dp; 1 s gives 70 dp and 60 s gives 200 dp.
        int widthDp = (int) (MIN_WIDTH_DP + (MAX_WIDTH_DP - MIN_WIDTH_DP) * (seconds - 1) / (MAX_SECONDS - 1));
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            // A view without layout params gets new ones with wrap_content height. Existing params
            // keep their height and only the width changes.
            params = new ViewGroup.LayoutParams(CommonBaseUtils.dp2px(widthDp), ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            params.width = CommonBaseUtils.dp2px(widthDp);
        }
        view.setLayoutParams(params);
    }

    /**
     * Same as the other overload, with the arguments in the opposite order.
     */
    public static void formatVoiceViewWidth(View view, long duration) {
        formatVoiceViewWidth(duration, view);
    }
}
