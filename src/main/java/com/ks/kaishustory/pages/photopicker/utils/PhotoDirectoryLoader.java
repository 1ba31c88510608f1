/*
 * Configures a CursorLoader over external MediaStore images, returning id, file path, bucket, date
 * added and size per row, filtered by MIME type and sorted newest first.
 */
package com.ks.kaishustory.pages.photopicker.utils;

import android.content.Context;
import android.provider.MediaStore;
import android.support.v4.content.CursorLoader;

/**
 * 查询相册里的图片（jpeg/png，可选 gif），按添加时间倒序
 */
public class PhotoDirectoryLoader extends CursorLoader {

    private static final String[] IMAGE_PROJECTION = {
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.BUCKET_ID,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media.DATE_ADDED,
            MediaStore.Images.Media.SIZE
    };

    public PhotoDirectoryLoader(Context context, boolean showGif) {
        super(context);
        setProjection(IMAGE_PROJECTION);
        setUri(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        setSortOrder(MediaStore.Images.Media.DATE_ADDED + " DESC");
        // Each ? placeholder is bound in order to the matching selectionArgs entry, so the arrays
        // must keep three or four entries to match the clauses.
        String selection = MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=? or "
                + MediaStore.Images.Media.MIME_TYPE + "=?";
        if (showGif) {
            setSelection(selection + " or " + MediaStore.Images.Media.MIME_TYPE + "=?");
            // With showGif a fourth clause matches image/gif, giving four placeholders for four
            // values.
            setSelectionArgs(new String[]{"image/jpeg", "image/png", "image/jpg", "image/gif"});
        } else {
            setSelection(selection);
            setSelectionArgs(new String[]{"image/jpeg", "image/png", "image/jpg"});
        }
    }
}
