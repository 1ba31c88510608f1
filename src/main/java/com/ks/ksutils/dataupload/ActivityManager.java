/*
 * A singleton that tracks the simple class names of open activities through Application lifecycle
 * callbacks. The list is appended on create, its entry moved to the end on resume, and removed on
 * destroy, so the last element is the most recently resumed page. Every method that touches the
 * list is synchronized.
 */
package com.ks.ksutils.dataupload;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录打开中的页面，栈顶在最后
 */
public class ActivityManager implements Application.ActivityLifecycleCallbacks {

    private static final ActivityManager INSTANCE = new ActivityManager();

    /**
     * Entries are simple names, not instances, so two open instances of one class give duplicate
     * entries.
     */
    private final List<String> mActivityNames = new ArrayList<>();

    private ActivityManager() {
    }

    public static ActivityManager getInstance() {
        return INSTANCE;
    }

    /**
     * 栈顶的三个页面名，栈顶在前
     */
    public synchronized List<String> getTopThreeActivity() {
        List<String> top = new ArrayList<>();
        // For example, [A, B, C, D] gives [D, C, B]; a shorter list is returned whole, and an
        // empty one gives an empty list.
        for (int i = mActivityNames.size() - 1; i >= 0 && top.size() < 3; i--) {
            top.add(mActivityNames.get(i));
        }
        return top;
    }

    public synchronized String getTopActivityName() {
        return mActivityNames.isEmpty() ? "" : mActivityNames.get(mActivityNames.size() - 1);
    }

    @Override
    public synchronized void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        mActivityNames.add(activity.getClass().getSimpleName());
    }

    @Override
    public synchronized void onActivityDestroyed(Activity activity) {
        // Removes the newest entry with that name, which may belong to another instance of the
        // same class; an unknown name is ignored.
        int index = mActivityNames.lastIndexOf(activity.getClass().getSimpleName());
        if (index >= 0) {
            mActivityNames.remove(index);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    /**
     * 回到前台的页面移到栈顶
     */
    @Override
    public synchronized void onActivityResumed(Activity activity) {
        String name = activity.getClass().getSimpleName();
        // An activity that is missing from the list, for example one created before registration,
        // is still appended here.
        int index = mActivityNames.lastIndexOf(name);
        if (index >= 0) {
            mActivityNames.remove(index);
        }
        mActivityNames.add(name);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
