/*
 * Checks whether a running service has exactly the given class name, by delegating to
 * CommonBaseUtils.isServiceWork.
 */
package com.ks.kaishustory.umengpush;

import android.content.Context;

import com.ks.kaishustory.utils.CommonBaseUtils;

public class Helper {

    public static boolean isServiceRunning(Context context, String className) {
        return CommonBaseUtils.isServiceWork(className);
    }
}
