/*
 * Stores the application context in a static field when the app is created, so code without a
 * Context can fetch it.
 */
package com.ks.kaishustory;

import android.app.Application;
import android.content.Context;

/**
 * 各模块共用的应用对象：创建时记下应用的context
 */
public class BaseBridgeApp extends Application {

    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    /**
     * Returns null until onCreate has run.
     */
    public static Context getContext() {
        return context;
    }
}
