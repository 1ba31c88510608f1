// Stand-in for frescozoomablelib's DoubleTapGestureListener (com.bosong.frescozoomablelib): a double tap zooms the
// ZoomableDraweeView in at the tap, or back out when it is zoomed.
package com.bosong.frescozoomablelib.zoomable;

import android.view.GestureDetector;
import android.view.MotionEvent;

public class DoubleTapGestureListener extends GestureDetector.SimpleOnGestureListener {

    private final ZoomableDraweeView draweeView;

    public DoubleTapGestureListener(ZoomableDraweeView zoomableDraweeView) {
        this.draweeView = zoomableDraweeView;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        draweeView.zoomTo(draweeView.getScale() > 1f ? 1f : 2f, e.getX(), e.getY());
        return true;
    }
}
