/*
 * Supplies the adapter library's LoadMoreView with its footer layout and the ids of the loading
 * and failure views inside it. The end-of-data view id is returned as 0, so no id in this layout
 * is named for that state.
 */
package com.ks.kaishustory.view;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.ks.kaishustory.R;

public final class KSLoadMoreViewEmpty extends LoadMoreView {

    @Override
    public int getLayoutId() {
        return R.layout.view_load_more_empty;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.bases_load_more_loading_view;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.bases_load_more_fail_view;
    }

    @Override
    protected int getLoadEndViewId() {
        return 0;
    }
}
