/*
 * Decides whether this horizontal list should take a touch from the vertical list it sits in. It
 * records where the tracked pointer went down and, on each move, measures how far that pointer has
 * travelled. It claims the gesture only when the movement exceeds the touch slop along an axis its
 * layout manager can scroll. Down events and all others go straight to RecyclerView, which keeps
 * its own tracking state in step.
 */
package com.ks.kaishustory.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 嵌套在纵向列表中的横向RecyclerView：只在横向拖动时拦截触摸事件
 */
public class BetterRecyclerView extends RecyclerView {

    /**
     * Id of the pointer whose movement is measured; -1 until the first down event.
     */
    private int mScrollPointerId = -1;
    private int mInitialTouchX, mInitialTouchY;
    private final int mTouchSlop;

    public BetterRecyclerView(Context context) {
        this(context, null);
    }

    public BetterRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BetterRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        final int action = e.getActionMasked();
        final int actionIndex = e.getActionIndex();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mScrollPointerId = e.getPointerId(0);
                // Adding 0.5 before the int cast rounds to the nearest pixel, the same way the
                // move deltas are rounded, so a finger that has not moved gives dx = dy = 0.
                mInitialTouchX = (int) (e.getX() + 0.5f);
                mInitialTouchY = (int) (e.getY() + 0.5f);
                return super.onInterceptTouchEvent(e);
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger becomes the tracked pointer, and its own position becomes the
                // new origin.
                mScrollPointerId = e.getPointerId(actionIndex);
                mInitialTouchX = (int) (e.getX(actionIndex) + 0.5f);
                mInitialTouchY = (int) (e.getY(actionIndex) + 0.5f);
                return super.onInterceptTouchEvent(e);
            case MotionEvent.ACTION_MOVE: {
                final int index = e.findPointerIndex(mScrollPointerId);
                // The tracked pointer is no longer in this event, so the move is left to the
                // parent.
                if (index < 0) {
                    return false;
                }
                final int dx = (int) (e.getX(index) + 0.5f) - mInitialTouchX;
                final int dy = (int) (e.getY(index) + 0.5f) - mInitialTouchY;
                // Only the start of a drag is filtered; once RecyclerView is already dragging, it
                // keeps the gesture.
                if (getScrollState() != SCROLL_STATE_DRAGGING) {
                    LayoutManager lm = getLayoutManager();
                    boolean canScrollHorizontally = lm != null && lm.canScrollHorizontally();
                    boolean canScrollVertically = lm != null && lm.canScrollVertically();
                    boolean startScroll = false;
                    // With slop 8 and a horizontal-only layout manager, dx 20 and dy 5 passes this
                    // test, while dx 5 and dy 20 fails both tests, so the vertical parent keeps
                    // that drag.
                    if (canScrollHorizontally && Math.abs(dx) > mTouchSlop && (Math.abs(dx) >= Math.abs(dy) || canScrollVertically)) {
                        startScroll = true;
                    }
                    if (canScrollVertically && Math.abs(dy) > mTouchSlop && (Math.abs(dy) >= Math.abs(dx) || canScrollHorizontally)) {
                        startScroll = true;
                    }
                    // The && skips the super call entirely when no scroll should start, so
                    // RecyclerView never claims the gesture on that move.
                    return startScroll && super.onInterceptTouchEvent(e);
                }
                return super.onInterceptTouchEvent(e);
            }
            default:
                return super.onInterceptTouchEvent(e);
        }
    }
}
