/*
 * Maps the raw vertical offset an AppBarLayout reports into three states and calls the subclass
 * only when the state actually changes. Repeated offsets inside one state produce a single
 * callback.
 */
package com.ks.kaishustory.view;

import android.support.design.widget.AppBarLayout;

/**
 * AppBarLayout 展开、折叠、中间状态的变化回调
 */
public abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {

    public enum State {
        EXPANDED,
        COLLAPSED,
        IDLE
    }

    /**
     * Starts at IDLE, so an in-between offset on first layout fires nothing, while a first offset
     * of 0 fires EXPANDED.
     */
    private State mCurrentState = State.IDLE;

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        State state;
        // Offsets are zero or negative, so the absolute value is compared to the scroll range:
        // with range 300, an offset of -300 is COLLAPSED and -120 is IDLE.
        if (i == 0) {
            state = State.EXPANDED;
        } else if (Math.abs(i) >= appBarLayout.getTotalScrollRange()) {
            state = State.COLLAPSED;
        } else {
            state = State.IDLE;
        }
        if (mCurrentState != state) {
            mCurrentState = state;
            onStateChanged(appBarLayout, state);
        }
    }

    public abstract void onStateChanged(AppBarLayout appBarLayout, State state);
}
