/*
 * Draws a short text tag in place of the spanned characters: a filled rounded box with an optional
 * border, and the text centered inside it. It is set up builder-style: dp and sp values are
 * converted to pixels when they are set, and color resource ids are resolved through the stored
 * context right away. getSize and draw use the same width formula, so the space reserved in the
 * line matches the box drawn, plus a right margin.
 */
package com.ks.kaishustory.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.text.style.ReplacementSpan;

/**
 * 在文字前画一个带边框的小标签（如“默认”）；尺寸以 dp / sp 给出，颜色以资源 id 给出
 */
public class IconTextSpan extends ReplacementSpan {

    private final Context mContext;
    private final float mDensity;
    private final float mScaledDensity;
    private int mBgColor;
    private int mBorderColor;
    private int mTextColor;
    private float mBgHeight;
    private float mBorderWidth;
    private float mRadius;
    private float mRightMargin;
    private float mTextSize;
    private String mText = "";

    public IconTextSpan(Context context) {
        mContext = context;
        mDensity = context.getResources().getDisplayMetrics().density;
        mScaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        // Defaults are 12sp text and a 16dp tall box; colors start at 0 until set.
        mTextSize = 12 * mScaledDensity;
        mBgHeight = 16 * mDensity;
    }

    public IconTextSpan bgColor(int colorRes) {
        mBgColor = ContextCompat.getColor(mContext, colorRes);
        return this;
    }

    public IconTextSpan bgHeight(float dp) {
        mBgHeight = dp * mDensity;
        return this;
    }

    public IconTextSpan bgBorderColor(int colorRes) {
        mBorderColor = ContextCompat.getColor(mContext, colorRes);
        return this;
    }

    public IconTextSpan bgBorderWidth(float dp) {
        mBorderWidth = dp * mDensity;
        return this;
    }

    public IconTextSpan radius(float dp) {
        mRadius = dp * mDensity;
        return this;
    }

    public IconTextSpan rightMargin(float dp) {
        mRightMargin = dp * mDensity;
        return this;
    }

    public IconTextSpan textSize(float sp) {
        mTextSize = sp * mScaledDensity;
        return this;
    }

    public IconTextSpan textColor(int colorRes) {
        mTextColor = ContextCompat.getColor(mContext, colorRes);
        return this;
    }

    public IconTextSpan text(String text) {
        mText = text == null ? "" : text;
        return this;
    }

    /**
     * Returns the same instance; each setter has already taken effect.
     */
    public IconTextSpan build() {
        return this;
    }

    private float tagWidth(Paint textPaint) {
        // Text width plus half the box height, which gives a quarter of the height as padding on
        // each side, plus both borders: text 24px, height 32px and border 2px give 24 + 16 + 4 =
        // 44px.
        return textPaint.measureText(mText) + mBgHeight / 2 + 2 * mBorderWidth;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // Works on a copy so the text size set here does not change the paint used for the rest of
        // the line.
        Paint textPaint = new Paint(paint);
        textPaint.setTextSize(mTextSize);
        // The right margin is reserved as space but left empty by draw, which keeps the following
        // text away from the tag.
        return (int) (tagWidth(textPaint) + mRightMargin);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Paint textPaint = new Paint(paint);
        textPaint.setTextSize(mTextSize);
        float width = tagWidth(textPaint);
        float centerY = (top + bottom) / 2f;
        // Inset by half the border width so the stroke stays inside the reserved width; the box is
        // centered vertically between the line's top and bottom.
        RectF rect = new RectF(x + mBorderWidth / 2, centerY - mBgHeight / 2, x + width - mBorderWidth / 2, centerY + mBgHeight / 2);
        Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bgPaint.setStyle(Paint.Style.FILL);
        bgPaint.setColor(mBgColor);
        canvas.drawRoundRect(rect, mRadius, mRadius, bgPaint);
        // With no border width set, only the fill is drawn.
        if (mBorderWidth > 0) {
            bgPaint.setStyle(Paint.Style.STROKE);
            bgPaint.setStrokeWidth(mBorderWidth);
            bgPaint.setColor(mBorderColor);
            canvas.drawRoundRect(rect, mRadius, mRadius, bgPaint);
        }
        textPaint.setColor(mTextColor);
        textPaint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // Centers the glyphs on centerY: ascent is negative, so subtracting half of ascent plus
        // descent moves the baseline down by half the text height.
        float baseline = centerY - (metrics.ascent + metrics.descent) / 2;
        canvas.drawText(mText, x + width / 2, baseline, textPaint);
    }
}
