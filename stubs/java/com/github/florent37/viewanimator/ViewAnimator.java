// Stand-in for ViewAnimator (com.github.florent37.viewanimator): builds a property animation of a view (here its
// scale through a list of values) and starts it.
package com.github.florent37.viewanimator;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

public class ViewAnimator {

    private final View view;
    private long duration = 3000;
    private float[] scale;

    private ViewAnimator(View view) {
        this.view = view;
    }

    public static ViewAnimator animate(View view) {
        return new ViewAnimator(view);
    }

    public ViewAnimator duration(long duration) {
        this.duration = duration;
        return this;
    }

    public ViewAnimator scale(float... scale) {
        this.scale = scale;
        return this;
    }

    public ViewAnimator start() {
        AnimatorSet set = new AnimatorSet();
        if (scale != null) {
            set.playTogether(ObjectAnimator.ofFloat(view, "scaleX", scale), ObjectAnimator.ofFloat(view, "scaleY", scale));
        }
        set.setDuration(duration);
        set.start();
        return this;
    }
}
