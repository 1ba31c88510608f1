// Stand-in for GSYVideoPlayer's OrientationUtils: turns the player's activity between portrait and
// landscape when asked (no sensor on the JVM).
package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

public class OrientationUtils {

    private final Context mActivity;
    private int mScreenType = 1;
    private boolean mEnable = true;

    public OrientationUtils(Context activity, GSYBaseVideoPlayer videoPlayer) {
        mActivity = activity;
    }

    public void resolveByClick() {
        mScreenType = mScreenType == 0 ? 1 : 0;
        if (mActivity instanceof Activity) {
            ((Activity) mActivity).setRequestedOrientation(mScreenType == 0
                    ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /** 0 while landscape, 1 while portrait. */
    public int getScreenType() {
        return mScreenType;
    }

    public void setEnable(boolean enable) {
        mEnable = enable;
    }

    public boolean isEnable() {
        return mEnable;
    }

    public void releaseListener() {
    }
}
