/*
 * Gives each RecyclerView item the same spacing above and below, none on the left, and one and a
 * half times that spacing on the right.
 */
package com.ks.kaishustory.pages.shopping.shoppingcustomview;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class KSSpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int space;

    public KSSpaceItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.top = space;
        outRect.left = 0;
        // The cast truncates, so a space of 5 gives a right offset of 7 and a space of 10 gives
        // 15.
        outRect.right = (int) (space*1.5);
        outRect.bottom = space;
    }

}
