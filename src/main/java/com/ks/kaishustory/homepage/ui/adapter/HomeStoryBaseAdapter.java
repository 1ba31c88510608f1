/*
 * Base for home multi-type list adapters whose convert does nothing, so subclasses bind items
 * themselves; each subclass must also return a BaseAdapterOnItemClickListener from
 * getInnerItemListner.
 */
package com.ks.kaishustory.homepage.ui.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.ks.kaishustory.listner.BaseAdapterOnItemClickListener;

import java.util.List;

public abstract class HomeStoryBaseAdapter <ShowItem extends MultiItemEntity, ViewHolder extends BaseViewHolder> extends BaseMultiItemQuickAdapter<ShowItem, ViewHolder> {

    public HomeStoryBaseAdapter(List<ShowItem> data) {
        super(data);
    }

    public abstract BaseAdapterOnItemClickListener getInnerItemListner();

    @Override
    protected void convert(ViewHolder helper, ShowItem item, int position) {
    }
}
