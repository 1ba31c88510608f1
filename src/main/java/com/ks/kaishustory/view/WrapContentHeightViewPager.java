/*
 * A ViewPager that sizes its height to its tallest page and shares touch gestures with its parent.
 * onMeasure measures each page currently added to the pager with unlimited height and fixes the
 * pager to the maximum, while dispatchTouchEvent keeps the parent from intercepting horizontal
 * drags and lets mostly vertical drags through to it.
 */
package com.ks.kaishustory.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

public class WrapContentHeightViewPager extends ViewPager {

    private final String TAG = getClass().getSimpleName();

    public WrapContentHeightViewPager(Context context) {
        super(context);
    }

    public WrapContentHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = 0;
        for(int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // An unspecified height lets each page report its natural height; pages of 200 and 350
            // px make the pager exactly 350 px tall.
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int h = child.getMeasuredHeight();
            if(h > height) height = h;
        }
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Last raw screen position seen, updated on down and on every move, so each move is compared
     * with the previous event rather than with the gesture's start.
     */
    int lastX = -1;
    int lastY = -1;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int x = (int) ev.getRawX();
        int y = (int) ev.getRawY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Blocking the parent on down keeps the first moves with the pager until their
                // direction is known.
                getParent().requestDisallowInterceptTouchEvent(true);
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_MOVE: {
                int deltaX = 0;
                int deltaY = 0;
                int offsetX = deltaX + Math.abs(x - lastX);
                int offsetY = deltaY + Math.abs(y - lastY);
                Log.i(TAG,"dealtX:="+offsetX);
                Log.i(TAG,"dealtY:="+offsetY);
                // Ties count as horizontal: a move of 12 px across and 5 px down keeps the parent
                // blocked, while 3 across and 9 down lets the parent intercept.
                if (offsetX >= offsetY) {
                    // 横向移动
                    getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                lastX = x;
                lastY = y;
                break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
