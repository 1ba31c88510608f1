package com.ks.kaishustory.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class OpenUtils {

    /**
     * 指定包名的应用进程是否在运行
     */
    public static boolean isAppAlive(Context context, String packageName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (packageName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }
}
