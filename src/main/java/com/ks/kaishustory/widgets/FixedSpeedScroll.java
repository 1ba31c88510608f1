/*
 * A Scroller that ignores the duration its caller asks for and always uses mDuration, so every
 * scroll it drives, such as a ViewPager page change, lasts the same time.
 */
package com.ks.kaishustory.widgets;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * ViewPager切换页面时使用固定的滚动时长
 */
public class FixedSpeedScroll extends Scroller {

    /**
     * The duration both startScroll overrides pass on, in milliseconds as Scroller expects.
     */
    private int mDuration = 0;

    public FixedSpeedScroll(Context context) {
        super(context);
    }

    public FixedSpeedScroll(Context context, Interpolator interpolator) {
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
