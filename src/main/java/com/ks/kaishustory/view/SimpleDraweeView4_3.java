/*
 * A Fresco image view that fixes its aspect ratio to 4:3 in every constructor, so its height
 * follows its width: 400px wide gives 300px tall.
 */
package com.ks.kaishustory.view;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 宽高比固定为 4:3 的图片
 */
public class SimpleDraweeView4_3 extends SimpleDraweeView {

    public SimpleDraweeView4_3(Context context) {
        super(context);
        setAspectRatio(4f / 3f);
    }

    public SimpleDraweeView4_3(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAspectRatio(4f / 3f);
    }

    public SimpleDraweeView4_3(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setAspectRatio(4f / 3f);
    }
}
