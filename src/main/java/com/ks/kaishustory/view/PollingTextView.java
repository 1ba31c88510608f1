/*
 * Scrolls lines of text from right to left across the layout, marquee style. Each addRollingText
 * call builds a single-line TextView, animates its translationX from the right edge, or from
 * behind the previous text, to just past the left edge, and removes the view when the animation
 * ends. Running animators are kept in objectAnimators so stopRolling can cancel them and take
 * their views out. The two-argument constructor also schedules stopRolling five seconds after
 * creation.
 */
package com.ks.kaishustory.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class PollingTextView extends RelativeLayout {

    //最多同时滚动的数目
    public static final int MaxRollingTextNum = 10;
    //记录滚动view的对象
    public ArrayList<ObjectAnimator> objectAnimators = new ArrayList<>();
    Handler han = new Handler();

    public PollingTextView(Context context) {
        super(context);

    }

    public PollingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Runs once, five seconds after inflation, and stops every text still scrolling then.
        han.postDelayed(new Runnable() {
            @Override
            public void run() {
                stopRolling();
            }
        }, 5000);
    }

    public PollingTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public void stopRolling() {
        // 取消动画会触发 onAnimationEnd 并从集合中移除，因此遍历副本
        ArrayList<ObjectAnimator> animators = new ArrayList<>(objectAnimators);
        for (int i = 0; i < animators.size(); i++) {
            ObjectAnimator objectAnimator = animators.get(i);
            if (objectAnimator != null) {
                objectAnimator.cancel();
                // The target is the TextView the animator was created for in addRollingText.
                View view = (View) objectAnimator.getTarget();
                if (view != null) {
                    removeView(view);
                    this.requestLayout();
                }
            }
        }
    }

    public void addRollingText(String tt) {

        int count = this.getChildCount();

        // Uses <, so at most MaxRollingTextNum children scroll at once.
        if (count < MaxRollingTextNum) {
            TextPaint textPaint = new TextPaint();
            // 20 sp turned into pixels; tv.setTextSize(20) below also uses sp, so the measured
            // width matches the drawn text.
            int textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, this.getResources().getDisplayMetrics());
            textPaint.setTextSize(textSize);
            int lenght;

            lenght = (int) textPaint.measureText(tt, 0, tt.length());

            final TextView tv = new TextView(this.getContext());

            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            tv.setTextSize(20);
            tv.setSingleLine();
            tv.setBackgroundColor(Color.GREEN);
            param.addRule(RelativeLayout.CENTER_VERTICAL);
            tv.setLayoutParams(param);
            tv.setText(tt);

            // Starts from the right edge, fully off screen.
            int startX = this.getMeasuredWidth();

            if (count > 0) {
                // Every child is assumed to be a TextView added by this method.
                TextView lastView = (TextView) PollingTextView.this.getChildAt(count - 1);
                String lastStr = lastView.getText().toString();
                if (lastStr.length() > 0) {
                    // The larger of measured width and measured text is used because a view added
                    // before layout has a measured width of 0. Example: width 1000, previous text
                    // at translation 900 and 300 wide gives an end of 1200, so the new text starts
                    // at 1200 and does not overlap.
                    int lastViewEnd = (int) (lastView.getTranslationX() + Math.max(lastView.getMeasuredWidth(), textPaint.measureText(lastStr)));
                    if (lastViewEnd > startX) {
                        startX = lastViewEnd;
                    }
                }
            }

            PollingTextView.this.addView(tv);
            // Negative text width, so the text is fully past the left edge when the animation
            // ends.
            final int endX = -lenght;

            int distance = startX - endX;

            final ObjectAnimator obanim = ObjectAnimator.ofFloat(tv, "translationX", startX, endX);
            objectAnimators.add(obanim);//将播放动画加入到集合中。动画结束删除tv的时候，需要将obanim 从集合中remove掉
            // One view width takes 2 s. Example: width 1000, startX 1000, text 300 gives distance
            // 1300 and 2600 ms. Before layout the screen width is used instead of the view width.
            obanim.setDuration(distance * 2000 / (this.getMeasuredWidth() > 0 ? this.getMeasuredWidth() : this.getResources().getDisplayMetrics().widthPixels));
            obanim.setInterpolator(new LinearInterpolator());
            obanim.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    PollingTextView.this.removeView(tv);
                    objectAnimators.remove(obanim);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            obanim.start();
        }
    }
}
