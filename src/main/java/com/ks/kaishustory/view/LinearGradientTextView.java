/*
 * Draws the text with a moving highlight: onSizeChanged sets a gradient, dim then full white then
 * dim, as the paint's shader. Each onDraw shifts the gradient right by DELTAX pixels, wrapping to
 * the start past the text's width, and schedules the next frame 50 ms later.
 */
package com.ks.kaishustory.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextPaint;
import android.util.AttributeSet;

public class LinearGradientTextView extends AppCompatTextView {

   private LinearGradient mLinearGradient;
    private TextPaint mPaint;
    private Matrix matrix = new Matrix();
    private float DELTAX = 20;
    public LinearGradientTextView(Context context) {
        super(context);
    }

    public LinearGradientTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    //文本框宽度发生变化时调用的
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        mPaint = getPaint();
        String string = getText().toString();
        int length = string.length();
        float measureText = mPaint.measureText(string);
        // 渐变宽度为三个字符的平均宽度
        int  bigLenth = (int) (measureText / (float) length * 3);
        mLinearGradient = new LinearGradient(-bigLenth, 0, 0, 0,
                new int[]{0x44FFFFFF, 0xffffffff, 0x44FFFFFF}, null, Shader.TileMode.CLAMP);
        mPaint.setShader(mLinearGradient);
    }

    private float mTranslate;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mTranslate += DELTAX;

        float measureText = getPaint().measureText(getText().toString());
        // Once the highlight passes the end of the text, the offset resets to 0.
        if (mTranslate > measureText + 1) {
            mTranslate = 0f;
        }
        matrix.reset();
        matrix.setTranslate(mTranslate, 0);
        mLinearGradient.setLocalMatrix(matrix);

        postInvalidateDelayed(50);
    }
}
