/*
 * Static helpers for blank checks, phone-number matching, JSON through fastjson, dropping trailing
 * decimal zeros, truncation, date formatting and minute-and-second text. Each helper stands alone.
 * The string overloads of getDoubleString and formatDate return the input text instead of throwing
 * when it fails to parse.
 */
package com.ks.kaishustory.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 字符串与数字格式
 */
public class StringUtils {

    /**
     * Eleven digits with first digit 1 and second digit 3 to 9; isMobilestr trims the input before
     * matching.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isEmpty(CharSequence str) {
        // The literal text "null" also counts as empty.
        return str == null || str.length() == 0 || "null".equals(str.toString());
    }

    public static boolean isMobilestr(String mobile) {
        return mobile != null && MOBILE.matcher(mobile.trim()).matches();
    }

    public static String bean2Json(Object bean) {
        return JSON.toJSONString(bean);
    }

    /**
     * 去掉末尾的0，例如 5.0 -> 5，5.50 -> 5.5
     */
    public static String doubleToString(double value) {
        // Going through String.valueOf keeps the short decimal form, so 0.1 gives "0.1" rather
        // than the full binary expansion; toPlainString avoids scientific form such as "1E+1" for
        // 10.0.
        return new BigDecimal(String.valueOf(value)).stripTrailingZeros().toPlainString();
    }

    public static String getDoubleString(double value) {
        // At most two decimals, rounded with DecimalFormat's default HALF_EVEN: 3.456 gives
        // "3.46", 5.0 gives "5".
        return new DecimalFormat("0.##").format(value);
    }

    public static String getDoubleString(String value) {
        try {
            return getDoubleString(Double.parseDouble(value));
        } catch (Exception e) {
            return value == null ? "" : value;
        }
    }

    /**
     * 超过长度时截断并加省略号
     */
    public static String toCurtail(String text, int length) {
        if (text == null || text.length() <= length) {
            return text;
        }
        // The result is length plus three characters: ("abcdef", 3) gives "abc...".
        return text.substring(0, length) + "...";
    }

    public static String formatDate(long time) {
        // The locale is fixed; the time zone is the device default.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(time));
    }

    public static String formatDate(String time) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        try {
            return formatDate(Long.parseLong(time));
        } catch (NumberFormatException e) {
            // Text that is not a number keeps its first 10 characters, so a value shaped like
            // "yyyy-MM-dd HH:mm" is cut to its yyyy-MM-dd part.
            return time.length() > 10 ? time.substring(0, 10) : time;
        }
    }

    /**
     * 秒数显示为"x分x秒"
     */
    public static String getShowMinuteAndSecondText(int seconds) {
        // Example: 125 gives 2分5秒, 120 gives 2分, 45 gives 45秒.
        int minute = seconds / 60;
        int second = seconds % 60;
        if (minute == 0) {
            return second + "秒";
        }
        return second == 0 ? minute + "分" : minute + "分" + second + "秒";
    }
}
