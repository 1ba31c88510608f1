/*
 * A DiscreteSeekBar that asks its parent to stop intercepting touches from ACTION_DOWN, so a drag
 * is not taken over by a scrolling container. While mInterceptParent is true (the default) the
 * parent may intercept again on UP or CANCEL. While it is false the block stays after release
 * until enableInterceptParent(true) lifts it.
 */
package com.ks.kaishustory.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

/**
 * 播放进度条：拖动时不让外层容器抢走手势；enableInterceptParent(true) 后松手时把手势还给外层
 */
public class MySeekbar extends DiscreteSeekBar {

    /**
     * When true, the parent gets touch interception back as each gesture ends.
     */
    private boolean mInterceptParent = true;

    public MySeekbar(Context context) {
        super(context);
    }

    public MySeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MySeekbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void enableInterceptParent(boolean enable) {
        mInterceptParent = enable;
        ViewParent parent = getParent();
        if (enable && parent != null) {
            // Turning it back on lifts any block left over from an earlier gesture right away.
            parent.requestDisallowInterceptTouchEvent(false);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        ViewParent parent = getParent();
        if (parent != null) {
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                parent.requestDisallowInterceptTouchEvent(true);
            } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && mInterceptParent) {
                parent.requestDisallowInterceptTouchEvent(false);
            }
        }
        // Always forwarded to super, so the seek bar still handles the gesture itself.
        return super.onTouchEvent(event);
    }
}
