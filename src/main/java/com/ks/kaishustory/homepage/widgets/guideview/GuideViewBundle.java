/*
 * Holds the settings for one step of a newcomer guide: the view to point at, the hint view to
 * place beside it, the side and margins for that placement, and hide listeners. The nested Builder
 * writes straight into a single instance and returns it from build(). Fields are package-private,
 * so GuideViewFragment reads them directly when it lays out the step.
 */
package com.ks.kaishustory.homepage.widgets.guideview;

import android.view.View;
import android.widget.RelativeLayout;

/**
 * 新手引导的一项：要高亮的目标控件，以及放在它旁边的提示控件
 */
public class GuideViewBundle {

    /**
     * Side codes for hintViewDirection. GuideViewFragment treats any value other than LEFT, TOP or
     * RIGHT the same as BOTTOM.
     */
    public static final int DIRECTION_LEFT = 1;
    public static final int DIRECTION_TOP = 2;
    public static final int DIRECTION_RIGHT = 3;
    public static final int DIRECTION_BOTTOM = 4;

    public interface OnGuideViewHideListener {
        void onGuideViewHide();
    }

    public interface OnTargetViewHideListener {
        void onTargetViewHide();
    }

    View targetView;
    View hintView;
    int outlineType;
    int rectRadius;
    boolean targetViewClickable;
    boolean dismissOnClicked;
    RelativeLayout.LayoutParams hintViewParams;
    /**
     * Left, top, right, bottom order. GuideViewFragment adds only the first two to the computed
     * hint position.
     */
    int[] hintViewMargin = new int[4];
    int[] transparentSpace = new int[4];
    /**
     * The default places the hint under the target when no direction is set.
     */
    int hintViewDirection = DIRECTION_BOTTOM;
    OnGuideViewHideListener guideViewHideListener;
    OnTargetViewHideListener targetViewHideListener;

    /**
     * Every setter writes into the one bundle created here, and build() returns that same object.
     * Setters called after build() therefore still change the bundle already handed out.
     */
    public static class Builder {
        private final GuideViewBundle bundle = new GuideViewBundle();

        public Builder setTargetView(View targetView) {
            bundle.targetView = targetView;
            return this;
        }

        public Builder setOutlineType(int outlineType) {
            bundle.outlineType = outlineType;
            return this;
        }

        public Builder setRectRadius(int rectRadius) {
            bundle.rectRadius = rectRadius;
            return this;
        }

        public Builder setHintView(View hintView) {
            bundle.hintView = hintView;
            return this;
        }

        public Builder setTargetViewClickable(boolean clickable) {
            bundle.targetViewClickable = clickable;
            return this;
        }

        public Builder setDismissOnClicked(boolean dismissOnClicked) {
            bundle.dismissOnClicked = dismissOnClicked;
            return this;
        }

        public Builder setHintViewParams(RelativeLayout.LayoutParams params) {
            bundle.hintViewParams = params;
            return this;
        }

        public Builder setHintViewMargin(int left, int top, int right, int bottom) {
            // Each call stores a new array, so the four values are never shared with an earlier
            // call.
            bundle.hintViewMargin = new int[]{left, top, right, bottom};
            return this;
        }

        public Builder setTransparentSpace(int left, int top, int right, int bottom) {
            bundle.transparentSpace = new int[]{left, top, right, bottom};
            return this;
        }

        public Builder setHintViewDirection(int direction) {
            bundle.hintViewDirection = direction;
            return this;
        }

        public Builder setGuideViewHideListener(OnGuideViewHideListener listener) {
            bundle.guideViewHideListener = listener;
            return this;
        }

        public Builder setTargetViewHideListener(OnTargetViewHideListener listener) {
            bundle.targetViewHideListener = listener;
            return this;
        }

        /**
         * No checks are made, so a bundle without a target or hint view is accepted here and
         * skipped later by GuideViewFragment.showBundle.
         */
        public GuideViewBundle build() {
            return bundle;
        }
    }
}
