/*
 * Keeps the application context for the media library, set through init.
 */
package com.ksjgs.app.libmedia.utils;

import android.content.Context;

/**
 * 媒体库使用的应用 Context
 */
public class ContextUtils {

    private static Context sContext;

    public static void init(Context context) {
        // getApplicationContext keeps an Activity passed in from being held for the life of the
        // process; null clears the field.
        sContext = context == null ? null : context.getApplicationContext();
    }
}
