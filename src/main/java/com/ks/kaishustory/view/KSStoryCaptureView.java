/*
 * A FrameLayout for the capture area that stores the host activity and the current photo or video
 * mode set by its host. The mode starts as PHOTO.
 */
package com.ks.kaishustory.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 高级拍摄页的拍摄区域，记录当前拍照或录像模式；相机由页面里的相机 fragment 驱动
 */
public class KSStoryCaptureView extends FrameLayout {

    public enum CaptureMode {
        PHOTO, VIDEO
    }

    private Activity mActivity;
    private CaptureMode mMode = CaptureMode.PHOTO;

    public KSStoryCaptureView(Context context) {
        super(context);
    }

    public KSStoryCaptureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    public void setMode(CaptureMode mode) {
        // A null mode resets to PHOTO, so the field never holds null.
        mMode = mode == null ? CaptureMode.PHOTO : mode;
    }

}
