/*
 * Chooses the app-specific folders for uploaded and recorded media, and decides whether a video is
 * small enough to skip compression.
 */
package com.ksjgs.app.libmedia;

import android.content.Context;

import java.io.File;

/**
 * 媒体文件的保存位置与压缩门槛
 */
public class Config {

    //小于此大小（字节）的视频不压缩直接上传
    private static final long MIN_COMPRESS_SIZE = 10L * 1024 * 1024;

    public static boolean getMinCompressValue(long fileSize) {
        // The limit is 10 MiB (10485760 bytes); for example, a 5 MB file returns true and is
        // uploaded as it is.
        return fileSize < MIN_COMPRESS_SIZE;
    }

    /**
     * 压缩后待上传文件的目录；"ks_media_upload" 使相册扫描跳过这些文件
     */
    public static String getUploadSavePath(Context context) {
        return dir(context, "ks_media_upload");
    }

    public static String getVideoSavePath(Context context) {
        return dir(context, "ks_media_video");
    }

    private static String dir(Context context, String name) {
        File base = context.getExternalFilesDir(null);
        // Falls back to internal storage when getExternalFilesDir returns null, and creates the
        // folder on first use.
        File dir = new File(base != null ? base : context.getFilesDir(), name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
