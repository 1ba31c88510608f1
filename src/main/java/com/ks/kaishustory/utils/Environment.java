/*
 * Decides whether this app's process is in the foreground by scanning the running processes from
 * ActivityManager for one named after the package. A missing service, a null list or no matching
 * process all give false.
 */
package com.ks.kaishustory.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class Environment {

    /**
     * 本应用是否在前台
     */
    public static boolean isAppInForground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.processName.equals(context.getPackageName())) {
                return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }
}
