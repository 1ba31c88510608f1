/*
 * Binds CommonProductsBean items into a list row that shows the product's home icon, name and
 * story count; the adapter is created with no data.
 */
package com.ks.kaishustory.adapter;

import android.content.Context;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.bean.CommonProductsBean;

public class StoryPlayerInnerAlbumListAdapter extends BaseQuickAdapter<CommonProductsBean, BaseViewHolder> {

    public StoryPlayerInnerAlbumListAdapter() {
        super(R.layout.item_story_player_inner_ablum_list, null);
    }

    public Context getContext() {
        return mContext;
    }

    @Override
    protected void convert(BaseViewHolder holder, CommonProductsBean item, int position) {
        SimpleDraweeView seed_icon = holder.getView(R.id.seed_icon);
        TextView seed_name = holder.getView(R.id.seed_name);
        TextView album_count = holder.getView(R.id.tv_album_count);

        seed_icon.setImageURI(item.getHomeiconurl());
        seed_name.setText(item.getProductname());
        // For example, a story count of 12 renders as "12个故事".
        album_count.setText(String.format("%d个故事",item.getStorycount()));
    }
}
