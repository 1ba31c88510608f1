/*
 * Builds a horizontal quantity stepper in code: a minus picture, a number text and a plus picture,
 * with each picture wrapped together with its word in a frame. Taps on a picture go to the
 * CallBack, or are dropped while none is set; the view never changes the number itself. Callers
 * change the pictures and the number through the getters.
 */
package com.ks.kaishustory.view.shopping;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ks.kaishustory.R;

/**
 * 购物车数量加减：减号、数量、加号；点击加减交给 CallBack 处理。加减的图由 ShoppingCarAdapter 按状态换，
 * 其上各写 − / +
 */
public class ShoppingCarAddReduceView extends LinearLayout {

    public interface CallBack {
        int onDecrease();

        int onIncrease();
    }

    private final ImageView mTvDecrease;
    private final TextView mProductNumber;
    private final ImageView mTvIncrease;
    private CallBack mCallBack;

    public ShoppingCarAddReduceView(Context context) {
        this(context, null);
    }

    public ShoppingCarAddReduceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // All parts share one side of 24 dp, which is 48 px at density 2.
        int size = (int) (24 * getResources().getDisplayMetrics().density);
        mTvDecrease = new ImageView(context);
        addView(withWord(mTvDecrease, "−", size));
        mProductNumber = new TextView(context);
        // A fixed id lets the number be found by findViewById from the row that holds this view.
        mProductNumber.setId(R.id.tvProductNumber);
        mProductNumber.setGravity(Gravity.CENTER);
        mProductNumber.setTextSize(14);
        mProductNumber.setTextColor(0xff4a4a4a);
        // At least one and a half sides wide: 72 px at density 2.
        mProductNumber.setMinWidth(size + size / 2);
        addView(mProductNumber, new LayoutParams(LayoutParams.WRAP_CONTENT, size));
        mTvIncrease = new ImageView(context);
        // ShoppingCarAdapter swaps this picture only when the quantity changes; until then + takes a tap
        mTvIncrease.setImageResource(R.drawable.shopping_pic_plus_clickable);
        addView(withWord(mTvIncrease, "+", size));
        // The listeners sit on the pictures, not their frames, so only taps that reach a picture
        // count.
        mTvDecrease.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallBack != null) {
                    mCallBack.onDecrease();
                }
            }
        });
        mTvIncrease.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallBack != null) {
                    mCallBack.onIncrease();
                }
            }
        });
    }

    /** The picture with its word over it; a finger's tap on the word reaches the picture. */
    private FrameLayout withWord(ImageView picture, String word, int size) {
        // The picture is added first and the word second, so the word is drawn centred on top of
        // the picture's square.
        FrameLayout frame = new FrameLayout(getContext());
        frame.addView(picture, new FrameLayout.LayoutParams(size, size));
        TextView text = new TextView(getContext());
        text.setText(word);
        text.setTextSize(16);
        text.setTextColor(0xff333333);
        // Without font padding, the glyph centres vertically in the square.
        text.setIncludeFontPadding(false);
        frame.addView(text, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return frame;
    }

    public void setCallBack(CallBack callBack) {
        this.mCallBack = callBack;
    }

    /**
     * Returns the picture itself, not its frame, so the caller can change its image.
     */
    public ImageView getTvDecrease() {
        return mTvDecrease;
    }

    public ImageView getTvIncrease() {
        return mTvIncrease;
    }

    public TextView getmProductNumber() {
        return mProductNumber;
    }
}
