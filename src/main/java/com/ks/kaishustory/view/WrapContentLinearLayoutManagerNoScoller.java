/*
 * Keeps the guarded layout pass and reports no vertical scrolling; only the Context constructor
 * exists, so the list is vertical.
 */
package com.ks.kaishustory.view;

import android.content.Context;

/**
 * 纵向不滚动的线性列表，纵向拖动交给外层滚动容器
 */
public class WrapContentLinearLayoutManagerNoScoller extends WrapContentLinearLayoutManager {
    public WrapContentLinearLayoutManagerNoScoller(Context context) {
        super(context);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
