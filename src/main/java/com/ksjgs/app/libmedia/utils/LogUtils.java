/*
 * Debug logging wrapper for the media library.
 */
package com.ksjgs.app.libmedia.utils;

import android.util.Log;

/**
 * 媒体库日志
 */
public class LogUtils {

    public static void d(String tag, String msg) {
        // A null message is replaced by the text null, since Log.d throws on a null message.
        Log.d(tag, msg == null ? "null" : msg);
    }
}
