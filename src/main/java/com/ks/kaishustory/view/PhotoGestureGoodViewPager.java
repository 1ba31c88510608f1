/*
 * A ViewPager whose two touch hooks catch IllegalArgumentException from the base implementation
 * and report the event as unhandled instead of letting it propagate.
 */
package com.ks.kaishustory.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 看大图的ViewPager：图片缩放手势中多指触摸引起的越界异常在这里吞掉
 */
public class PhotoGestureGoodViewPager extends ViewPager {

    public PhotoGestureGoodViewPager(Context context) {
        super(context);
    }

    public PhotoGestureGoodViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Returning false drops only this event; later events take the normal path again.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
