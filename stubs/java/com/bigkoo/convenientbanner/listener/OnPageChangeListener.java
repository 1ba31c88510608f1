// Stand-in for ConvenientBanner's OnPageChangeListener (com.bigkoo.convenientbanner): scrolling of the banner and
// the page it settles on.
package com.bigkoo.convenientbanner.listener;

import android.support.v7.widget.RecyclerView;

public interface OnPageChangeListener {

    void onScrollStateChanged(RecyclerView recyclerView, int newState);

    void onScrolled(RecyclerView recyclerView, int dx, int dy);

    void onPageSelected(int index);
}
