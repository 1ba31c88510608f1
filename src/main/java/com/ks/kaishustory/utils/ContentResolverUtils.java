/*
 * Registers an existing video file as a row in the system media store's external video table and
 * returns the new row's URI.
 */
package com.ks.kaishustory.utils;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * 把录好的视频登记到系统媒体库
 */
public class ContentResolverUtils {

    public static Uri saveVideoToLocal(Context context, File file, long duration) {
        // A null or missing file returns null without touching the content resolver.
        if (file == null || !file.exists()) {
            return null;
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.TITLE, file.getName());
        values.put(MediaStore.Video.Media.DISPLAY_NAME, file.getName());
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        values.put(MediaStore.Video.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Video.Media.SIZE, file.length());
        values.put(MediaStore.Video.Media.DURATION, duration);
        // The media store keeps DATE_ADDED in seconds, so the millisecond clock is divided by
        // 1000.
        values.put(MediaStore.Video.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
        return context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
    }
}
