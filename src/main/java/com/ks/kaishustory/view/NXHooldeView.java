/*
 * A small self-drawn star or heart that flies along a quadratic Bézier curve from a start point to
 * an end point, fading as it goes, and then removes itself from its parent. Callers set the start
 * and end positions, and optionally the control-point side, before startBeizerAnimation, which
 * reads them once when it begins. The colour comes from a palette chosen by shape and group type,
 * and the size is fixed at 16dp.
 */
package com.ks.kaishustory.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;

/**
 * 录音时飞出的星星或爱心：沿二阶贝塞尔曲线从起点飞到终点，飞完后把自己移除
 */
public class NXHooldeView extends View {

    private static final int[] STAR_COLORS = {0xffffc107, 0xffffb400, 0xffffd54f};
    private static final int[] HEART_COLORS = {0xffff5252, 0xffff4081, 0xffff8a80};

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private final boolean isStar;
    private final float mSize;
    private Point mStartPosition = new Point();
    private Point mEndPosition = new Point();
    private int mControlType = 1;

    public NXHooldeView(Context context, boolean isStar, int groupType) {
        super(context);
        this.isStar = isStar;
        int[] colors = isStar ? STAR_COLORS : HEART_COLORS;
        // abs and modulo map the group type onto the palette: groupType 4 with three colours picks
        // index 1.
        mPaint.setColor(colors[Math.abs(groupType) % colors.length]);
        mSize = convertDpToPixel(16, context);
        // Sets its own size in layout params, so callers can add it to a parent without supplying
        // one.
        setLayoutParams(new ViewGroup.LayoutParams((int) mSize, (int) mSize));
    }

    public static float convertDpToPixel(float dp, Context context) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public void setStartPosition(Point startPosition) {
        mStartPosition = startPosition;
        // Moves the view to the start point at once, before any animation runs.
        setX(startPosition.x);
        setY(startPosition.y);
    }

    public void setEndPosition(Point endPosition) {
        mEndPosition = endPosition;
    }

    /**
     * 控制点的位置：1 在起终点连线上方，其他值在下方
     */
    public void setContorlType(int controlType) {
        mControlType = controlType;
    }

    public void startBeizerAnimation() {
        final float x0 = mStartPosition.x;
        final float y0 = mStartPosition.y;
        final float x2 = mEndPosition.x;
        final float y2 = mEndPosition.y;
        // The control point's x is midway between the ends; its y is 80dp from the higher endpoint
        // (smaller y), above it for type 1 and below otherwise. Example: y0=1000, y2=400 and
        // offset 240px give y1=160 for type 1.
        final float x1 = (x0 + x2) / 2;
        final float offset = convertDpToPixel(80, getContext());
        final float y1 = Math.min(y0, y2) + (mControlType == 1 ? -offset : offset);
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(1200);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Quadratic Bézier (1-t)²P0 + 2t(1-t)P1 + t²P2: t=0 is the start, t=1 the end, and
                // t=0.5 gives 0.25·P0 + 0.5·P1 + 0.25·P2.
                float t = (float) animation.getAnimatedValue();
                float u = 1 - t;
                setX(u * u * x0 + 2 * t * u * x1 + t * t * x2);
                setY(u * u * y0 + 2 * t * u * y1 + t * t * y2);
                // Alpha falls from 1 to 0.3 and never reaches full transparency.
                setAlpha(1 - t * 0.7f);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Removes itself only when the parent is a ViewGroup.
                if (getParent() instanceof ViewGroup) {
                    ((ViewGroup) getParent()).removeView(NXHooldeView.this);
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth();
        float h = getHeight();
        mPath.reset();
        if (isStar) {
            float cx = w / 2, cy = h / 2, outer = Math.min(w, h) / 2, inner = outer * 0.45f;
            for (int i = 0; i < 10; i++) {
                // Ten points alternate between the outer and inner radius every 36°, starting
                // straight up at -90°, which traces a five-pointed star.
                double angle = Math.PI / 5 * i - Math.PI / 2;
                float r = i % 2 == 0 ? outer : inner;
                float px = cx + (float) (r * Math.cos(angle));
                float py = cy + (float) (r * Math.sin(angle));
                if (i == 0) {
                    mPath.moveTo(px, py);
                } else {
                    mPath.lineTo(px, py);
                }
            }
        } else {
            // Heart: two cubic curves from the bottom tip up to the notch at 30% height and back;
            // control points outside the bounds round out the lobes.
            mPath.moveTo(w / 2, h * 0.9f);
            mPath.cubicTo(-w * 0.3f, h * 0.35f, w * 0.25f, -h * 0.2f, w / 2, h * 0.3f);
            mPath.cubicTo(w * 0.75f, -h * 0.2f, w * 1.3f, h * 0.35f, w / 2, h * 0.9f);
        }
        mPath.close();
        canvas.drawPath(mPath, mPaint);
    }
}
