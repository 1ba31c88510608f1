/*
 * Adds no behavior to AppCompatTextView; its three constructors only forward their arguments, so
 * it can be built in code or inflated from XML with or without a default style attribute.
 */
package com.ks.kaishustory.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * 显示图标字符的TextView
 */
public class IconFontTextview extends AppCompatTextView {

    public IconFontTextview(Context context) {
        super(context);
    }

    public IconFontTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IconFontTextview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
