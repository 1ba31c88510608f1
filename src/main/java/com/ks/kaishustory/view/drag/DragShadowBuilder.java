/*
 * Builds a drag shadow the size of the dragged view, holding it at the given touch point.
 */
package com.ks.kaishustory.view.drag;

import android.graphics.Point;
import android.view.View;

/**
 * 拖动时的影子：和条目一样大，手指停在按下时的位置
 */
public class DragShadowBuilder extends View.DragShadowBuilder {

    private final Point mTouchPoint;

    public DragShadowBuilder(View view, Point touchPoint) {
        super(view);
        mTouchPoint = touchPoint;
    }

    @Override
    public void onProvideShadowMetrics(Point outShadowSize, Point outShadowTouchPoint) {
        View view = getView();
        // Keeps each side at least 1 pixel, even when the view is gone or not laid out.
        int width = view == null ? 1 : Math.max(view.getWidth(), 1);
        int height = view == null ? 1 : Math.max(view.getHeight(), 1);
        outShadowSize.set(width, height);
        // Clamps only at the far edges: a 300x100 view touched at (320, 40) gives (300, 40).
        outShadowTouchPoint.set(Math.min(mTouchPoint.x, width), Math.min(mTouchPoint.y, height));
    }
}
