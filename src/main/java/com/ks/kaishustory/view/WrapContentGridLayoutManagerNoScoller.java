/*
 * A GridLayoutManager that refuses vertical scrolling, so a RecyclerView using it lays out its
 * grid but never scrolls vertically itself; the constructors only pass through to
 * GridLayoutManager.
 */
package com.ks.kaishustory.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.util.AttributeSet;

public class WrapContentGridLayoutManagerNoScoller extends GridLayoutManager {
    public WrapContentGridLayoutManagerNoScoller(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public WrapContentGridLayoutManagerNoScoller(Context context, int spanCount) {
        super(context, spanCount);
    }

    public WrapContentGridLayoutManagerNoScoller(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    /**
     * 重写该方法，使RecyclerView纵向滚动失效。
     */
    @Override
    public boolean canScrollVertically() {
        // Horizontal scrolling is left to the inherited check.
        return false;
    }
}
