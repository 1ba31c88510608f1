/*
 * Follows the same footer contract as KSLoadMoreViewEmpty but uses its own layout. That layout
 * also supplies an end-of-data view id, so the library has a view to show once there is nothing
 * more to load.
 */
package com.ks.kaishustory.view;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.ks.kaishustory.R;

public final class KSLoadMoreViewmeiyougengduo extends LoadMoreView {

    @Override
    public int getLayoutId() {
        return R.layout.view_load_more_meiyougengduo;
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
        return R.id.bases_load_more_end_view;
    }
}
