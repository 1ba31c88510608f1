/*
 * Draws a full background ring and, on top of it, an arc whose angle is the share of progress in
 * duration. The setters clamp negatives to 0 and request a redraw; refreshProgress sets both
 * values and then redraws only once.
 */
package com.ks.kaishustory.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环进度条：灰色底环上按 progress / duration 画出已播放的弧
 */
public class CustomCircleProgressBar extends View {

    private final Paint mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private int mDuration;
    private int mProgress;

    public CustomCircleProgressBar(Context context) {
        this(context, null);
    }

    public CustomCircleProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomCircleProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float stroke = 2 * getResources().getDisplayMetrics().density;
        mBgPaint.setStyle(Paint.Style.STROKE);
        mBgPaint.setStrokeWidth(stroke);
        mBgPaint.setColor(0x33000000);
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeWidth(stroke);
        mProgressPaint.setStrokeCap(Paint.Cap.ROUND);
        mProgressPaint.setColor(0xffffb400);
    }

    public void setDuration(int duration) {
        mDuration = Math.max(duration, 0);
        invalidate();
    }

    public void setProgress(int progress) {
        mProgress = Math.max(progress, 0);
        invalidate();
    }

    public void refreshProgress(int progress, int duration) {
        mDuration = Math.max(duration, 0);
        mProgress = Math.max(progress, 0);
        invalidate();
    }



    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insets the oval by half the stroke width so the stroke is not clipped at the view's
        // edges or padding.
        float half = mBgPaint.getStrokeWidth() / 2;
        mOval.set(getPaddingLeft() + half, getPaddingTop() + half,
                getWidth() - getPaddingRight() - half, getHeight() - getPaddingBottom() - half);
        canvas.drawArc(mOval, 0, 360, false, mBgPaint);
        // A zero duration draws only the background ring and avoids dividing by zero.
        if (mDuration > 0) {
            // Progress 30 of 120 sweeps 90 degrees; progress past the duration is capped at a full
            // 360.
            float sweep = 360f * Math.min(mProgress, mDuration) / mDuration;
            // -90 starts the arc at the top of the circle, and a positive sweep runs clockwise.
            canvas.drawArc(mOval, -90, sweep, false, mProgressPaint);
        }
    }
}
