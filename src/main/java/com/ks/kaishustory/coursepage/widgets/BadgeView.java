/*
 * A small red circular TextView laid over the top end corner of another view. The constructor
 * takes the target out of its parent and puts a FrameLayout in its place, at the same index and
 * with the same layout params. That frame holds the target at full size with the badge on top. The
 * badge starts hidden; show and hide toggle it, and the margin setters move it within the frame.
 */
package com.ks.kaishustory.coursepage.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 红点提示：把目标 View 包进一个 FrameLayout，红点叠在它的右上角
 */
public class BadgeView extends TextView {

    /**
     * Badge and container margins are kept in pixels and combined again whenever either setter
     * runs.
     */
    private int badgeMarginH;
    private int badgeMarginV;
    private int containerLeft;
    private int containerTop;
    private int containerRight;
    private int containerBottom;

    public BadgeView(Context context, View target) {
        super(context);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        setVisibility(View.GONE);
        setOvalShape(4);
        applyTo(target);
    }

    private int dip(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private void applyTo(View target) {
        if (target == null) {
            return;
        }
        // With no target, or a target not inside a ViewGroup, nothing is wrapped and the badge has
        // no parent, so the margin setters have no effect.
        ViewParent parent = target.getParent();
        if (!(parent instanceof ViewGroup)) {
            return;
        }
        ViewGroup group = (ViewGroup) parent;
        FrameLayout container = new FrameLayout(getContext());
        int index = group.indexOfChild(target);
        ViewGroup.LayoutParams targetParams = target.getLayoutParams();
        // The index and params are read before removal, so the wrapper takes exactly the target's
        // slot.
        group.removeView(target);
        group.addView(container, index, targetParams);
        container.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        container.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    /**
     * 红点直径，单位 dp
     */
    public void setOvalShape(int dp) {
        ShapeDrawable drawable = new ShapeDrawable(new OvalShape());
        drawable.getPaint().setColor(Color.RED);
        // The argument is doubled: the default setOvalShape(4) gives an 8 dp circle and an 8 dp
        // minimum size.
        drawable.setIntrinsicWidth(dip(dp * 2));
        drawable.setIntrinsicHeight(dip(dp * 2));
        setBackground(drawable);
        setMinWidth(dip(dp * 2));
        setMinHeight(dip(dp * 2));
    }

    public void setBadgeMargin(int dp) {
        setBadgeMargin(dp, dp);
    }

    public void setBadgeMargin(int horizontal, int vertical) {
        badgeMarginH = dip(horizontal);
        badgeMarginV = dip(vertical);
        applyMargins(containerLeft, containerTop, containerRight, containerBottom);
    }

    public void setContainerMargin(int left, int top, int right, int bottom) {
        containerLeft = dip(left);
        containerTop = dip(top);
        containerRight = dip(right);
        containerBottom = dip(bottom);
        applyMargins(containerLeft, containerTop, containerRight, containerBottom);
    }

    private void applyMargins(int left, int top, int right, int bottom) {
        if (getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
            // Badge margins add to the container margins on the left, top and right, but not the
            // bottom. For example, setContainerMargin(0, 2, 0, 0) with setBadgeMargin(3) gives
            // left 3, top 5, right 3 and bottom 0, in dp converted to pixels.
            params.setMargins(left + badgeMarginH, top + badgeMarginV, right + badgeMarginH, bottom);
            setLayoutParams(params);
        }
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }
}
