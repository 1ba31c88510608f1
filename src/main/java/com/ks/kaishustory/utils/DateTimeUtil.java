/*
 * Formats millisecond timestamps with SimpleDateFormat in the default time zone and turns a
 * duration into a day/hour/minute label. It also compares calendar days, parses day strings and
 * works out ages. startOfDay is the shared step: day differences and same-day checks both compare
 * local midnights rather than raw times.
 */
package com.ks.kaishustory.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间戳(毫秒)的格式化与计算
 */
public class DateTimeUtil {

    private static final long DAY = 24 * 60 * 60 * 1000L;

    /**
     * An invalid pattern makes SimpleDateFormat throw IllegalArgumentException.
     */
    public static String formatTimeStameToYMDHS(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    public static String getDateStringByPattern(long time, String pattern) {
        return formatTimeStameToYMDHS(time, pattern);
    }

    public static String formatTimeStampToMonthAndDay(long time) {
        return formatTimeStameToYMDHS(time, "MM月dd日");
    }

    /**
     * 剩余时间：x天x小时 / x小时x分 / x分
     */
    public static String formatRemainingTimeByTimestamp(long millis) {
        // Negative durations are clamped, so the label reads as zero minutes.
        if (millis < 0) {
            millis = 0;
        }
        // Example: 90,061,000 ms is 1 day, 1 hour, 1 minute and 1 second, giving 1 day 1 hour;
        // seconds never appear in any label.
        long days = millis / DAY;
        long hours = millis % DAY / (60 * 60 * 1000L);
        long minutes = millis % (60 * 60 * 1000L) / (60 * 1000L);
        if (days > 0) {
            return days + "天" + hours + "小时";
        }
        if (hours > 0) {
            return hours + "小时" + minutes + "分";
        }
        return minutes + "分";
    }

    /**
     * 两个时间戳相差的自然天数(start在end之后为正)
     */
    public static int calculationDayDiff(long start, long end) {
        // Times of day are discarded first, so 23:00 on one day against 01:00 of the previous day
        // gives 1, not 0.
        return (int) ((startOfDay(start) - startOfDay(end)) / DAY);
    }

    private static long startOfDay(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    public static boolean isSameDay(long time) {
        return startOfDay(time) == startOfDay(System.currentTimeMillis());
    }

    public static boolean isSameDay(Date date) {
        return date != null && isSameDay(date.getTime());
    }

    /**
     * 解析 yyyy-MM-dd 格式的日期
     */
    public static Date parse2(String date) throws ParseException {
        // Null or empty input returns null; any other text that does not match the pattern throws
        // ParseException.
        if (TextUtils.isEmpty(date)) {
            return null;
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date);
    }

    /**
     * 周岁，生日为空时返回0
     */
    public static int getAge(Date birthday) {
        if (birthday == null) {
            return 0;
        }
        Calendar now = Calendar.getInstance();
        Calendar birth = Calendar.getInstance();
        birth.setTime(birthday);
        int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        // Subtract a year when this year's birthday has not come yet, comparing month and then
        // day; Math.max keeps a birthday in the future at 0.
        if (now.get(Calendar.MONTH) < birth.get(Calendar.MONTH)
                || (now.get(Calendar.MONTH) == birth.get(Calendar.MONTH)
                && now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return Math.max(age, 0);
    }
}
