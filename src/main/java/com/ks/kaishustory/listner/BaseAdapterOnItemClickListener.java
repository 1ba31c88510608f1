/*
 * An adapter item listener whose handlers are all empty by default, so a subclass overrides only
 * the events it needs. Clicks that arrive through BaseQuickAdapter's own click interface are
 * forwarded to onSimpleItemClick, so both click paths end up in one method.
 */
package com.ks.kaishustory.listner;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

/**
 * 列表条目点击监听：只需重写关心的回调
 */
public class BaseAdapterOnItemClickListener extends OnItemClickListener implements BaseQuickAdapter.OnItemClickListener {

    /**
     * 条目点击，默认交给 onSimpleItemClick
     */
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        onSimpleItemClick(adapter, view, position);
    }

    /**
     * Override this one, not onItemClick, to handle clicks from both listener paths.
     */
    @Override
    public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
    }

    @Override
    public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
    }

    @Override
    public void onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
    }
}
