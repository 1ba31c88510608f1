package com.ks.kaishustory.view.shopping;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ks.kaishustory.R;

/**
 * 购物车数量加减：减号、数量、加号；点击加减交给 CallBack 处理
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
        int size = (int) (24 * getResources().getDisplayMetrics().density);
        mTvDecrease = new ImageView(context);
        addView(mTvDecrease, new LayoutParams(size, size));
        mProductNumber = new TextView(context);
        mProductNumber.setId(R.id.tvProductNumber);
        mProductNumber.setGravity(Gravity.CENTER);
        mProductNumber.setTextSize(14);
        mProductNumber.setTextColor(0xff4a4a4a);
        mProductNumber.setMinWidth(size + size / 2);
        addView(mProductNumber, new LayoutParams(LayoutParams.WRAP_CONTENT, size));
        mTvIncrease = new ImageView(context);
        addView(mTvIncrease, new LayoutParams(size, size));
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

    public void setCallBack(CallBack callBack) {
        this.mCallBack = callBack;
    }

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
