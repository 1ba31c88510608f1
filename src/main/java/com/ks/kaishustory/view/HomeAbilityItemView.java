/*
 * Shows labels as a row of text tabs that scrolls sideways, with one checked label id kept across
 * rebuilds. setTabData rebuilds the tabs from a copy of the list, and setCheckById or a tap
 * changes the checked id. Both paths then recolor every tab and scroll the checked one into view.
 * Each tab carries its label as its tag, which is how the recoloring pass matches tabs to ids.
 */
package com.ks.kaishustory.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ks.kaishustory.bean.GlobalLabel;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页能力标签栏：一行可横向滑动的标签，点中的标签高亮并回调
 */
public class HomeAbilityItemView extends HorizontalScrollView {

    public interface LabelChooseLisenter {
        void onChooseLabel(GlobalLabel label);
    }

    private static final int COLOR_CHECKED = 0xffffb400;
    private static final int COLOR_NORMAL = 0xff4a4a4a;

    private final LinearLayout mContainer;
    private final List<GlobalLabel> mLabels = new ArrayList<>();
    private LabelChooseLisenter mLabelChooseLisenter;
    /**
     * -1 means nothing is checked yet, which lets setTabData pick a default.
     */
    private int mCheckedId = -1;

    public HomeAbilityItemView(Context context) {
        this(context, null);
    }

    public HomeAbilityItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        mContainer = new LinearLayout(context);
        mContainer.setOrientation(LinearLayout.HORIZONTAL);
        mContainer.setGravity(Gravity.CENTER_VERTICAL);
        addView(mContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setLabelChooseLisenter(LabelChooseLisenter labelChooseLisenter) {
        this.mLabelChooseLisenter = labelChooseLisenter;
    }

    public void setTabData(List<GlobalLabel> labels) {
        mLabels.clear();
        if (labels != null) {
            // The list is copied, so later changes to the caller's list do not affect the tabs.
            mLabels.addAll(labels);
        }
        mContainer.removeAllViews();
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        for (final GlobalLabel label : mLabels) {
            // Null labels get no tab, so the child count can be smaller than the label count.
            if (label == null) {
                continue;
            }
            TextView tab = new TextView(getContext());
            tab.setText(label.labelname);
            tab.setTextSize(14);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, 0, padding, 0);
            tab.setTag(label);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The check is set before the callback, so the listener already sees the
                    // tapped tab highlighted.
                    setCheckById(label.labelid);
                    if (mLabelChooseLisenter != null) {
                        mLabelChooseLisenter.onChooseLabel(label);
                    }
                }
            });
            mContainer.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        // The first label is checked only when nothing was checked before; an earlier id is kept
        // even if the new data has no label with it, which leaves no tab highlighted.
        if (mCheckedId == -1 && !mLabels.isEmpty() && mLabels.get(0) != null) {
            mCheckedId = mLabels.get(0).labelid;
        }
        refreshChecked();
    }

    public void setCheckById(int labelId) {
        mCheckedId = labelId;
        refreshChecked();
    }

    private void refreshChecked() {
        for (int i = 0; i < mContainer.getChildCount(); i++) {
            View child = mContainer.getChildAt(i);
            GlobalLabel label = (GlobalLabel) child.getTag();
            boolean checked = label != null && label.labelid == mCheckedId;
            child.setSelected(checked);
            ((TextView) child).setTextColor(checked ? COLOR_CHECKED : COLOR_NORMAL);
            if (checked) {
                // Scrolls so that one tab width stays visible to the left of the checked tab: left
                // 400 and width 100 scroll to 300, and a tab near the start clamps to 0.
                smoothScrollTo(Math.max(child.getLeft() - child.getWidth(), 0), 0);
            }
        }
    }
}
