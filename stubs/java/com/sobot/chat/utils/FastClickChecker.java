// Stand-in for the Sobot customer-service SDK's FastClickChecker: a click on any of the checked
// views (or view ids) within the time span of the last accepted one counts as too fast.
package com.sobot.chat.utils;

import android.os.SystemClock;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

public class FastClickChecker {

    private final Set<Integer> mIds = new HashSet<>();
    private final Set<View> mViews = new HashSet<>();
    private long mTimeSpan = 1000;
    private long mLastClickTime = -1;

    public void setView(View... views) {
        for (View view : views) {
            mViews.add(view);
        }
    }

    public void setView(int... ids) {
        for (int id : ids) {
            mIds.add(id);
        }
    }

    public void setTimeSpan(long timeSpan) {
        mTimeSpan = timeSpan;
    }

    public boolean isFastClick(View view) {
        return mViews.contains(view) && isFast();
    }

    public boolean isFastClick(int id) {
        return mIds.contains(id) && isFast();
    }

    private boolean isFast() {
        long now = SystemClock.elapsedRealtime();
        if (mLastClickTime >= 0 && now - mLastClickTime < mTimeSpan) {
            return true;
        }
        mLastClickTime = now;
        return false;
    }

    public void ksClearCheckView() {
        mLastClickTime = -1;
    }
}
