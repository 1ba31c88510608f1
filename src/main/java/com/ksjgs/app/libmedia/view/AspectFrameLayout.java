/*
 * FrameLayout subclass used as the camera preview container; it adds nothing beyond the two
 * standard constructors.
 */
package com.ksjgs.app.libmedia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 放相机预览的容器
 */
public class AspectFrameLayout extends FrameLayout {

    public AspectFrameLayout(Context context) {
        super(context);
    }

    public AspectFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
