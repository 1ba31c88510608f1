/*
 * Feeds a RecyclerView with an all-but-endless run of image items: getItemCount reports
 * Integer.MAX_VALUE. The last two positions show fixed backgrounds, and every other position
 * cycles through the drawable ids passed to the constructor.
 */
package com.ks.kaishustory.homepage.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.fresco.FrescoUtils;

/**
 * 一触即发
 */
public class OneTouchAdapter extends RecyclerView.Adapter<OneTouchAdapter.ViewHolder> {

    public int[] datas = null;

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public SimpleDraweeView mImageView;

        public ViewHolder(View itemView) {
            super(itemView);
            mImageView = (SimpleDraweeView) itemView.findViewById(R.id.iv_bg);
        }
    }

    public OneTouchAdapter(int[] data) {
        this.datas = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.newmoyimo_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        switch (position) {
            case Integer.MAX_VALUE - 1: {
                FrescoUtils.bindFrescoFromResource(holder.mImageView, R.drawable.moyimo_bg1);
                break;
            }
            case Integer.MAX_VALUE - 2: {
                FrescoUtils.bindFrescoFromResource(holder.mImageView, R.drawable.moyimo_bg2);
                break;
            }
            default: {
                // The index grows as the position falls. With three ids, position MAX_VALUE-3 maps
                // to 0, MAX_VALUE-4 maps to 1, and position 0 maps to (MAX_VALUE-3)%3 = 1. datas
                // must be non-null and non-empty here, or this line throws.
                FrescoUtils.bindFrescoFromResource(holder.mImageView, datas[(Integer.MAX_VALUE - position - 3) % datas.length]);
                break;
            }
        }
    }


    @Override
    public int getItemCount() {
        return Integer.MAX_VALUE;
    }

}
