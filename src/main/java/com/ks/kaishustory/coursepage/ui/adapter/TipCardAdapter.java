/*
 * Shows a list of image URL strings as cards, one SimpleDraweeView per string, each loaded from
 * its URI.
 */
package com.ks.kaishustory.coursepage.ui.adapter;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.app.R;

import java.util.List;

/**
 * 练习册：横向的图片卡片
 */
public class TipCardAdapter extends RecyclerView.Adapter<TipCardAdapter.ViewHolder> {

    /**
     * Held by reference, not copied; null means there are no cards.
     */
    private List<String> mListData;

    public void setListData(List<String> list) {
        mListData = list;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The item layout's root must itself be a SimpleDraweeView, because the inflated view is
        // cast to it directly.
        return new ViewHolder((SimpleDraweeView) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tip_card, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Whitespace around each URL is trimmed before it is parsed.
        holder.image.setImageURI(Uri.parse(mListData.get(position).trim()));
    }

    @Override
    public int getItemCount() {
        return mListData == null ? 0 : mListData.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView image;

        ViewHolder(SimpleDraweeView itemView) {
            super(itemView);
            image = itemView;
        }
    }
}
