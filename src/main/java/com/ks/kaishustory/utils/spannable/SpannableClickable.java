/*
 * A ClickableSpan that draws its text in a fixed colour with no underline; subclasses supply
 * onClick.
 */
package com.ks.kaishustory.utils.spannable;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

/**
 * 可点击的文字：指定颜色，不加下划线
 */
public abstract class SpannableClickable extends ClickableSpan {

    private final int textColor;

    public SpannableClickable(int textColor) {
        this.textColor = textColor;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // The base call applies the default link styling first; the next two lines then override
        // its colour and underline.
        super.updateDrawState(ds);
        ds.setColor(textColor);
        ds.setUnderlineText(false);
    }
}
