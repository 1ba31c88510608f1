/*
 * Throttles clicks on registered controls. setView registers a view, by id or by identity when it
 * has none, or a raw id; isFastClick then reports whether a click comes too soon after the last
 * accepted one. Each instance has its own map and span.
 */
package com.ksjgs.app.libmedia.utils;

import android.os.SystemClock;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * 防连点：登记过的控件（或控件 id）在间隔时间内的再次点击算作连点
 */
public class FastClickChecker {

    /**
     * Minimum gap in milliseconds between accepted clicks.
     */
    private long mTimeSpan = 1000;
    //控件 id -> 上次点击时间
    private final Map<Integer, Long> mLastClickTimes = new HashMap<>();

    public void setTimeSpan(long timeSpan) {
        mTimeSpan = timeSpan;
    }

    /**
     * Registering resets the last time to 0, so the next click is always accepted.
     */
    public void setView(View... views) {
        for (View view : views) {
            if (view != null) {
                mLastClickTimes.put(key(view), 0L);
            }
        }
    }

    public void setView(int... ids) {
        for (int id : ids) {
            mLastClickTimes.put(id, 0L);
        }
    }

    public boolean isFastClick(View view) {
        return view != null && isFastClick(key(view));
    }

    /**
     * Unregistered ids always pass and are not recorded. A rejected click does not update the
     * time: with a span of 1000, clicks at 5000, 5600 and 6100 ms are accepted, rejected (600 <
     * 1000) and accepted (1100 after 5000).
     */
    public boolean isFastClick(int id) {
        Long last = mLastClickTimes.get(id);
        if (last == null) {
            return false;
        }
        // elapsedRealtime is monotonic and unaffected by changes to the wall clock.
        long now = SystemClock.elapsedRealtime();
        if (last > 0 && now - last < mTimeSpan) {
            return true;
        }
        mLastClickTimes.put(id, now);
        return false;
    }

    /**
     * Removes all registrations, after which every click passes.
     */
    public void ksClearCheckView() {
        mLastClickTimes.clear();
    }

    //没有 id 的控件按对象区分
    private static int key(View view) {
        return view.getId() != View.NO_ID ? view.getId() : System.identityHashCode(view);
    }
}
