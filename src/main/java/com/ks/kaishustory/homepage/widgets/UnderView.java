/*
 * Touch layer that drags a separate view sideways and fades its own background as that view moves.
 * A touch down resets the drag, and moves shift the other view right by the finger's distance.
 * Lifting or cancelling either animates it off to the right and then posts a ScreenLockFinishBean
 * on the bus, or springs it back. setMoveView must be called before any touch, since both the
 * moved view and the screen width come from it.
 */
package com.ks.kaishustory.homepage.widgets;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ks.kaishustory.bean.ScreenLockFinishBean;
import com.ks.kaishustory.utils.BusProvider;
import com.zhy.autolayout.utils.ScreenUtils;

/**
 * 横向滑动拖动上层View，滑过屏幕宽度的40%后通知锁屏结束。
 */
public class UnderView extends View {
    private float mStartX;
    private View mMoveView;
    private int mWidth;
    private static final int MSG_LAUNCH_HOME = 100;


    public UnderView(Context context) {
        super(context);
    }

    public UnderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public UnderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMoveView(View moveView) {
        mMoveView = moveView;
        mWidth = ScreenUtils.getScreenSize(getContext(),true)[0];
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final float x = event.getX();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Falls through to handleMoveView with zero distance, which puts the view back at
                // its start and the background at alpha 200.
                mStartX = x;
                onAnimationEnd();
                break;
            case MotionEvent.ACTION_UP:
                doTriggerEvent(x);
                return true;
            case MotionEvent.ACTION_CANCEL:
                doTriggerEvent(x);
                return true;
            case MotionEvent.ACTION_MOVE:
                break;
            default:
                // Other actions, such as extra pointers going down, are consumed without moving
                // anything.
                return true;
        }
        handleMoveView(x);
        return true;
    }

    private void doTriggerEvent(float x) {
        // With a width of 1000 px, a drag of 450 px beats 400 and finishes, while 300 px springs
        // back.
        if (x-mStartX > mWidth*0.4) {
            // This target puts the view's left edge at the screen width, fully off screen; the
            // spring-back target puts it at x 0.
            moveMoveView(mWidth-mMoveView.getLeft(),true);
        } else {
            moveMoveView(-mMoveView.getLeft(),false);
        }
    }

    private void moveMoveView(float distance,boolean finish) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(mMoveView, "translationX", distance);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                    if (getBackground()!=null){
                        // Alpha falls from 200 at rest to 0 at full width; for example 540 of 1080
                        // px gives 100.
                        getBackground().setAlpha((int) ((mWidth-mMoveView.getTranslationX())/mWidth*200));
                    }
            }
        });
        animator.setDuration(250).start();
        if (finish) {
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    BusProvider.getInstance().post(new ScreenLockFinishBean());
                    super.onAnimationEnd(animation);
                }
            });
        }
    }

    private void handleMoveView(float x) {
        float distande = x-mStartX;
        // Leftward drags are clamped, so the view never moves left of its start.
        if (distande < 0) {
            distande = 0;
        }
        mMoveView.setTranslationX(distande);
        float totalDistance = mWidth;
        if (getBackground()!=null){
            getBackground().setAlpha((int) ((totalDistance-mMoveView.getTranslationX())/totalDistance*200));
        }
    }

}
