/*
 * Binds layout items into cards that show a cover image and a title, and opens the product detail
 * page when a product card is tapped. setListData copies the given items into the adapter's own
 * list, so later changes to the caller's list do not show until it is called again.
 * onBindViewHolder uses the item's own cover first and otherwise falls back to the product's or
 * the story's cover, with the title taken from that same source.
 */
package com.ks.kaishustory.coursepage.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.R;
import com.ks.kaishustory.coursepage.data.bean.QinziLayoutItem;
import com.ks.kaishustory.utils.KaishuJumpUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程首页微课横滑列表：封面和名称，点击进入产品详情
 */
public class WeikeHorizationAdapter extends RecyclerView.Adapter<WeikeHorizationAdapter.WeikeHolder> {

    private final Context mContext;
    /**
     * Never null; an empty list means no cards.
     */
    private final List<QinziLayoutItem> mListData = new ArrayList<>();

    public WeikeHorizationAdapter(Context context) {
        mContext = context;
    }

    public void setListData(List<QinziLayoutItem> listData) {
        mListData.clear();
        // A null argument just clears the list.
        if (listData != null) {
            mListData.addAll(listData);
        }
        notifyDataSetChanged();
    }

    @Override
    public WeikeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new WeikeHolder(LayoutInflater.from(mContext).inflate(R.layout.item_weike_horization_item, parent, false));
    }

    @Override
    public void onBindViewHolder(WeikeHolder holder, int position) {
        final QinziLayoutItem item = mListData.get(position);
        // For example, an item with an empty coverurl and a product uses the product's cover and
        // name; when both product and story are set, the product wins and the story is ignored.
        String cover = item.coverurl;
        String title = "";
        if (item.product != null) {
            if (TextUtils.isEmpty(cover)) cover = item.product.getCoverurl();
            title = item.product.getProductname();
        } else if (item.story != null) {
            if (TextUtils.isEmpty(cover)) cover = item.story.getCoverurl();
            title = item.story.getStoryname();
        }
        // With no cover at all, the image view is not touched.
        if (!TextUtils.isEmpty(cover)) {
            holder.cover.setImageURI(cover);
        }
        holder.title.setText(title);
        // Items with only a story get a listener that does nothing; only product items navigate,
        // passing "mmwk" as the last argument.
        holder.itemView.setOnClickListener(v -> {
            if (item.product != null) {
                KaishuJumpUtils.jumpVipProductDetail(mContext, item.product, null, "mmwk");
            }
        });
    }

    @Override
    public int getItemCount() {
        return mListData.size();
    }

    static class WeikeHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView cover;
        TextView title;

        WeikeHolder(View itemView) {
            super(itemView);
            cover = (SimpleDraweeView) itemView.findViewById(R.id.sdv_weike_cover);
            title = (TextView) itemView.findViewById(R.id.tv_weike_title);
        }
    }
}
