/*
 * A Scroller whose two startScroll overloads ignore any duration passed in and always use
 * mDuration, 1000 ms, so any scroll driven through it, such as a ViewPager page change, takes a
 * fixed one second.
 */
package com.ks.kaishustory.view;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * ViewPager切换页面时放慢滚动速度
 */
public class SlowlySpeedScroll extends Scroller {

    /**
     * Fixed at 1000 ms; nothing in this class changes it.
     */
    private int mDuration = 1000;

    public SlowlySpeedScroll(Context context) {
        super(context);
    }

    public SlowlySpeedScroll(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, mDuration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, mDuration);
    }
}
