/*
 * A RecyclerView fixed to a three-column grid with 5dp item spacing that wraps a
 * NineGridPhotoAdapter. Its setters pass photo data and the delete and add listeners straight to
 * that adapter. Nested scrolling is turned off, so scrolling is left to an enclosing scroll
 * container.
 */
package com.ks.kaishustory.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.ks.kaishustory.adapter.NineGridPhotoAdapter;
import com.ks.kaishustory.adapter.base.SpaceItemDecoration;
import com.ksjgs.app.libmedia.entity.MediaFile;

import java.util.List;

/**
 * 三列的图片网格，带删除和添加
 */
public class NineGridView extends RecyclerView {

    private final NineGridPhotoAdapter mAdapter;

    public NineGridView(Context context) {
        this(context, null);
    }

    public NineGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new GridLayoutManager(context, 3));
        // 5dp converted to pixels with the screen density.
        addItemDecoration(new SpaceItemDecoration((int) (5 * getResources().getDisplayMetrics().density)));
        setNestedScrollingEnabled(false);
        mAdapter = new NineGridPhotoAdapter(context);
        setAdapter(mAdapter);
    }

    public void setPhotoData(List<MediaFile> photoList) {
        mAdapter.setPhotoList(photoList);
    }

    public void setOnDeleteClickerListener(NineGridPhotoAdapter.DataRemoveListener listener) {
        mAdapter.setDataRemoveListener(listener);
    }

    public void setOnAddClickListener(NineGridPhotoAdapter.AddClickListener listener) {
        mAdapter.setAddClickListener(listener);
    }
}
