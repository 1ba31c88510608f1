/*
 * LinearSmoothScroller whose snap preference is SNAP_TO_START on both axes, so a smooth scroll
 * stops with the target item aligned to the list's top or left edge.
 */
package com.ks.kaishustory.homepage.widgets;

import android.content.Context;
import android.support.v7.widget.LinearSmoothScroller;

/**
 * 平滑滚动时让目标项停在列表顶部
 */
public class TopSmoothScroller extends LinearSmoothScroller {

    public TopSmoothScroller(Context context) {
        super(context);
    }

    @Override
    protected int getHorizontalSnapPreference() {
        return SNAP_TO_START;
    }

    @Override
    protected int getVerticalSnapPreference() {
        return SNAP_TO_START;
    }
}
