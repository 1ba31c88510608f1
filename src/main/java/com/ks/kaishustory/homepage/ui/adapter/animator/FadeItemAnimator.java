package com.ks.kaishustory.homepage.ui.adapter.animator;

import android.support.v7.widget.DefaultItemAnimator;

/**
 * 列表项移除时淡出、加入时淡入（DefaultItemAnimator 的透明度动画），不做变更闪烁
 */
public class FadeItemAnimator extends DefaultItemAnimator {

    public FadeItemAnimator() {
        setSupportsChangeAnimations(false);
        setRemoveDuration(300);
        setAddDuration(300);
    }
}
