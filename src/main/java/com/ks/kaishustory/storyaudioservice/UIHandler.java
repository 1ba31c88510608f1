/*
 * Handler on the main looper that keeps only a weak reference to its owner; getRef returns null
 * once the owner has been collected, so callers check it.
 */
package com.ks.kaishustory.storyaudioservice;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;

/**
 * 主线程 Handler，只弱引用持有者，页面关闭后不再拖住它
 */
public class UIHandler<T> extends Handler {

    private final WeakReference<T> mRef;

    public UIHandler(T ref) {
        super(Looper.getMainLooper());
        mRef = new WeakReference<>(ref);
    }

    public T getRef() {
        return mRef.get();
    }
}
