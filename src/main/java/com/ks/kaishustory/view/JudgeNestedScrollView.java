/*
 * Lets horizontal drags pass to child views and intercepts only drags that are mostly vertical,
 * and only while scrolling is enabled. Movement is summed over the whole gesture and compared on
 * every move event.
 */
package com.ks.kaishustory.view;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 只拦截纵向滑动的NestedScrollView；setNeedScroll(false)时把滑动交给子View
 */
public class JudgeNestedScrollView extends NestedScrollView {

    private boolean isNeedScroll = true;
    private float xDistance, yDistance, xLast, yLast;

    public JudgeNestedScrollView(Context context) {
        super(context);
    }

    public JudgeNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JudgeNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                xDistance = yDistance = 0f;
                xLast = ev.getX();
                yLast = ev.getY();
                // The super call lets NestedScrollView record the gesture's start, while returning
                // false still delivers the down event to the children.
                super.onInterceptTouchEvent(ev);
                return false;
            case MotionEvent.ACTION_MOVE:
                final float curX = ev.getX();
                final float curY = ev.getY();
                // Path lengths are summed as absolute values, so back-and-forth movement still
                // counts toward the axis that was used.
                xDistance += Math.abs(curX - xLast);
                yDistance += Math.abs(curY - yLast);
                xLast = curX;
                yLast = curY;
                // A drag that is mostly horizontal is never intercepted, whatever isNeedScroll is
                // set to.
                if (xDistance > yDistance) {
                    return false;
                }
                return isNeedScroll && super.onInterceptTouchEvent(ev);
            default:
                return super.onInterceptTouchEvent(ev);
        }
    }

    public void setNeedScroll(boolean isNeedScroll) {
        this.isNeedScroll = isNeedScroll;
    }
}
