/*
 * Shows a full-window dialog with a translucent black backdrop and presents the added bundles one
 * at a time. For each step, the hint view is placed at absolute margins worked out from the
 * target's on-screen position. When the bundle allows it, a tap on the backdrop advances mIndex
 * and shows the next step, or dismisses after the last one. Bundles must be added through Builder
 * before the fragment is shown.
 */
package com.ks.kaishustory.homepage.widgets.guideview;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 新手引导浮层：半透明遮罩上，把每项的提示控件放到目标控件旁边；点击后关闭
 */
public class GuideViewFragment extends DialogFragment {

    /**
     * Steps in the order they were added. mIndex points at the one on screen and only ever grows.
     */
    private final List<GuideViewBundle> mBundles = new ArrayList<>();
    private int mIndex;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The title bar is removed so the root layout gets the whole window.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            // The window background is made transparent and stretched to full size, so the root's
            // tint is the only shading and it covers the window.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RelativeLayout root = new RelativeLayout(getContext());
        // The alpha byte 0xB3 is 179 of 255, about 70% opaque black.
        root.setBackgroundColor(0xB3000000);
        showBundle(root);
        return root;
    }

    private void showBundle(RelativeLayout root) {
        // Clears the previous step's hint. If mIndex is past the end, the backdrop stays empty.
        root.removeAllViews();
        if (mIndex >= mBundles.size()) return;
        GuideViewBundle bundle = mBundles.get(mIndex);
        // A step missing either view leaves a blank backdrop with no new click handler installed.
        if (bundle.targetView == null || bundle.hintView == null) return;
        int[] location = new int[2];
        // Screen coordinates of the target are used directly as margins inside the root layout.
        bundle.targetView.getLocationOnScreen(location);
        // A caller-supplied params object is reused, and its left and top margins are overwritten
        // below.
        RelativeLayout.LayoutParams params = bundle.hintViewParams != null ? bundle.hintViewParams
                : new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int[] m = bundle.hintViewMargin;
        int x = location[0];
        int y = location[1];
        // The hint is measured with no limits so its width and height are known before layout. The
        // LEFT and TOP cases need them.
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        bundle.hintView.measure(unspecified, unspecified);
        // Example: target at (100, 400), size 200x80, hint 150x60. RIGHT gives x=300, y=400. LEFT
        // gives x=-50. TOP gives y=340. BOTTOM and any other value give y=480.
        switch (bundle.hintViewDirection) {
            case GuideViewBundle.DIRECTION_LEFT:
            case GuideViewBundle.DIRECTION_RIGHT:
                x += bundle.hintViewDirection == GuideViewBundle.DIRECTION_RIGHT ? bundle.targetView.getWidth() : -bundle.hintView.getMeasuredWidth();
                break;
            case GuideViewBundle.DIRECTION_TOP:
                y -= bundle.hintView.getMeasuredHeight();
                break;
            default:
                y += bundle.targetView.getHeight();
                break;
        }
        // The margin is added before clamping at 0, so in the LEFT example x=-50 with margin 10
        // becomes 0.
        params.leftMargin = Math.max(0, x + m[0]);
        params.topMargin = Math.max(0, y + m[1]);
        // A view can have only one parent. Re-adding a hint that is still attached elsewhere would
        // throw.
        if (bundle.hintView.getParent() instanceof ViewGroup) {
            ((ViewGroup) bundle.hintView.getParent()).removeView(bundle.hintView);
        }
        root.addView(bundle.hintView, params);
        // Each step installs its own listener on the same root, replacing the previous step's
        // listener.
        root.setOnClickListener(v -> {
            // When dismissOnClicked is false, taps are ignored and the guide stays on this step.
            if (!bundle.dismissOnClicked) return;
            mIndex++;
            if (mIndex < mBundles.size()) {
                showBundle(root);
            } else {
                dismiss();
            }
            // Runs after the next step is drawn, or after dismiss() is called, once for each step
            // that is left.
            if (bundle.guideViewHideListener != null) {
                bundle.guideViewHideListener.onGuideViewHide();
            }
        });
        // Checked only when the step is shown. The hint is still displayed even when the target is
        // not VISIBLE.
        if (bundle.targetViewHideListener != null && bundle.targetView.getVisibility() != View.VISIBLE) {
            bundle.targetViewHideListener.onTargetViewHide();
        }
    }

    public static class Builder {
        private final GuideViewFragment fragment = new GuideViewFragment();

        /**
         * Bundles are shown in the order they are added here.
         */
        public Builder addGuidViewBundle(GuideViewBundle bundle) {
            fragment.mBundles.add(bundle);
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            fragment.setCancelable(cancelable);
            return this;
        }

        public GuideViewFragment build() {
            return fragment;
        }
    }
}
