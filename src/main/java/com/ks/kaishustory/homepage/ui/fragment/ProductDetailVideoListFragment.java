/*
 * VipDetailMiddleStorysFragment subclass for video product courses that adds a one-argument
 * refresh, passing null and false for the other arguments, and a scroll-to-top helper.
 */
package com.ks.kaishustory.homepage.ui.fragment;

import com.ks.kaishustory.pages.VipDetailMiddleStorysFragment;

/**
 * 视频商品详情的课程列表：与音频商品的故事列表同一列表，参数同为 vipdetaildata、source_code
 */
public class ProductDetailVideoListFragment extends VipDetailMiddleStorysFragment {

    public void onRefresh(boolean reposition) {
        onRefresh(reposition, null, false);
    }

    public void smoothScrollToPosition() {
        // Does nothing while the list view is not available.
        if (getRecyclerView() != null) {
            getRecyclerView().smoothScrollToPosition(0);
        }
    }
}
