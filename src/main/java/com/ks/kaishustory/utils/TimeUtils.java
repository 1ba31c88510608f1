/*
 * Formats epoch milliseconds as date or time text with a chosen pattern, and turns a millisecond
 * count into a minutes:seconds label.
 */
package com.ks.kaishustory.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式
 */
public class TimeUtils {

    public static final String dateFormatYMD = "yyyy-MM-dd";
    public static final String dateFormatYMDDOT = "yyyy.MM.dd";
    public static final String dateFormatHM = "HH:mm";
    public static final String dateFormatMDofChinese = "MM月dd日";

    /**
     * time is epoch milliseconds; format is a SimpleDateFormat pattern such as the constants
     * above, and a new formatter is built on each call.
     */
    public static String getStringByFormat(long time, String format) {
        return new SimpleDateFormat(format, Locale.CHINA).format(new Date(time));
    }

    /**
     * 毫秒数显示为 分:秒
     */
    public static String parseString(int millis) {
        // Negative input is clamped to 0, so it shows 00:00. Example: 125000 ms becomes 125 s,
        // which prints "02:05". %02d sets only a minimum width, so 6000 s prints "100:00".
        int seconds = Math.max(millis, 0) / 1000;
        return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
