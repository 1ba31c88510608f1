// Stand-in for BaseRecyclerViewAdapterHelper's SimpleLoadMoreView (com.chad.library): the default load-more row,
// built in code: a spinner while loading, a retry text on failure, an end text when nothing more comes.
package com.chad.library.adapter.base.loadmore;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public final class SimpleLoadMoreView extends LoadMoreView {

    private static final int LOADING_ID = View.generateViewId();
    private static final int FAIL_ID = View.generateViewId();
    private static final int END_ID = View.generateViewId();

    @Override
    public View createView(ViewGroup parent) {
        FrameLayout layout = new FrameLayout(parent.getContext());
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        FrameLayout.LayoutParams center = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        ProgressBar loading = new ProgressBar(parent.getContext());
        loading.setId(LOADING_ID);
        layout.addView(loading, center);
        TextView fail = new TextView(parent.getContext());
        fail.setId(FAIL_ID);
        fail.setText("加载失败，点击重试");
        layout.addView(fail, new FrameLayout.LayoutParams(center));
        TextView end = new TextView(parent.getContext());
        end.setId(END_ID);
        end.setText("没有更多了");
        layout.addView(end, new FrameLayout.LayoutParams(center));
        return layout;
    }

    @Override
    public int getLayoutId() {
        // Returns 0 because createView builds the row in code. The library's class returns its
        // bundled layout, so calling the inherited inflate path here would fail.
        return 0;
    }

    @Override
    protected int getLoadingViewId() {
        return LOADING_ID;
    }

    @Override
    protected int getLoadFailViewId() {
        return FAIL_ID;
    }

    @Override
    protected int getLoadEndViewId() {
        return END_ID;
    }
}
