/*
 * Vertical LinearLayout that shows mShowCount consecutive rows from a BaseBannerAdapter, starting
 * at mPosition and wrapping past the end. start() schedules mFlip on the view's handler every
 * INTERVAL. Each tick moves mPosition forward by one and rebuilds the rows, but only when there
 * are more items than rows. A data-change notice from the adapter resets to the first row. stop()
 * and detaching from the window cancel the loop.
 */
package com.ks.kaishustory.homepage.widgets.xzsbannerview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 小知识竖向轮播：每次显示若干行，start 后每 3 秒向后翻一行，到末尾从头开始
 */
public class XZSBannerView extends LinearLayout {

    /**
     * Milliseconds between flips.
     */
    private static final long INTERVAL = 3000;

    private BaseBannerAdapter mAdapter;
    private final int mShowCount;
    private int mPosition;
    private boolean mStarted;

    /**
     * Example with 5 items and 3 rows: mPosition 3 becomes 4, so rows 4, 0 and 1 are shown. With 3
     * items or fewer, nothing moves.
     */
    private final Runnable mFlip = new Runnable() {
        @Override
        public void run() {
            if (mAdapter != null && mAdapter.getCount() > mShowCount) {
                mPosition = (mPosition + 1) % mAdapter.getCount();
                showItems();
            }
            // The tick reschedules even when it did not flip, so scrolling resumes if the data
            // grows. The mStarted check stops the chain after stop().
            if (mStarted) {
                postDelayed(this, INTERVAL);
            }
        }
    };

    public XZSBannerView(Context context) {
        this(context, null);
    }

    public XZSBannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 1);
    }

    protected XZSBannerView(Context context, AttributeSet attrs, int showCount) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mShowCount = showCount;
    }

    public BaseBannerAdapter getmAdapter() {
        return mAdapter;
    }

    public void setAdapter(BaseBannerAdapter adapter) {
        mAdapter = adapter;
        // A new adapter always starts from its first row.
        mPosition = 0;
        if (adapter != null) {
            // Registers this banner as the adapter's only listener, replacing any banner
            // registered before.
            adapter.setOnDataChangedListener(() -> {
                mPosition = 0;
                showItems();
            });
        }
        showItems();
    }

    private void showItems() {
        removeAllViews();
        if (mAdapter == null || mAdapter.getCount() == 0) return;
        // With fewer items than rows, every item is shown once and none repeats.
        int count = Math.min(mShowCount, mAdapter.getCount());
        for (int i = 0; i < count; i++) {
            // Wraps around: with mPosition 4 of 5 and i=2, the row shown is item 1.
            int position = (mPosition + i) % mAdapter.getCount();
            android.view.View view = mAdapter.getItemView(this, position);
            // Cached row views are added again on every redraw, so each must first be detached
            // from the layout it is still in.
            if (view.getParent() instanceof android.view.ViewGroup) {
                ((android.view.ViewGroup) view.getParent()).removeView(view);
            }
            addView(view);
        }
    }

    public void start() {
        // Guards against a second posted callback, which would double the flip rate.
        if (mStarted) return;
        mStarted = true;
        postDelayed(mFlip, INTERVAL);
    }

    public void stop() {
        mStarted = false;
        removeCallbacks(mFlip);
    }

    public boolean isStarted() {
        return mStarted;
    }

    @Override
    protected void onDetachedFromWindow() {
        // After detaching, the view stays stopped until start() is called again.
        stop();
        super.onDetachedFromWindow();
    }
}
