/*
 * Grid version of the list base. It replaces the linear layout manager with a GridLayoutManager of
 * getGridCount columns and routes createAdapter to getAdapter, which each subclass must implement.
 */
package com.ks.kaishustory.base.fragment.impl;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * 网格列表 fragment 基类，列数由 getGridCount 决定
 */
public abstract class AbstractGridRecycleViewFregmentTwinkling<T> extends AbstractLinearRecycleViewFregmengTwinkling<T> {

    protected abstract int getGridCount();

    @Override
    protected abstract BaseQuickAdapter getAdapter();

    @Override
    protected BaseQuickAdapter createAdapter() {
        return getAdapter();
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        // Asked for once, when getRecyclerView first builds the list.
        return new GridLayoutManager(getContext(), getGridCount());
    }
}
