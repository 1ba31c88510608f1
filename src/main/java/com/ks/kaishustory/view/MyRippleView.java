/*
 * Draws a round press button: a filled disc at the center with three faint guide rings while idle,
 * expanding and fading ripples while animating, and an optional spinning gradient ring while
 * loading. onSizeChanged derives all geometry from the view size and builds two hit regions, the
 * disc and a wedge-shaped band just above it. onTouchEvent accepts a press inside the disc and
 * posts a delayed Handler message that reports onLongTouch and starts the ripples; it then tracks
 * which zone the finger is over and reports the outcome to the RippleListener on release. Both
 * animations keep going because onDraw calls invalidate on every frame while they are on.
 */
package com.ks.kaishustory.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.SweepGradient;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ks.kaishustory.R;
import com.ks.kaishustory.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class MyRippleView extends View {
    //波纹循环周期
    private int mRippleLoopTime = 3000;
    /**
     * Number of ripples alive at once; it also sets their spacing, since the gap between disc and
     * edge is split into this many steps.
     */
    private int MAX_RIPPLE = 4;
    /**
     * 每帧波纹推进的时间量
     */
    private int timer = 30;
    private Paint mPaint;
    private Paint mPaintRipple;
    private Paint mPaintMark;
    //录音圈半径
    private int mDiscRadius;
    //波纹间距
    private long mInterverValue;
    //圈圈中心
    private int centerX;
    private int centerY;
    //最大波纹半径
    private int maxRidues;
    //是否绘制波纹动画
    private boolean isAnimRunning = false;
    private List<Ripple> ripples;

    /**
     * Zone codes stored in the three flags below; -1 means no gesture is in progress.
     */
    int CENTER = 0;
    int UP = 1;
    int OTHER = 2;
    Region center;
    Region up;
    Path center_p;
    Path up_p;
    /**
     * touchFlag holds the zone of ACTION_DOWN, currentFlag the zone of the latest move, and
     * preTouchFlag the last zone a cancel-region callback was based on.
     */
    int touchFlag = -1;
    int currentFlag = -1;
    int preTouchFlag = -1;
    RippleListener mListener = null;
    /**
     * Milliseconds a press must last before LONG_CLICK_MSG fires.
     */
    private long RIPPLE_TRIGGER_TIME = 500;
    /**
     * Per-ripple scratch values rewritten in onDraw for each ripple.
     */
    float r;
    float thumR;
    int converAngle;

    /**
     * Reads this class's own flag; setEnabled below stores it without passing it on to View.
     */
    public boolean isEnabled() {
        return isEnabled;
    }

    @Override
    public void setEnabled(boolean enabled) {
        isEnabled = enabled;
    }

    private boolean isEnabled = true;

    public MyRippleView(Context context) {
        this(context, null);
    }

    public MyRippleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyRippleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        //根据视图大小计算波纹最大半径
        centerX = w / 2;
        centerY = h / 2;
        maxRidues = centerX > centerY ? centerY : centerX;
        // Example with w 600, h 800 and mDiscRadius 150: center (300, 400), maxRidues 300, spacing
        // (300 - 150) / 4 = 37, then maxRidues grows to 337, so the outermost ripple ends one
        // spacing beyond the nearer edge.
        mInterverValue = (maxRidues - mDiscRadius) / MAX_RIPPLE;
        maxRidues += mInterverValue;

        // Clip region for setPath, large enough to hold both paths whole.
        Region globalRegion = new Region(-w, -h, w, h);
        center_p.reset();
        center_p.addCircle(centerX, centerY, mDiscRadius, Path.Direction.CW);
        center.setPath(center_p, globalRegion);
        RectF bigCircle = new RectF(centerX - maxRidues,
                centerY - maxRidues,
                centerX + maxRidues,
                centerY + maxRidues);
        RectF smallCircle = new RectF(centerX - mDiscRadius,
                centerY - mDiscRadius,
                centerX + mDiscRadius,
                centerY + mDiscRadius);
        // Canvas angles run clockwise from three o'clock, so 230° plus a sweep of 84° spans the
        // top of the outer circle; arcTo then runs back along the disc from 310° to 230° and
        // close() joins the ends into a band segment above the disc.
        float bigSweepAngle = 80 + 4;
        float smallSweepAngle = -80;
        up_p.reset();
        up_p.addArc(bigCircle, 230, bigSweepAngle);
        up_p.arcTo(smallCircle, 310, smallSweepAngle);
        up_p.close();
        up.setPath(up_p, globalRegion);


        // One twentieth of the gap between disc and outer radius; onDraw places the idle rings at
        // steps 5, 10 and 15, a quarter, half and three quarters of the way out.
        mMarkInterver = (maxRidues - mDiscRadius) / 20;
        rectF = new RectF();
        rectF.left = centerX - mDiscRadius + 30;
        rectF.top = centerY - mDiscRadius + 30;
        rectF.right = centerX + mDiscRadius - 30;
        rectF.bottom = centerY + mDiscRadius - 30;

        // Built here rather than in init because a SweepGradient needs the center point; once set,
        // the shader replaces the paint's plain color.
        progressSweepGradient = new SweepGradient(centerX, centerY, progressColors, null);
        mPaintLoading.setShader(progressSweepGradient);
    }

    float mMarkInterver;

    public static final int mDefauColor = Color.parseColor("#60AAAAFF");

    private void init(Context context) {
        // Set before the first onSizeChanged, which depends on it.
        this.mDiscRadius = CommonUtils.dp2px(50);

        //绘制圆
        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);
        mPaint.setColor(getResources().getColor(R.color.colorYellow));
        mPaint.setStrokeCap(Paint.Cap.SQUARE);
        //绘制波纹
        mPaintRipple = new Paint();
        mPaintRipple.setStyle(Paint.Style.FILL);
        mPaintRipple.setAntiAlias(true);
        mPaintRipple.setColor(getResources().getColor(R.color.colorYellow));
        mPaintRipple.setStrokeCap(Paint.Cap.SQUARE);
        //绘制播放标志
        mPaintMark = new Paint();
        mPaintMark.setStyle(Paint.Style.STROKE);
        mPaintMark.setAntiAlias(true);
        mPaintMark.setColor(getResources().getColor(R.color.color_eaeaea));
        mPaintMark.setStrokeCap(Paint.Cap.SQUARE);
        mPaintMark.setStrokeWidth(3);

        //初始化波纹，注意这里波纹的初始偏移量是负值，这样做的目的是避免特别小的半径绘制，因为这样会出现锯齿现象
        resetRipples();

        center_p = new Path();
        center = new Region();
        up_p = new Path();
        up = new Region();

        mPaintLoading = new Paint();
        mPaintLoading.setAntiAlias(true);
        mPaintLoading.setStrokeWidth(mStrokeWidth);
        mPaintLoading.setStrokeCap(Paint.Cap.ROUND);
        mPaintLoading.setStyle(Paint.Style.STROKE);
        // The plain color is the last gradient entry and only shows until onSizeChanged installs
        // the shader.
        mPaintLoading.setColor(progressColors[7]);
    }

    public void stopAnim() {
        isAnimRunning = false;
    }

    /**
     * Reuses the list when it exists. With 4 ripples and a 3000 loop the start values are 0, -750,
     * -1500 and -2250, so the ripples appear a quarter cycle apart.
     */
    private void resetRipples() {
        if (ripples == null) {
            ripples = new ArrayList<Ripple>();
        } else {
            ripples.clear();
        }

        for (int i = 0; i < MAX_RIPPLE; i++) {
            ripples.add(new Ripple(-i * mRippleLoopTime / MAX_RIPPLE));
        }
    }

    public void startAnim() {
        isAnimRunning = true;
        invalidate();
    }

    float sweepAngle = 180;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!isAnimRunning) {
            // Only i = 5, 10 and 15 draw, with alpha 170, 120 and 70, so outer rings are fainter.
            for (int i = 0; i < 20; i++) {
                if (i == 5 || i == 10 || i == 15) {
                    mPaintMark.setAlpha(220 - i * 10);
                    canvas.drawCircle(centerX, centerY, mDiscRadius + i * mMarkInterver, mPaintMark);
                }
            }
        }
        if (isAnimRunning) {
            //绘制圆半径扩大的圈圈
            canvas.save();
            for (int i = 0; i < ripples.size(); i++) {
                ripples.get(i).currentValue += timer;
                //控制波纹轮回播放
                ripples.get(i).currentValue = ripples.get(i).currentValue % mRippleLoopTime;
                if (ripples.get(i).currentValue <= 0) {
                    continue;
                }
                //随着半径的增大，透明度降低
                int alpha = 255 - (int) ((float) ripples.get(i).currentValue * 255 / (float) mRippleLoopTime);
                mPaintRipple.setAlpha(alpha);
                converAngle = (alpha * 180) / 255;
                r = mDiscRadius + (float) ripples.get(i).currentValue / mRippleLoopTime * (maxRidues - mDiscRadius);
                thumR = (float) ((r * 7.0f / 8.0f) + (r * Math.sin((Math.PI * 2 * converAngle / 360)) / 8));
                canvas.drawCircle(centerX, centerY, thumR, mPaintRipple);
            }
            canvas.restore();

            // Requests the next frame; the loop ends once stopAnim or ACTION_UP clears
            // isAnimRunning.
            invalidate();
        }
        if (isLoading) {
            //绘制加载动画
            drawLoading(canvas);
        }
        // Drawn last so it covers the inner part of every ripple and ring.
        canvas.drawCircle(centerX, centerY, mDiscRadius, mPaint);
    }

    public void beginLoading() {
        // The ring appears on the next draw, and drawLoading then redraws itself.
        isLoading = true;
        // Restarts the spin from the same angle each time.
        mCurrent = 0;
        invalidate();
    }

    public void stopLoading() {
        isLoading = false;
    }

    //////////////////////////////////////加载动画///////////////////////////////////////////////////
    private Paint mPaintLoading;
    /**
     * Width in pixels of the loading ring's stroke.
     */
    private int mStrokeWidth = 10;
    private int mCurrent = 0;
    /**
     * Degrees added per frame, so one full turn takes 72 frames.
     */
    private int mPiece = 5;
    private SweepGradient progressSweepGradient;
    private int[] progressColors = new int[]{
            Color.parseColor("#00ffac2d"),
            Color.parseColor("#00ffac2d"),
            Color.parseColor("#00ffac2d"),
            Color.parseColor("#00ffac2d"),
            Color.parseColor("#00ffac2d"),
            Color.parseColor("#00ffac2d"),
            Color.parseColor("#80ffac2d"),
            Color.parseColor("#ffac2d"),
    };

    RectF rectF;

    private boolean isLoading;

    private void drawLoading(Canvas canvas) {
        canvas.save();
        // The extra 270° turns the gradient's start, which a SweepGradient places at three
        // o'clock, to the top of the ring.
        canvas.rotate(((mCurrent % 360) + 270), centerX, centerY);
        // Radius 20 px beyond the disc, so the ring is visible outside it.
        canvas.drawCircle(centerX, centerY, mDiscRadius + 20, mPaintLoading);
        canvas.restore();
        mCurrent += mPiece;

        invalidate();
    }

    private long downTime;
    private final int LONG_CLICK_MSG = 0;
    /**
     * Receives the delayed message posted on ACTION_DOWN; it fires only when no ACTION_UP or
     * ACTION_CANCEL removed it within RIPPLE_TRIGGER_TIME.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case LONG_CLICK_MSG:
                    if (mListener != null)
                        mListener.onLongTouch();
                    startAnim();
                    break;
            }
        }
    };
    private boolean isFirstTouch = true;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (center.contains(x, y)) {
                    // The listener's isEnabled is checked once per gesture; if it is missing or
                    // disabled the press is dropped. isFirstTouch is reset on up and cancel.
                    if (isFirstTouch) {
                        if (mListener != null && mListener.isEnabled()) {
                            isFirstTouch = false;
                        } else {
                            return true;
                        }
                    }
                    downTime = System.currentTimeMillis();
                    handler.sendEmptyMessageDelayed(LONG_CLICK_MSG, RIPPLE_TRIGGER_TIME);
                    if (mListener != null)
                        mListener.onDown();
                    touchFlag = CENTER;
                    currentFlag = touchFlag;
                    preTouchFlag = currentFlag;
                }
                break;
            case MotionEvent.ACTION_UP:
                // Removing is harmless if the long-press message has already run.
                handler.removeMessages(LONG_CLICK_MSG);
                isAnimRunning = false;
                // Puts the ripples back at their staggered start values for the next press.
                resetRipples();
                // After a press on the disc, release inside the cancel wedge reports onCancel and
                // anywhere else reports onUp. Any other release reports nothing.
                if (touchFlag == CENTER && currentFlag == UP) {
                    if (mListener != null)
                        mListener.onCancel();
                } else if (touchFlag == CENTER) {
                    if (mListener != null)
                        mListener.onUp();
                }
                preTouchFlag = currentFlag = touchFlag = -1;
                isFirstTouch = true;
                break;
            case MotionEvent.ACTION_MOVE:
                // The disc is tested first, so a point in both regions counts as CENTER.
                if (center.contains((int) event.getX(), (int) event.getY())) {
                    currentFlag = CENTER;
                } else if (up.contains(x, y)) {
                    currentFlag = UP;
                } else {
                    currentFlag = OTHER;
                }

                // Entering UP from any zone reports moToCancelRegion; leaving UP reports
                // moToUnCancelRegion. Example: CENTER to UP fires the first, UP to OTHER fires the
                // second, and OTHER to CENTER fires neither and leaves preTouchFlag at OTHER.
                if (preTouchFlag != currentFlag) {
                    if (currentFlag == UP) {
                        if (mListener != null)
                            mListener.moToCancelRegion();
                        preTouchFlag = currentFlag;
                    }
                }

                if (preTouchFlag != currentFlag) {
                    if (preTouchFlag == UP) {
                        if (mListener != null)
                            mListener.moToUnCancelRegion();
                        preTouchFlag = currentFlag;
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // Clears the gesture state without any listener callback; isAnimRunning and the
                // ripples stay as they are.
                handler.removeMessages(LONG_CLICK_MSG);
                preTouchFlag = currentFlag = touchFlag = -1;
                isFirstTouch = true;
                break;
        }
        return true;
    }

    public void setListener(RippleListener listener) {
        mListener = listener;
    }

    /**
     * currentValue is the ripple's position in the loop; zero or negative values are not drawn.
     */
    class Ripple {
        public Ripple(int currentValue) {
            this.currentValue = currentValue;
        }

        int currentValue;
    }

    /**
     * isEnabled gates each new press on the disc; the two mo... methods report entering and
     * leaving the wedge above the disc.
     */
    public interface RippleListener {
        boolean isEnabled();

        void onDown();

        void onUp();

        void onLongTouch();

        void onCancel();

        void moToCancelRegion();

        void moToUnCancelRegion();
    }
}
