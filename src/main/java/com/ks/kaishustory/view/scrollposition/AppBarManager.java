/*
 * Lets a layout manager collapse or expand the page's app bar and read the list's visible height
 * in pixels.
 */
package com.ks.kaishustory.view.scrollposition;

/**
 * 列表滚动到指定位置时，由页面折叠或展开 AppBarLayout
 */
public interface AppBarManager {
    void collapseAppBar();

    void expandAppBar();

    int getVisibleHeightForRecyclerViewInPx();
}
