package com.ks.kaishustory.utils;

import android.content.Context;

import com.ks.kaishustory.bean.CommonProductsBean;

/**
 * 打开商品(专辑)详情页
 */
public class ProductAlbumDataHelper {

    private static final ProductAlbumDataHelper INSTANCE = new ProductAlbumDataHelper();

    public static ProductAlbumDataHelper get() {
        return INSTANCE;
    }

    /**
     * @param autoplay 1 打开后自动播放
     */
    public void startProductDetailActivity(Context context, CommonProductsBean product, int autoplay) {
        if (product == null) {
            return;
        }
        KaishuJumpUtils.jumpVipProductDetail(context, product, autoplay, "");
    }

    public void startProductDetailActivity(Context context, CommonProductsBean product) {
        startProductDetailActivity(context, product, 0);
    }
}
