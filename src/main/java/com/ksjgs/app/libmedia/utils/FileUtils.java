/*
 * Static helpers for making and saving video thumbnails, deleting files or directory trees, and
 * naming achievement share images.
 */
package com.ksjgs.app.libmedia.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 媒体文件的读写
 */
public class FileUtils {

    /**
     * Returns a small frame from the video, or null when none can be made.
     */
    public static Bitmap createVideoThumbnail(String videoPath) {
        return ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
    }

    /**
     * Writes a JPEG at quality 90 and replaces any existing file. A null bitmap throws, so a
     * caller passing the result of createVideoThumbnail gets an IOException.
     */
    public static void saveBitmap(Bitmap bitmap, String path) throws IOException {
        if (bitmap == null) {
            throw new IOException("no bitmap for " + path);
        }
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /**
     * 删除文件，或目录及其中所有文件
     */
    public static void delteFiles(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        // listFiles is null for plain files and unreadable directories, which are then deleted
        // directly.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                // Children go first because File.delete fails on a non-empty directory; the result
                // of each delete is ignored.
                delteFiles(child);
            }
        }
        file.delete();
    }

    /**
     * 宝宝成就分享图的文件名
     */
    public static String generateBabyAchiImageFileName(Context context) {
        // Only the current millisecond separates names, so two calls in the same millisecond give
        // the same name.
        return "baby_achievement_" + System.currentTimeMillis() + ".jpg";
    }
}
