/*
 * Adds nothing to the library decoration except requiring the narrower adapter type in its
 * constructor.
 */
package com.ks.kaishustory.adapter.headerutil;

/**
 * 成绩列表的吸顶组头
 */
public class StickyRecyclerHeadersDecoration extends com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration {

    public StickyRecyclerHeadersDecoration(PerformanceStickyRecyclerHeadersAdapter adapter) {
        super(adapter);
    }
}
