/*
 * Checks write-storage permission and, when missing, starts the system request with
 * REQUEST_EXTERNAL_STORAGE as its code.
 */
package com.ks.kaishustory.pages.photopicker.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * 读写存储权限：没有授权时向用户申请
 */
public class PermissionsUtils {
    public static final int REQUEST_EXTERNAL_STORAGE = 1;

    /**
     * Returns the state before asking, so false means a request was just sent and the answer
     * arrives later in the Activity's onRequestPermissionsResult.
     */
    public static boolean checkWriteStoragePermission(Activity activity) {
        int writeStoragePermissionState = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        boolean writeStoragePermissionGranted = writeStoragePermissionState == PackageManager.PERMISSION_GRANTED;
        if (!writeStoragePermissionGranted) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_EXTERNAL_STORAGE);
        }
        return writeStoragePermissionGranted;
    }
}
