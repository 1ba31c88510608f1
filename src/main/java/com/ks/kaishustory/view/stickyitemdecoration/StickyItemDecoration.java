package com.ks.kaishustory.view.stickyitemdecoration;

import android.support.v7.widget.RecyclerView;

/**
 * 吸顶头部的列表装饰
 */
public class StickyItemDecoration extends RecyclerView.ItemDecoration {
}
