/*
 * Formatting helpers for text shown by the media library.
 */
package com.ksjgs.app.libmedia.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 字符串格式化
 */
public class StringUtils {

    /**
     * 毫秒时间戳转成 yyyy-MM-dd
     */
    public static String formatDate(long time) {
        // A new formatter is made on each call because SimpleDateFormat is not thread-safe; the
        // date uses the device's default time zone.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(time));
    }
}
