package com.ks.kaishustory.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lcodecore.tkrefreshlayout.IHeaderView;

/**
 * 下拉刷新的头部：下拉时提示松开刷新，刷新时转圈
 */
public class TwinkingFreshLayout extends FrameLayout implements IHeaderView {

    private final TextView mTipView;
    private final ProgressBar mProgressBar;

    public TwinkingFreshLayout(Context context) {
        this(context, null);
    }

    public TwinkingFreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mProgressBar = new ProgressBar(context);
        int size = (int) (24 * getResources().getDisplayMetrics().density);
        addView(mProgressBar, new LayoutParams(size, size, Gravity.CENTER));
        mTipView = new TextView(context);
        mTipView.setTextColor(0xff999999);
        mTipView.setTextSize(12);
        addView(mTipView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        reset();
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onPullingDown(float fraction, float maxHeadHeight, float headHeight) {
        mProgressBar.setVisibility(GONE);
        mTipView.setVisibility(VISIBLE);
        mTipView.setText(fraction < 1f ? "下拉刷新" : "释放刷新");
    }

    @Override
    public void startAnim(float maxHeadHeight, float headHeight) {
        mTipView.setVisibility(GONE);
        mProgressBar.setVisibility(VISIBLE);
    }

    @Override
    public void reset() {
        mProgressBar.setVisibility(GONE);
        mTipView.setVisibility(VISIBLE);
        mTipView.setText("下拉刷新");
    }
}
