/*
 * Wraps GridLayoutManager so that a layout pass throwing IndexOutOfBoundsException is logged and
 * skipped instead of crashing.
 */
package com.ks.kaishustory.homepage.ui.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * 数据变化与布局不同步时，RecyclerView 会抛 IndexOutOfBoundsException：这里吞掉它，下一次布局再恢复
 */
public class RecyclerViewNoBugGridLayoutManager extends GridLayoutManager {

    public RecyclerViewNoBugGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        // With predictive item animations off, there is no pre-layout pass that works from the old
        // item positions.
        return false;
    }
}
