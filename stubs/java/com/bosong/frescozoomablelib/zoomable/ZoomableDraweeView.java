// Stand-in for frescozoomablelib's ZoomableDraweeView (com.bosong.frescozoomablelib): a Fresco view whose image
// zooms with a pinch and pans while zoomed; taps go to the tap listener.
package com.bosong.frescozoomablelib.zoomable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;

public class ZoomableDraweeView extends SimpleDraweeView {

    static final float MAX_SCALE = 3f;

    private GestureDetector tapDetector;
    private final ScaleGestureDetector scaleDetector;
    private boolean allowTouchInterceptionWhileZoomed = true;
    private boolean longpressEnabled = true;
    private float scale = 1f;
    private float lastX;
    private float lastY;

    public ZoomableDraweeView(Context context) {
        this(context, null);
    }

    public ZoomableDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomTo(scale * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
    }

    public void setTapListener(GestureDetector.SimpleOnGestureListener tapListener) {
        tapDetector = new GestureDetector(getContext(), tapListener);
        tapDetector.setIsLongpressEnabled(longpressEnabled);
    }

    public void setIsLongpressEnabled(boolean enabled) {
        longpressEnabled = enabled;
        if (tapDetector != null) {
            tapDetector.setIsLongpressEnabled(enabled);
        }
    }

    public void setAllowTouchInterceptionWhileZoomed(boolean allow) {
        allowTouchInterceptionWhileZoomed = allow;
    }

    float getScale() {
        return scale;
    }

    /**
     * Zoom and pan here scale and move the whole view through its scale, pivot and translation
     * properties, so the view's bounds grow with the image; the library leaves the view in place
     * and applies a transform matrix to the image when drawing.
     */
    void zoomTo(float newScale, float focusX, float focusY) {
        scale = Math.max(1f, Math.min(MAX_SCALE, newScale));
        setPivotX(focusX);
        setPivotY(focusY);
        setScaleX(scale);
        setScaleY(scale);
        if (scale == 1f) {
            setTranslationX(0);
            setTranslationY(0);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        if (tapDetector != null) {
            tapDetector.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastX = event.getRawX();
            lastY = event.getRawY();
            if (scale > 1f && !allowTouchInterceptionWhileZoomed && getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && scale > 1f && event.getPointerCount() == 1) {
            float limitX = getWidth() * (scale - 1) / 2;
            float limitY = getHeight() * (scale - 1) / 2;
            setTranslationX(Math.max(-limitX, Math.min(limitX, getTranslationX() + event.getRawX() - lastX)));
            setTranslationY(Math.max(-limitY, Math.min(limitY, getTranslationY() + event.getRawY() - lastY)));
            lastX = event.getRawX();
            lastY = event.getRawY();
        }
        return true;
    }
}
