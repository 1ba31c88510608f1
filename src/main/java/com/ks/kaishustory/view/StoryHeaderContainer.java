/*
 * Builds in code a full-size cover image with a play-count label pinned to the bottom-right
 * corner. The label starts hidden and is shown only when setPlayCnt receives non-empty text.
 * showHeaderPic loads the cover URL from a product and keeps the current image when the product or
 * the URL is missing.
 */
package com.ks.kaishustory.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.bean.CommonProductsBean;

/**
 * 音频详情页头部：商品封面和播放次数
 */
public class StoryHeaderContainer extends FrameLayout {

    private final SimpleDraweeView mHeaderPic;
    private final TextView mPlayCntView;

    public StoryHeaderContainer(Context context) {
        super(context);
        mHeaderPic = new SimpleDraweeView(context);
        addView(mHeaderPic, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mPlayCntView = new TextView(context);
        mPlayCntView.setTextColor(0xffffffff);
        mPlayCntView.setTextSize(12);
        // The shadow keeps the white text readable on light covers.
        mPlayCntView.setShadowLayer(2, 0, 1, 0x80000000);
        // A 12dp margin converted to pixels keeps the label off the edges.
        int margin = (int) (12 * getResources().getDisplayMetrics().density);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT);
        params.setMargins(margin, margin, margin, margin);
        addView(mPlayCntView, params);
        mPlayCntView.setVisibility(GONE);
    }

    public void setPlayCnt(String playCnt) {
        mPlayCntView.setText(playCnt);
        // Null or empty text hides the label instead of leaving an empty box.
        mPlayCntView.setVisibility(TextUtils.isEmpty(playCnt) ? GONE : VISIBLE);
    }

    public void showHeaderPic(CommonProductsBean product) {
        // Without a product or cover URL, the previously shown image stays.
        if (product != null && !TextUtils.isEmpty(product.getCoverurl())) {
            mHeaderPic.setImageURI(product.getCoverurl());
        }
    }
}
