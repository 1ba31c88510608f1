/*
 * Flows TagView children left to right and starts a new row when the next tag would pass the
 * content width, with 8dp gaps between tags and between rows. setTags rebuilds the children, one
 * TagView per bean in list order. onMeasure and onLayout apply the same wrap test, so the rows
 * that are measured are the rows that are drawn. A click on any tag is forwarded to the group's
 * single listener.
 */
package com.ks.ksui.tag;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * 流式排列的标签组，一行放不下就换行
 */
public class TagGroup extends ViewGroup {

    /**
     * Receives the clicked view and the bean it was built from.
     */
    public interface OnTagClickListener {
        void onTagClick(TagView view, TagBean tagBean);
    }

    private final int horizontalSpacing;
    private final int verticalSpacing;
    private OnTagClickListener mOnTagClickListener;

    public TagGroup(Context context) {
        this(context, null);
    }

    public TagGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        horizontalSpacing = dp(8);
        verticalSpacing = dp(8);
    }

    /**
     * The int cast truncates, and it uses this view's display metrics rather than the system
     * metrics that DpUtils uses.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        mOnTagClickListener = listener;
    }

    /**
     * Removes the old tags first, so a null list leaves the group empty.
     */
    public void setTags(List<TagBean> tags) {
        removeAllViews();
        if (tags == null) {
            return;
        }
        for (TagBean bean : tags) {
            addView(new TagView(getContext(), bean));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // An UNSPECIFIED width gives no limit, so every tag stays on one row.
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : widthSize - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Measures the tag against the group's specs minus padding, so a single tag is never
            // measured wider than the row.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // Wraps only once the row already holds a tag. For example, with maxWidth 300 and a
            // gap of 8, tags of 150 and 140 fit (298), but a third tag of 50 gives 356 and starts
            // a new row.
            if (lineWidth > 0 && lineWidth + horizontalSpacing + w > maxWidth) {
                height += lineHeight + verticalSpacing;
                lineWidth = 0;
                lineHeight = 0;
            }
            // The gap is added between tags only, never before the first tag of a row.
            lineWidth += (lineWidth > 0 ? horizontalSpacing : 0) + w;
            lineHeight = Math.max(lineHeight, h);
            usedWidth = Math.max(usedWidth, lineWidth);
        }
        // Adds the last row, which the loop never closes; with no visible tags the height is just
        // the vertical padding.
        height += lineHeight + getPaddingTop() + getPaddingBottom();
        // EXACTLY uses the given width, AT_MOST shrinks to the widest row plus padding up to the
        // limit, and UNSPECIFIED uses the widest row plus padding.
        int width = widthMode == MeasureSpec.EXACTLY ? widthSize : Math.min(usedWidth + getPaddingLeft() + getPaddingRight(), widthMode == MeasureSpec.AT_MOST ? widthSize : Integer.MAX_VALUE);
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The right edge of the content area, in the group's own coordinates.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // The variable x already includes the gap after the previous tag, so this test matches
            // the onMeasure test of lineWidth + spacing + w > maxWidth.
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + verticalSpacing;
                lineHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + horizontalSpacing;
            lineHeight = Math.max(lineHeight, h);
        }
    }

    /**
     * This class is inner, not static, so the click handler reads the group's listener at click
     * time, and a listener set after setTags still gets clicks.
     */
    public class TagView extends TextView {

        private final TagBean mTagBean;

        public TagView(Context context, TagBean tagBean) {
            super(context);
            mTagBean = tagBean;
            setText(tagBean.tagname);
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            setTextColor(Color.parseColor("#333333"));
            setGravity(Gravity.CENTER);
            setSingleLine(true);
            setPadding(dp(12), dp(5), dp(12), dp(5));
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(Color.parseColor("#F2F2F2"));
            bg.setCornerRadius(dp(14));
            setBackground(bg);
            setOnClickListener(v -> {
                if (mOnTagClickListener != null) {
                    mOnTagClickListener.onTagClick(TagView.this, mTagBean);
                }
            });
        }
    }
}
