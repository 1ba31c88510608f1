/*
 * Date helpers for the current year, a future-day check on day strings, and relative time-ago
 * labels built from millisecond timestamps.
 */
package com.ks.kaishustory.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期判断
 */
public class DataUtils {

    public static int getYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /**
     * yyyy-MM-dd 的日期是否晚于今天
     */
    public static boolean dateLateNow(String date) {
        try {
            Date d = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date);
            // Parsing yields local midnight of that day, so today's date is already past and
            // returns false. Null input throws NullPointerException, which is caught as false.
            return d != null && d.after(new Date());
        } catch (ParseException | NullPointerException e) {
            return false;
        }
    }

    /**
     * 距现在多久以前：刚刚 / x分钟前 / x小时前 / x天前 / 日期
     */
    public static String getTimeBefore(long time) {
        long diff = System.currentTimeMillis() - time;
        // A future time gives a negative difference and also reads as just now. Example: 90
        // minutes ago is 5,400,000 ms, so the hour branch shows 1 hour.
        if (diff < 60 * 1000L) {
            return "刚刚";
        }
        if (diff < 60 * 60 * 1000L) {
            return diff / (60 * 1000L) + "分钟前";
        }
        if (diff < 24 * 60 * 60 * 1000L) {
            return diff / (60 * 60 * 1000L) + "小时前";
        }
        if (diff < 30 * 24 * 60 * 60 * 1000L) {
            return diff / (24 * 60 * 60 * 1000L) + "天前";
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(time));
    }

    public static String getTimeBefore(String time) {
        try {
            return getTimeBefore(Long.parseLong(time));
        } catch (NumberFormatException e) {
            return time == null ? "" : time;
        }
    }
}
