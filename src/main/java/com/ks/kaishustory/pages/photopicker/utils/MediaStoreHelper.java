/*
 * Builds lists of media folders from the device media store for a picker, one for images and one
 * for videos, and hands each list to a caller-supplied callback. A caller passes a
 * FragmentActivity and a Bundle to getPhotoDirs or getVideoDirs, which starts a support Loader
 * under a fixed id. The loader's cursor arrives in the matching LoaderCallbacks class, whose
 * onLoadFinished walks every row, filters it, groups it into MediaFileDirectory objects and puts a
 * synthetic "ALL" directory first. The two callback classes share no state; each holds only the
 * Context, used for the loader and string resources, and the result callback.
 */
package com.ks.kaishustory.pages.photopicker.utils;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.ks.kaishustory.app.R;
import com.ksjgs.app.libmedia.entity.MediaFile;
import com.ksjgs.app.libmedia.entity.MediaFileDirectory;

import java.util.ArrayList;
import java.util.List;

public class MediaStoreHelper {

    /**
     * Loader id for the photo query. The video query uses this value plus one, so both loaders can
     * live in the same activity without replacing each other.
     */
    public static final int INDEX_ALL_PHOTOS = 0;

    /**
     * get all photo directory
     */
    public static void getPhotoDirs(FragmentActivity activity, Bundle args,
                                    PhotosResultCallback resultCallback) {
        // If the activity already has a loader with this id, initLoader reuses it and hands any
        // cursor it already holds to the new callbacks instead of querying again. args must not be
        // null, because onCreateLoader reads from it directly.
        activity.getSupportLoaderManager()
                .initLoader(INDEX_ALL_PHOTOS, args, new PhotoDirLoaderCallbacks(activity, resultCallback));
    }

    /**
     * get all video directory
     */
    public static void getVideoDirs(FragmentActivity activity, Bundle args,
                                    VideoResultCallback resultCallback) {
        // Uses id 1, one above the photo loader, under the same reuse rule.
        activity.getSupportLoaderManager()
                .initLoader(INDEX_ALL_PHOTOS + 1, args, new VideoDirLoaderCallbacks(activity, resultCallback));
    }

    /**
     * Receives the photo directories. The list is null when the cursor is null and empty when the
     * cursor has no rows; otherwise it starts with the "ALL" directory.
     */
    public interface PhotosResultCallback {
        void onResultCallback(List<MediaFileDirectory> data);
    }

    /**
     * Same contract as PhotosResultCallback, filled with video directories.
     */
    public interface VideoResultCallback {
        void onResultCallback(List<MediaFileDirectory> data);
    }

    private static class PhotoDirLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {
        private Context context;
        private PhotosResultCallback resultCallback;

        public PhotoDirLoaderCallbacks(Context context, PhotosResultCallback resultCallback) {
            this.context = context;
            this.resultCallback = resultCallback;
        }

        @NonNull
        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            // A missing "SHOW_GIF" key reads as false, and the flag is passed to
            // PhotoDirectoryLoader unchanged.
            return new PhotoDirectoryLoader(context, args.getBoolean("SHOW_GIF",false));
        }

        @Override
        public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {
            // A null cursor is reported as a null list rather than an empty one, so callers must
            // check for null.
            if (null == data) {
                if(resultCallback != null){
                    resultCallback.onResultCallback(null);
                }
                return;
            }

            List<MediaFileDirectory> directories = new ArrayList<>();
            // This aggregate directory collects every accepted image in cursor order. It is added
            // to the result only if the cursor had at least one row.
            MediaFileDirectory allImageDirectory = new MediaFileDirectory();
            allImageDirectory.setType(MediaFile.photo);
            allImageDirectory.setName(context.getString(R.string.__picker_all_image));

            allImageDirectory.setId("ALL");

            // When moveToFirst fails, the cursor is empty and the callback receives an empty list
            // with no "ALL" entry.
            if (data.moveToFirst()) {
                do {
                    int id = data.getInt(data.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
                    String imageBucketId = data.getString(data.getColumnIndexOrThrow(MediaStore.Images
                            .Media.BUCKET_ID));
                    String imageBucketName = data.getString(data.getColumnIndexOrThrow(MediaStore.Images
                            .Media.BUCKET_DISPLAY_NAME));

                    String path = data.getString(data.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));

                    long fileSize = data.getInt(data.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE));
                    //当路径不为空，fileSize不小于1，并且路径不包含"ks_media_upload"时，将图片添加到相册directory
                    if (fileSize >= 1 && path != null && !path.contains("ks_media_upload")) {

                        // A fresh directory is built for every accepted row and serves only as a
                        // lookup key unless it turns out to be new. contains and indexOf compare
                        // it with existing entries through MediaFileDirectory.equals.
                        MediaFileDirectory mediaFileDirectory = new MediaFileDirectory();
                        mediaFileDirectory.setId(imageBucketId);
                        mediaFileDirectory.setName(imageBucketName);
                        mediaFileDirectory.setType(MediaFile.photo);

                        // A new directory takes the current image as both its cover and its
                        // date-added value, so later images merged into it change neither.
                        if (!directories.contains(mediaFileDirectory)) {
                            //当前图片所属相册没有添加到directories中时，以该图片作为封面新建相册
                            mediaFileDirectory.setCoverPath(path);
                            mediaFileDirectory.addMediaFile(id, path, "", 0, 0, fileSize);
                            mediaFileDirectory.setDateAdded(data.getLong(data.getColumnIndexOrThrow
                                    (MediaStore.MediaColumns.DATE_ADDED)));
                            directories.add(mediaFileDirectory);
                        } else {
                            // 如果已经加入到directories中了，直接取出
                            int index = directories.indexOf(mediaFileDirectory);
                            mediaFileDirectory = directories.get(index);
                            // 将图片信息添加到mediaFileDirectory中
                            mediaFileDirectory.addMediaFile(id, path, "", 0, 0, fileSize);
                        }

                        // 所有照片目录添加当前图片
                        allImageDirectory.addMediaFile(id, path, "", 0, 0, fileSize);
                    }

                } while (data.moveToNext());

                // The "ALL" cover is the first accepted path. For example, take accepted rows
                // a.jpg (bucket 1), b.jpg (bucket 2) and c.jpg (bucket 1), and assume equal
                // buckets compare equal: "ALL" holds a, b and c with cover a.jpg, bucket 1 holds a
                // and c, and the result is [ALL, bucket 1, bucket 2]. If every row is filtered
                // out, "ALL" is still inserted, with no files and no cover.
                if (allImageDirectory.getMediaFilePaths().size() > 0) {
                    //设置"所有照片"目录的封面，也就是第一张图片的路径
                    allImageDirectory.setCoverPath(allImageDirectory.getMediaFilePaths().get(0));
                }

                //将"所有照片"目录插入到集合第一个位置
                directories.add(0, allImageDirectory);
            }

            // The callback is optional; with a null callback the list is built and then dropped.
            if(resultCallback != null){
                resultCallback.onResultCallback(directories);
            }
        }

        /**
         * Nothing is released here, since no cursor reference is kept outside onLoadFinished.
         */
        @Override
        public void onLoaderReset(@NonNull Loader<Cursor> loader) {

        }
    }

    private static class VideoDirLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {
        private Context context;
        private VideoResultCallback resultCallback;

        public VideoDirLoaderCallbacks(Context context, VideoResultCallback resultCallback) {
            this.context = context;
            this.resultCallback = resultCallback;
        }

        @NonNull
        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            // Same SHOW_GIF read as on the photo side, passed to VideoDirectoryLoader.
            return new VideoDirectoryLoader(context, args.getBoolean("SHOW_GIF",false));
        }

        @Override
        public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {
            if (null == data) {
                if(resultCallback != null){
                    resultCallback.onResultCallback(null);
                }
                return;
            }

            List<MediaFileDirectory> directories = new ArrayList<>();

            // The "ALL" video directory collects every accepted video in cursor order and later
            // takes the first one as its cover.
            MediaFileDirectory allImageDirectory = new MediaFileDirectory();
            allImageDirectory.setType(MediaFile.video);
            allImageDirectory.setName(context.getString(R.string.__picker_all_video));
            allImageDirectory.setId("ALL");

            String COLUMN_DATA = MediaStore.Video.VideoColumns.DATA;
            String COLUMN_VIDEO_ID = "video_id";
            String[] getDatafromVideoMediaStore = new String[]{COLUMN_DATA, COLUMN_VIDEO_ID};
            if (data.moveToFirst()) {
                do {
                    int id = data.getInt(data.getColumnIndex(MediaStore.Video.Media._ID));
                    long durationStr = data.getInt(data.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
                    String path = data.getString(data.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                    // The last condition of the filter below compares the path's default-charset
                    // byte length with its char count. Under Android's UTF-8 default these match
                    // only when every character is ASCII, so a path containing, for example,
                    // Chinese characters is skipped.
                    long fileSize = data.getLong(data.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE));
                    //当时长不小于1，fileSize大于0，路径为mp4文件且不包含"ks_media_upload"时，将视频添加到相册directory
                    if (durationStr >= 1
                            && fileSize > 0
                            && path != null
                            && path.toLowerCase().endsWith(".mp4")
                            && !path.contains("ks_media_upload")
                            && path.getBytes().length==path.length()) {
                        // The bucket name is read only for rows that pass the filter.
                        String imageBucketName = data.getString(data.getColumnIndexOrThrow(MediaStore.Video.Media.BUCKET_DISPLAY_NAME));

                        MediaFileDirectory mediaFileDirectory = new MediaFileDirectory();
                        // Each directory is keyed by the row's own video id. The lookup below
                        // merges rows only where MediaFileDirectory.equals considers two such keys
                        // equal.
                        mediaFileDirectory.setId(String.valueOf(id));
                        mediaFileDirectory.setName(imageBucketName);
                        mediaFileDirectory.setType(MediaFile.video);

                        if (!directories.contains(mediaFileDirectory)) {
                            //当前视频所属相册没有添加到directories中时，以该视频作为封面新建相册
                            mediaFileDirectory.setCoverPath(path);
                            // Unlike the photo side, no date-added value is set on video
                            // directories.
                            mediaFileDirectory.addMediaFile(id, path, "", durationStr, 1, fileSize);
                            directories.add(mediaFileDirectory);
                        } else {
                            // 如果已经加入到directories中了，直接取出
                            int index = directories.indexOf(mediaFileDirectory);
                            mediaFileDirectory = directories.get(index);
                            // 将视频信息添加到mediaFileDirectory中
                            mediaFileDirectory.addMediaFile(id, path, "", durationStr, 1, fileSize);
                        }

                        // 所有视频目录添加当前视频
                        allImageDirectory.addMediaFile(id, path, "", durationStr, 1, fileSize);
                    }

                } while (data.moveToNext());

                // Same cover rule as for photos. If every row is filtered out, the result still
                // begins with an empty "ALL".
                if (allImageDirectory.getMediaFilePaths().size() > 0) {
                    //设置"所有视频"目录的封面，也就是第一个视频的路径
                    allImageDirectory.setCoverPath(allImageDirectory.getMediaFilePaths().get(0));
                }

                //将"所有视频"目录插入到集合第一个位置
                directories.add(0, allImageDirectory);
            }

            if(resultCallback != null){
                resultCallback.onResultCallback(directories);
            }
        }

        @Override
        public void onLoaderReset(@NonNull Loader<Cursor> loader) {

        }
    }

}
