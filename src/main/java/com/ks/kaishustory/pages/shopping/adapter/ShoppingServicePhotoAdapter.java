/*
 * Thin subclass that reuses NineGridPhotoAdapter unchanged, only passing the context through.
 */
package com.ks.kaishustory.pages.shopping.adapter;

import android.content.Context;

import com.ks.kaishustory.adapter.NineGridPhotoAdapter;

/**
 * 售后凭证图片：与发布页的九宫格图片相同
 */
public class ShoppingServicePhotoAdapter extends NineGridPhotoAdapter {

    public ShoppingServicePhotoAdapter(Context context) {
        super(context);
    }
}
