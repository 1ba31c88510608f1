/*
 * LinearLayout that shows three consecutive adapter items at a time, wrapping past the end, and
 * while started shifts that window by one item every three seconds. setAdapter resets to the first
 * item, start and stop switch the repeating flip on and off, and detaching from the window stops
 * it.
 */
package com.ks.kaishustory.homepage.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.ks.kaishustory.homepage.widgets.xzsbannerview.BaseRankListBannerAdapter;

/**
 * 首页排行榜卡片里的榜单：一次显示三条，start 后每 3 秒向后翻一条
 */
public class HomeRankListView extends LinearLayout {

    private static final int SHOW_COUNT = 3;
    private static final long INTERVAL = 3000;

    private BaseRankListBannerAdapter mAdapter;
    private int mPosition;
    private boolean mStarted;

    private final Runnable mFlip = new Runnable() {
        @Override
        public void run() {
            if (mAdapter != null && mAdapter.getCount() > SHOW_COUNT) {
                // Only lists longer than three rotate; with five items, position 4 shows items 4,
                // 0 and 1.
                mPosition = (mPosition + 1) % mAdapter.getCount();
                showItems();
            }
            // Reposts itself every interval while started, even when the list is too short to
            // move.
            if (mStarted) {
                postDelayed(this, INTERVAL);
            }
        }
    };

    public HomeRankListView(Context context) {
        this(context, null);
    }

    public HomeRankListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public BaseRankListBannerAdapter getmAdapter() {
        return mAdapter;
    }

    public void setAdapter(BaseRankListBannerAdapter adapter) {
        mAdapter = adapter;
        mPosition = 0;
        showItems();
    }

    @SuppressWarnings("unchecked")
    private void showItems() {
        // Every refresh removes all rows, then asks the adapter for views and binds each one
        // again.
        removeAllViews();
        if (mAdapter == null || mAdapter.getCount() == 0) return;
        int count = Math.min(SHOW_COUNT, mAdapter.getCount());
        for (int i = 0; i < count; i++) {
            int position = (mPosition + i) % mAdapter.getCount();
            View view = mAdapter.getView(this);
            mAdapter.setItem(view, mAdapter.getmDatas().get(position), position);
            addView(view);
        }
    }

    public void start() {
        showItems();
        // The guard stops a second start from queuing a second flip, though the rows are still
        // rebuilt.
        if (mStarted) return;
        mStarted = true;
        postDelayed(mFlip, INTERVAL);
    }

    public void stop() {
        mStarted = false;
        removeCallbacks(mFlip);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stopping on detach keeps the flip from running for a view that is no longer in a window.
        stop();
        super.onDetachedFromWindow();
    }
}
