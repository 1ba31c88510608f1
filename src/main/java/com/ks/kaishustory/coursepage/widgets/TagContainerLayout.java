/*
 * A horizontal LinearLayout that shows a list of strings as small text labels, one TextView per
 * string, built in code each time setTags runs.
 */
package com.ks.kaishustory.coursepage.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * 一行标签：每个标签一个带边框的小字
 */
public class TagContainerLayout extends LinearLayout {

    public TagContainerLayout(Context context) {
        this(context, null);
    }

    public TagContainerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setTags(List<String> tags) {
        removeAllViews();
        // Old tags are removed first, so a null list just empties the row and a repeated call
        // never duplicates tags.
        if (tags == null) return;
        for (String tag : tags) {
            addTag(tag);
        }
    }

    public void addTag(String tag) {
        TextView tv = new TextView(getContext());
        tv.setText(tag);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        tv.setTextColor(Color.parseColor("#82CE6A"));
        // 4 dp, used both as horizontal padding and as the gap before the next tag.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        tv.setPadding(pad, 0, pad, 0);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.rightMargin = pad;
        addView(tv, lp);
    }
}
