/*
 * Static helpers for the whole app: network checks, dp conversion, MD5 hex, duration and date
 * formatting, lookup of running services, and saving objects to files. They reach the application
 * Context through getContext, which subclasses such as CommonUtils reuse; the three network checks
 * return false when that context or the connectivity service is missing. Each date format call
 * builds a new SimpleDateFormat with the China locale, and the duration helpers all end in
 * getDuration or timeExchangeV2.
 */
package com.ks.kaishustory.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.PowerManager;

import com.ks.kaishustory.BaseBridgeApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 网络状态、时间格式、尺寸换算等通用方法
 */
public class CommonBaseUtils {

    /**
     * protected so that subclasses such as CommonUtils reach the same application context.
     */
    protected static Context getContext() {
        return BaseBridgeApp.getContext();
    }

    public static boolean isNetworkAvailableNoTip() {
        Context context = getContext();
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // With no default network getActiveNetworkInfo is null, which counts as offline.
        return info != null && info.isConnected();
    }

    /**
     * 没有网络时提示用户
     */
    public static boolean isNetworkAvailable() {
        boolean available = isNetworkAvailableNoTip();
        if (!available) {
            // The toast appears on every failed check, not only the first.
            ToastUtil.showMessage("网络不给力，请检查网络设置");
        }
        return available;
    }

    /**
     * 使用移动网络(非wifi)
     */
    public static boolean is3GConnected() {
        Context context = getContext();
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // Only TYPE_MOBILE counts; other types such as ethernet are neither mobile nor wifi here.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    public static boolean isWifiConnected() {
        Context context = getContext();
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static int dp2px(float dp) {
        Context context = getContext();
        // Without a context the density is taken as 1, so dp and px are the same.
        float density = context == null ? 1f : context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 is 27.5
        // + 0.5, which gives 28 px.
        return (int) (dp * density + 0.5f);
    }

    public static String md5(String text) {
        // Null input gives an empty string, not a hash.
        if (text == null) {
            return "";
        }
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(text.getBytes("UTF-8"));
            // BigInteger drops leading zeros, so the hex is padded on the left back to 32
            // characters.
            String hex = new BigInteger(1, digest).toString(16);
            while (hex.length() < 32) {
                hex = "0" + hex;
            }
            return hex;
        } catch (Exception e) {
            return "";
        }
    }

    private static String format(long time, String pattern) {
        // A new formatter each call means callers on different threads never share a
        // SimpleDateFormat, which is not thread-safe.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    /**
     * 秒数显示为 分:秒，超过一小时显示 时:分:秒
     */
    public static String getDuration(long seconds) {
        // Negative input is clamped, so it shows 00:00.
        if (seconds < 0) {
            seconds = 0;
        }
        // Example: 3725 s gives h=1, m=2, s=5, shown as 01:02:05; 125 s gives 02:05.
        long h = seconds / 3600;
        long m = seconds % 3600 / 60;
        long s = seconds % 60;
        if (h > 0) {
            return String.format(Locale.CHINA, "%02d:%02d:%02d", h, m, s);
        }
        return String.format(Locale.CHINA, "%02d:%02d", m, s);
    }

    public static String getDuration(String seconds) {
        try {
            // The fraction is dropped, so "125.9" is 125 s; null or unparsable input gives 00:00.
            return getDuration((long) Double.parseDouble(seconds));
        } catch (Exception e) {
            return getDuration(0);
        }
    }

    public static String getMinuteSecondFormatTime(long seconds) {
        return getDuration(seconds);
    }

    public static String longToTime(long time) {
        return format(time, "yyyy-MM-dd HH:mm");
    }

    public static String longToTime(long time, String pattern) {
        return format(time, pattern);
    }

    public static String longToTimeNotHour(long time) {
        return format(time, "yyyy-MM-dd");
    }

    /**
     * 当天的日期，作为每天一次的标记
     */
    public static String getCurrentTime() {
        return format(System.currentTimeMillis(), "yyyyMMdd");
    }

    public static String getCurrentSleetSetDay() {
        return format(System.currentTimeMillis(), "yyyy-MM-dd");
    }

    public static boolean isSameDate(Date date1, Date date2) {
        Calendar c1 = Calendar.getInstance();
        c1.setTime(date1);
        Calendar c2 = Calendar.getInstance();
        c2.setTime(date2);
        // Compares year and day of year in the default time zone; the time of day is ignored.
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR) && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * 毫秒数显示为 分:秒
     */
    public static String timeExchange(long millis) {
        // Integer division truncates, so 59999 ms shows 00:59.
        return getDuration(millis / 1000);
    }

    public static String timeExchange(String millis) {
        try {
            return timeExchange(Long.parseLong(millis));
        } catch (Exception e) {
            return timeExchange(0);
        }
    }

    /**
     * 剩余秒数显示为 分:秒，并把分、秒写进minuteSecond
     */
    public static String timeExchangeV2(long seconds, Integer[] minuteSecond) {
        if (seconds < 0) {
            seconds = 0;
        }
        // Unlike getDuration, minutes are not split into hours: 3725 s gives 62:05.
        int minute = (int) (seconds / 60);
        int second = (int) (seconds % 60);
        // The array is filled only when it has at least two slots; otherwise only the string is
        // returned.
        if (minuteSecond != null && minuteSecond.length >= 2) {
            minuteSecond[0] = minute;
            minuteSecond[1] = second;
        }
        return String.format(Locale.CHINA, "%02d:%02d", minute, second);
    }

    /**
     * 总时长与当前进度(毫秒)之差显示为 分:秒
     */
    public static String timeExchangeV3(long duration, long progress, Integer[] minuteSecond) {
        // Example: duration 90000 ms and progress 30500 ms leave 59500 ms, which is 59 s and
        // 00:59; progress past the duration clamps to 00:00.
        return timeExchangeV2((duration - progress) / 1000, minuteSecond);
    }

    public static boolean isExitsSdcard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static int getStatusBarHeight(Context context) {
        // Looks up the platform's status_bar_height dimension and returns 0 when that resource
        // isn't found.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static boolean isScreenOn(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return pm != null && pm.isInteractive();
    }

    public static boolean isServiceWork(String serviceName) {
        ActivityManager am = (ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        // Checks at most 100 running services and needs an exact match on the full class name; on
        // recent Android versions only the caller's own services are listed.
        List<ActivityManager.RunningServiceInfo> list = am.getRunningServices(100);
        if (list == null) {
            return false;
        }
        for (ActivityManager.RunningServiceInfo info : list) {
            if (info.service.getClassName().equals(serviceName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 把对象序列化保存在应用的文件目录下
     */
    public static void writeObjectToFile(Object obj, String fileName) {
        File file = new File(getContext().getFilesDir(), fileName);
        // Overwrites the file each time; failures are only logged, so callers can't tell whether
        // anything was written.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(obj);
        } catch (Exception e) {
            LogUtil.e("CommonBaseUtils", "write object failed: " + e.getMessage());
        }
    }
}
