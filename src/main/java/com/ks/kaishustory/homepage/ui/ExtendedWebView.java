/*
 * A WebView that tells its parent, after each over-scroll, whether the parent may intercept
 * touches.
 */
package com.ks.kaishustory.homepage.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 首页分组里的网页：放在可左右滑动的分组页中，横向能滚动时不让父控件拦截触摸
 */
public class ExtendedWebView extends WebView {

    public ExtendedWebView(Context context) {
        super(context);
    }

    public ExtendedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        if (getParent() != null) {
            // clampedX is true only when the horizontal scroll hit an edge, so only then may the
            // parent take the gesture.
            getParent().requestDisallowInterceptTouchEvent(!clampedX);
        }
    }
}
