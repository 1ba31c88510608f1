/*
 * Shrinks each chosen image on a background thread and records the result on its MediaFile.
 * compressImage starts one independent io-scheduler job per file. Each job runs compress, which
 * samples the bitmap down by powers of two and writes a JPEG into the upload directory, and then,
 * on the main thread, sets uploadPath and compress and tells the callback. Jobs run in parallel,
 * so the one callback per file may arrive in any order, and an empty list gives no callback at
 * all.
 */
package com.ksjgs.app.libmedia.compress;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ksjgs.app.libmedia.Config;
import com.ksjgs.app.libmedia.entity.MediaFile;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 图片压缩：长边缩到 MAX_SIDE 以内，存为 jpg 到上传目录，路径记入 uploadPath；每张压完回调一次
 */
public class ImageCompressManager {

    public interface ImageCompressCallBack {
        void compressFinish();

        void compressFailed();
    }

    /**
     * Limit on the longer side after sampling: compress keeps doubling the sample size until the
     * longer side divided by it is at most this.
     */
    private static final int MAX_SIDE = 1280;
    /**
     * JPEG quality, from 0 to 100, passed to Bitmap.compress.
     */
    private static final int QUALITY = 80;
    private static final ImageCompressManager INSTANCE = new ImageCompressManager();

    private ImageCompressManager() {
    }

    public static ImageCompressManager getInstance() {
        return INSTANCE;
    }

    /**
     * Returns at once and the results arrive later. The callback reports neither the list size nor
     * which file finished, so a caller waiting for all files must count the compressFinish and
     * compressFailed calls itself.
     */
    public void compressImage(Context context, List<MediaFile> mediaFiles, ImageCompressCallBack callBack) {
        final String dir = Config.getUploadSavePath(context);
        for (final MediaFile mediaFile : mediaFiles) {
            // fromCallable defers compress until subscription, so the decode and write run on an
            // io thread and only the result handling below runs on the main thread.
            Observable.fromCallable(() -> compress(mediaFile, dir))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(file -> {
                        // Runs on the main thread, so these MediaFile fields are only written
                        // there.
                        mediaFile.uploadPath = file;
                        mediaFile.compress = true;
                        if (callBack != null) {
                            callBack.compressFinish();
                        }
                    }, throwable -> {
                        // Any exception from compress ends here, including a file that does not
                        // decode; the MediaFile is left unchanged.
                        if (callBack != null) {
                            callBack.compressFailed();
                        }
                    });
        }
    }

    /**
     * Returns the absolute path of the written JPEG, and throws when the file does not decode as a
     * bitmap or the output cannot be written.
     */
    private static String compress(MediaFile mediaFile, String dir) throws Exception {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions into options, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(mediaFile.path, options);
        int sample = 1;
        // Example: a 4000x3000 photo gives 4000/1 and 4000/2=2000, both over 1280, then
        // 4000/4=1000, so sample is 4 and the decoder yields about 1000x750. If bounds decoding
        // fails the sizes are -1, the loop does not run and the second decode returns null.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        // The decoder applies inSampleSize in powers of two, which matches the doubling above.
        Bitmap bitmap = BitmapFactory.decodeFile(mediaFile.path, options);
        if (bitmap == null) {
            throw new IllegalArgumentException("not an image: " + mediaFile.path);
        }
        // The millisecond time plus the hash of the source path makes name clashes unlikely when
        // several files are compressed in the same millisecond.
        File out = new File(dir, "compress" + System.currentTimeMillis() + "_" + Math.abs(mediaFile.path.hashCode()) + ".jpg");
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, fos);
        } finally {
            // Recycled in finally so the pixel memory is freed even when writing fails.
            bitmap.recycle();
        }
        return out.getAbsolutePath();
    }
}
