package com.ks.kaishustory.adapter.headerutil;

import android.support.v7.widget.RecyclerView;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

/**
 * 成绩列表按分组吸顶显示组头的adapter
 */
public interface PerformanceStickyRecyclerHeadersAdapter extends StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {
}
