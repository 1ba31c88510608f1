/*
 * Transparent touch layer over a camera preview. onTouchEvent sorts each gesture: two-finger
 * movement becomes zoom steps for the listener, and a single-finger tap becomes a focus request
 * plus a square that onDraw shows around the tap for a short time. mMultiTouch links the stages of
 * one gesture, so a pinch never ends in a focus.
 */
package com.ksjgs.app.libmedia.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 盖在相机预览上的触摸层：点按对焦并画出对焦框，双指缩放
 */
public class CameraView extends View {

    public interface OnViewTouchListener {
        void handleFocus(float x, float y);

        void handleZoom(boolean zoomIn);
    }

    /**
     * Milliseconds the focus square stays on screen before it is cleared.
     */
    private static final long FOCUS_SHOW_TIME = 800;

    private OnViewTouchListener mListener;
    private boolean mEnableZoom = true;
    private boolean mEnableFocus = true;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * A negative mFocusX means no square is drawn.
     */
    private float mFocusX = -1;
    private float mFocusY = -1;
    /**
     * Finger spacing at the last zoom step, used as the baseline for the next one.
     */
    private float mLastDistance;
    private boolean mMultiTouch;

    public CameraView(Context context) {
        this(context, null);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.parseColor("#FFD54F"));
        // A stroke of 3 dp, converted to pixels for the screen density.
        mPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public void setOnViewTouchListener(OnViewTouchListener listener) {
        mListener = listener;
    }

    public void setEnabledZoom(boolean enable) {
        mEnableZoom = enable;
    }

    public void setEnableFocus(boolean enable) {
        mEnableFocus = enable;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true for every event, including ACTION_DOWN, keeps the rest of the gesture
        // coming to this view.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new gesture starts as single-touch.
                mMultiTouch = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                mMultiTouch = true;
                // The baseline is set when the second finger lands.
                mLastDistance = distance(event);
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() == 2 && mEnableZoom && mListener != null) {
                    float d = distance(event);
                    // A step fires only after a change of more than 20 pixels, and the baseline
                    // then moves to the new distance. Example: with a baseline of 200, a distance
                    // of 225 zooms in and sets the baseline to 225, and a later 210 does nothing.
                    if (Math.abs(d - mLastDistance) > 20) {
                        mListener.handleZoom(d > mLastDistance);
                        mLastDistance = d;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // A gesture that ever had a second finger does not focus, even when the last
                // finger lifts.
                if (mEnableFocus && !mMultiTouch) {
                    mFocusX = event.getX();
                    mFocusY = event.getY();
                    invalidate();
                    // Hides the square after FOCUS_SHOW_TIME; only mFocusX is reset because onDraw
                    // checks only that.
                    postDelayed(() -> {
                        mFocusX = -1;
                        invalidate();
                    }, FOCUS_SHOW_TIME);
                    if (mListener != null) {
                        // The listener receives the tap coordinates set just above.
                        mListener.handleFocus(mFocusX, mFocusY);
                    }
                }
                break;
            default:
                break;
        }
        return true;
    }

    private static float distance(MotionEvent event) {
        // With fewer than two pointers the distance is 0.
        if (event.getPointerCount() < 2) {
            return 0;
        }
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mFocusX >= 0) {
            // A half side of 36 dp gives a 72 dp square centered on the tap.
            float half = 36 * getResources().getDisplayMetrics().density;
            canvas.drawRect(mFocusX - half, mFocusY - half, mFocusX + half, mFocusY + half, mPaint);
        }
    }
}
