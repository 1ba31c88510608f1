// Stand-in for TwinklingRefreshLayout (com.lcodecore.tkrefreshlayout): pull-to-refresh around one content view.
// Pulling the content down from its top shows the header; released past the header's height, the layout holds
// the header open and calls the listener's onRefresh until finishRefreshing().
package com.lcodecore.tkrefreshlayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class TwinklingRefreshLayout extends FrameLayout {

    private IHeaderView headerView;
    private RefreshListenerAdapter refreshListener;
    private boolean enableRefresh = true;
    private boolean enableLoadmore = true;
    private boolean enableOverScroll = true;
    private boolean overScrollRefreshShow = true;
    private boolean refreshing;
    private float downY;
    private float pulled;
    private final float headHeight;
    private final float maxHeadHeight;
    private final int touchSlop;

    public TwinklingRefreshLayout(Context context) {
        this(context, null);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        headHeight = 60 * density;
        maxHeadHeight = 120 * density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setHeaderView(IHeaderView header) {
        if (headerView != null) {
            removeView(headerView.getView());
        }
        headerView = header;
        if (header != null) {
            addView(header.getView(), 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, Gravity.TOP));
        }
    }

    public void setOnRefreshListener(RefreshListenerAdapter refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void setEnableRefresh(boolean enableRefresh) {
        this.enableRefresh = enableRefresh;
    }

    /**
     * The flag is only stored in this stub, which has no bottom view and never loads more, unlike
     * the library, where pulling up past the end shows a footer and starts a load-more.
     */
    public void setEnableLoadmore(boolean enableLoadmore) {
        this.enableLoadmore = enableLoadmore;
    }

    /**
     * Stored but never read in this stub, unlike the library, where it turns on the bounce shown
     * when a fling reaches the content's edge.
     */
    public void setEnableOverScroll(boolean enableOverScroll) {
        this.enableOverScroll = enableOverScroll;
    }

    /**
     * Also stored but never read here, while the library uses it to decide how the header appears
     * during an overscroll.
     */
    public void setOverScrollRefreshShow(boolean overScrollRefreshShow) {
        this.overScrollRefreshShow = overScrollRefreshShow;
    }

    public void startRefresh() {
        if (refreshing || !enableRefresh) {
            return;
        }
        refreshing = true;
        animateTo(headHeight);
        header().startAnim(maxHeadHeight, headHeight);
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    public void finishRefreshing() {
        refreshing = false;
        animateTo(0);
    }

    private IHeaderView header() {
        if (headerView == null) {
            // With no header set, this stub builds a plain ProgressBar whose pull and animation
            // callbacks do nothing, where the library supplies its own animated default header.
            final ProgressBar bar = new ProgressBar(getContext());
            final FrameLayout box = new FrameLayout(getContext());
            box.addView(bar, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            setHeaderView(new IHeaderView() {
                @Override
                public View getView() {
                    return box;
                }

                @Override
                public void onPullingDown(float fraction, float maxHeadHeight, float headHeight) {
                }

                @Override
                public void startAnim(float maxHeadHeight, float headHeight) {
                }

                @Override
                public void reset() {
                }
            });
        }
        return headerView;
    }

    private View content() {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (headerView == null || child != headerView.getView()) {
                return child;
            }
        }
        return null;
    }

    private void pullTo(float height) {
        pulled = height;
        View header = header().getView();
        ViewGroup.LayoutParams lp = header.getLayoutParams();
        lp.height = (int) height;
        header.setLayoutParams(lp);
        View content = content();
        if (content != null) {
            content.setTranslationY(height);
        }
        if (!refreshing) {
            header().onPullingDown(height / headHeight, maxHeadHeight, headHeight);
        }
    }

    private void animateTo(float height) {
        ValueAnimator animator = ValueAnimator.ofFloat(pulled, height);
        animator.setDuration(250);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                pullTo((Float) animation.getAnimatedValue());
            }
        });
        animator.start();
        if (height == 0) {
            header().reset();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!enableRefresh || refreshing || !isEnabled()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                View content = content();
                boolean atTop = content == null || !content.canScrollVertically(-1);
                if (atTop && ev.getY() - downY > touchSlop) {
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!enableRefresh || refreshing) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                pullTo(Math.max(0, Math.min(maxHeadHeight, (ev.getY() - downY) / 2)));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulled >= headHeight) {
                    startRefresh();
                } else {
                    animateTo(0);
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
