/*
 * Reports whether the app holds the record-audio runtime permission, checked against the
 * application context; it never asks the user for it.
 */
package com.ks.kaishustory.utils;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.ks.kaishustory.BaseBridgeApp;

public class CheckAudioPermission {

    public static boolean isHasPermission() {
        return ContextCompat.checkSelfPermission(BaseBridgeApp.getContext(), Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED;
    }
}
