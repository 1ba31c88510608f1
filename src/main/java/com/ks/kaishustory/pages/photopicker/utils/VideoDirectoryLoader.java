/*
 * Configures a CursorLoader over external MediaStore videos, adding duration to the columns and
 * matching only video/mp4, newest first.
 */
package com.ks.kaishustory.pages.photopicker.utils;

import android.content.Context;
import android.provider.MediaStore;
import android.support.v4.content.CursorLoader;

/**
 * 查询相册里的 mp4 视频，按添加时间倒序
 */
public class VideoDirectoryLoader extends CursorLoader {

    private static final String[] VIDEO_PROJECTION = {
            MediaStore.Video.Media._ID,
            MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.BUCKET_ID,
            MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Video.Media.DATE_ADDED,
            MediaStore.Video.Media.SIZE,
            MediaStore.Video.Media.DURATION
    };

    public VideoDirectoryLoader(Context context, boolean showGif) {
        super(context);
        setProjection(VIDEO_PROJECTION);
        setUri(MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        setSortOrder(MediaStore.Video.Media.DATE_ADDED + " DESC");
        // One placeholder bound to video/mp4, so other video formats are left out of the result.
        setSelection(MediaStore.Video.Media.MIME_TYPE + "=?");
        setSelectionArgs(new String[]{"video/mp4"});
    }
}
