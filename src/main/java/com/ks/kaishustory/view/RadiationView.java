/*
 * Draws a vertical guide line through the center, a filled dot, and three stroked rings that grow
 * from the dot's radius to maxR while fading out. The constructor posts a task that runs after
 * layout, reads the measured width to set maxR and starts three endlessly repeating 1500 ms
 * animators, delayed 0, 500 and 1000 ms so a new ring starts every half second. Only the first
 * animator's listener calls invalidate; the other two only store their radius, so all three redraw
 * at its pace. Rings are drawn only while bPaused is false and maxR is positive.
 */
package com.ks.kaishustory.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.ks.kaishustory.R;
import com.ks.kaishustory.utils.CommonUtils;

import java.util.ArrayList;

public class RadiationView extends View {

    private Paint mPaint;//背景线和中心圆点的画笔
    private Paint mPaintRing;//圆点波纹扩散的画笔

    private int strokeWidth = 0;

    ValueAnimator valueAnimator;
    ValueAnimator valueAnimator2;
    ValueAnimator valueAnimator3;

    float maxR;

    /**
     * Starts paused, so only the line and dot show until restart or yesHepai.
     */
    boolean bPaused = true;
    Handler handler = new Handler();
    /**
     * Posted by noHepai and yesHepai to hide the rings one second later.
     */
    Runnable noHepaiRunnable = new Runnable() {
        @Override
        public void run() {
            bPaused = true;
        }
    };

    public RadiationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RadiationView(Context context) {
        this(context, null);
    }

    public RadiationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);
        mPaint.setColor(getResources().getColor(R.color.colorYellow));
        mPaint.setStrokeCap(Paint.Cap.SQUARE);
        strokeWidth = CommonUtils.dp2px(1f);
        mPaint.setStrokeWidth(strokeWidth);

        mPaintRing = new Paint();
        mPaintRing.setStyle(Paint.Style.FILL);
        mPaintRing.setAntiAlias(true);
        mPaintRing.setColor(getResources().getColor(R.color.colorYellow));
        mPaintRing.setStrokeCap(Paint.Cap.SQUARE);
        mPaintRing.setStrokeWidth(1f);
        // Field initializers run before this body, so ring1R to ring3R start from the initializer
        // value of pointR until the animators set them.
        pointR = CommonUtils.dp2px(8);

        post(new Runnable() {
            @Override
            public void run() {
                float size = RadiationView.this.getMeasuredWidth();
                // Half the measured width less an 8 px margin; a 400 px wide view gives 192.
                maxR = size / 2 - 8;
                startAnim();
            }
        });
    }

    float pointR = 30;
    private ArrayList<Point> points = new ArrayList<>();

    float ring1R = pointR;
    float ring2R = ring1R;
    float ring3R = ring1R;

    int oldRing1R = 0;

    int oldRing2R = 0;

    int oldRing3R = 0;

    public void startAnim() {
        valueAnimator = ValueAnimator.ofFloat(pointR, maxR);
        valueAnimator.setDuration(1500);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.setRepeatMode(ValueAnimator.RESTART);
        valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
        valueAnimator2 = ValueAnimator.ofFloat(pointR, maxR);
        valueAnimator2.setDuration(1500);
        valueAnimator2.setInterpolator(new LinearInterpolator());
        valueAnimator2.setRepeatMode(ValueAnimator.RESTART);
        valueAnimator2.setRepeatCount(ValueAnimator.INFINITE);
        valueAnimator3 = ValueAnimator.ofFloat(pointR, maxR);
        valueAnimator3.setDuration(1500);
        valueAnimator3.setInterpolator(new LinearInterpolator());
        valueAnimator3.setRepeatMode(ValueAnimator.RESTART);
        valueAnimator3.setRepeatCount(ValueAnimator.INFINITE);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {


                ring1R = (float) animation.getAnimatedValue();
                // Also redraws the other two rings, whose listeners do not invalidate.
                invalidate();
            }
        });
        valueAnimator.start();
        valueAnimator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ring2R = (float) animation.getAnimatedValue();
            }
        });
        valueAnimator2.setStartDelay(500);
        valueAnimator2.start();

        valueAnimator3.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ring3R = (float) animation.getAnimatedValue();
            }
        });
        valueAnimator3.setStartDelay(1000);
        valueAnimator3.start();
    }

    public void stopOnDestroy() {
        // Only the first animator is checked because startAnim creates all three together.
        if (valueAnimator != null) {
            valueAnimator.cancel();
            valueAnimator = null;
            valueAnimator2.cancel();
            valueAnimator2 = null;
            valueAnimator3.cancel();
            valueAnimator3 = null;
        }
    }

    public void pause() {
        bPaused = true;
    }

    public void restart() {
        bPaused = false;
    }

    public void noHepai() {
        if (!bPaused) {
            // Runs only while unpaused; each call posts another pause one second later.
            handler.postDelayed(noHepaiRunnable, 1000);
        }
    }

    public void yesHepai() {
        // Only acts when paused: drops any pending pause, shows the rings, and schedules a pause
        // one second later. A call while already unpaused does not push that pause back.
        if (bPaused) {
            handler.removeCallbacks(noHepaiRunnable);
            bPaused = false;
            handler.postDelayed(noHepaiRunnable, 1000);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getMeasuredWidth();
        int h = getMeasuredHeight();
        float circleX = w / 2.0f;
        float circleY = h / 2.0f;
        // mPaint draws both the stroked line and the filled dot, so style and color are set again
        // on each draw.
        mPaint.setStrokeWidth(strokeWidth);
        mPaint.setColor(Color.parseColor("#E6E6E6"));
        mPaint.setStyle(Paint.Style.STROKE);
        canvas.drawLine(circleX, 0, circleX, h, mPaint);
        mPaint.setColor(getResources().getColor(R.color.colorYellow));
        mPaint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(circleX, circleY, pointR, mPaint);
        mPaintRing.setStyle(Paint.Style.STROKE);
        mPaintRing.setStrokeWidth(1f);

        if (!bPaused && maxR > 0) {
            // Alpha falls in proportion to growth. Example: pointR 24, maxR 192 and a ring at 108
            // give 84 / 168 = 0.5, so alpha 127; a ring at maxR has alpha 0.
            mPaintRing.setAlpha((int) (255 - (ring1R - pointR) / (maxR - pointR) * 255));
            canvas.drawCircle(circleX, circleY, ring1R, mPaintRing);
            mPaintRing.setAlpha((int) (255 - (ring2R - pointR) / (maxR - pointR) * 255));
            canvas.drawCircle(circleX, circleY, ring2R, mPaintRing);
            mPaintRing.setAlpha((int) (255 - (ring3R - pointR) / (maxR - pointR) * 255));
            canvas.drawCircle(circleX, circleY, ring3R, mPaintRing);

        }


    }
}
