package com.ks.kaishustory.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 训练营模块标题：左边标题，右边一个按钮；按钮状态 1 可点，2 置灰不可点
 */
public class TrainingCampTitleLayout extends LinearLayout {

    private final TextView mTitleView;
    private final TextView mButton;
    private final GradientDrawable mButtonBg = new GradientDrawable();

    public TrainingCampTitleLayout(Context context) {
        this(context, null);
    }

    public TrainingCampTitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        float density = getResources().getDisplayMetrics().density;
        mTitleView = new TextView(context);
        mTitleView.setTextSize(16);
        mTitleView.setTextColor(0xff4a4a4a);
        mTitleView.getPaint().setFakeBoldText(true);
        addView(mTitleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mButton = new TextView(context);
        mButton.setTextSize(12);
        mButton.setGravity(Gravity.CENTER);
        mButton.setPadding((int) (8 * density), 0, (int) (8 * density), 0);
        mButtonBg.setCornerRadius(10 * density);
        mButton.setBackground(mButtonBg);
        addView(mButton, new LayoutParams(LayoutParams.WRAP_CONTENT, (int) (20 * density)));
        mButton.setVisibility(GONE);
        switchBtnStatus(2);
    }

    public void setTitleStr(String title) {
        mTitleView.setText(title);
    }

    public void setClickButtonVisibility(int visibility) {
        mButton.setVisibility(visibility);
    }

    public void setButtonText(String text) {
        mButton.setText(text);
        mButton.setVisibility(VISIBLE);
    }

    public void setButtonSize(int width, int height) {
        LayoutParams params = (LayoutParams) mButton.getLayoutParams();
        params.width = width;
        params.height = height;
        mButton.setLayoutParams(params);
    }

    public void switchBtnStatus(int status) {
        boolean enable = status == 1;
        mButton.setEnabled(enable);
        mButtonBg.setColor(enable ? 0xffffb400 : 0xffeeeeee);
        mButton.setTextColor(enable ? 0xffffffff : 0xff999999);
    }

    public void setOnBtnClickListener(OnClickListener listener) {
        mButton.setOnClickListener(listener);
    }
}
