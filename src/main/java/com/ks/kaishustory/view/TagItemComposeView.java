/*
 * Inflates item_tag_composeview into itself and exposes its SimpleDraweeView background, which can
 * be sized to a square of a given or random width and loaded from a URL string, a Uri or a Bitmap.
 */
package com.ks.kaishustory.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.R;
import com.ks.kaishustory.utils.CommonUtils;

import java.util.Random;

/**
 * 播放综合页标签
 */
public class TagItemComposeView extends RelativeLayout {
    private SimpleDraweeView sdv_bg;
    private boolean isChceked ;//是否是当前篇

    public TagItemComposeView(Context context) {
        this(context, null);
    }

    public TagItemComposeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagItemComposeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_tag_composeview, this);
        sdv_bg = (SimpleDraweeView) view.findViewById(R.id.sdv_bg);
    }

    private int viewWidth;

    public void setBgImageRandomSize() {
        // nextInt(15) yields 0 to 14, so the side is 75 to 89 dp converted to pixels; the value is
        // kept for getViewWidth.
        viewWidth =  CommonUtils.dp2px(75 + new Random().nextInt(15));
        setBgImageSize(viewWidth);
    }

    public int getViewWidth() {
        // Stays 0 until setBgImageRandomSize runs; setBgImageSize alone does not update it.
        return viewWidth;
    }

    public void setBgImageSize(int value) {
        // Changes the layout params that inflation gave sdv_bg and sets width and height to the
        // same value, keeping the image square.
        ViewGroup.LayoutParams layoutParams = sdv_bg.getLayoutParams();
        layoutParams.height = value;
        layoutParams.width = value;
        sdv_bg.setLayoutParams(layoutParams);
    }

    public void setImageBg(String imageUrl) {
        sdv_bg.setImageURI(imageUrl);
    }

    public void setImageBitmap(Bitmap bitmap) {
        sdv_bg.setImageBitmap(bitmap);
    }

    public void setImageBg(Uri uri) {
        sdv_bg.setImageURI(uri);
    }
}
