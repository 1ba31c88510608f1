/*
 * Adjusts the app bar before either scroll-to-position call, using the AppBarManager the page
 * sets. With none set, both calls behave like LinearLayoutManager's.
 */
package com.ks.kaishustory.view.scrollposition;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 滚动到指定条目前先折叠或展开页面的 AppBarLayout，使条目落在可见区域内
 */
public class RecyclerLayoutManager extends LinearLayoutManager {

    private AppBarManager mAppBarManager;

    public RecyclerLayoutManager(Context context) {
        super(context);
    }

    public void setAppBarManager(AppBarManager appBarManager) {
        this.mAppBarManager = appBarManager;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        adjustAppBar(position);
        super.smoothScrollToPosition(recyclerView, state, position);
    }

    @Override
    public void scrollToPosition(int position) {
        adjustAppBar(position);
        super.scrollToPosition(position);
    }

    private void adjustAppBar(int position) {
        if (mAppBarManager == null) {
            return;
        }
        // Position 0 or below always expands the bar.
        if (position <= 0) {
            mAppBarManager.expandAppBar();
            return;
        }
        View target = findViewByPosition(position);
        // A target that is not laid out, or whose bottom lies below the visible height, collapses
        // the bar. Example: with a visible height of 800 px, a bottom at 950 collapses the bar and
        // a bottom at 600 leaves it as it is.
        if (target == null || target.getBottom() > mAppBarManager.getVisibleHeightForRecyclerViewInPx()) {
            mAppBarManager.collapseAppBar();
        }
    }
}
