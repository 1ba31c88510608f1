package com.ks.kaishustory.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * 一行小标签；isTwo 为 true 时最多显示两个，否则只显示第一个
 */
public class TagsView extends LinearLayout {

    public TagsView(Context context) {
        this(context, null);
    }

    public TagsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public void setTags(List<String> tags, boolean isTwo) {
        removeAllViews();
        int max = isTwo ? 2 : 1;
        float density = getResources().getDisplayMetrics().density;
        if (tags != null) {
            for (String tag : tags) {
                if (getChildCount() >= max) {
                    break;
                }
                if (TextUtils.isEmpty(tag)) {
                    continue;
                }
                TextView tv = new TextView(getContext());
                tv.setText(tag);
                tv.setTextSize(10);
                tv.setTextColor(0xffff8c00);
                tv.setSingleLine();
                tv.setPadding((int) (4 * density), (int) (1 * density), (int) (4 * density), (int) (1 * density));
                GradientDrawable bg = new GradientDrawable();
                bg.setStroke(Math.max(1, (int) density), 0xffff8c00);
                bg.setCornerRadius(2 * density);
                tv.setBackground(bg);
                LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                if (getChildCount() > 0) {
                    params.leftMargin = (int) (4 * density);
                }
                addView(tv, params);
            }
        }
        setVisibility(getChildCount() > 0 ? VISIBLE : GONE);
    }
}
