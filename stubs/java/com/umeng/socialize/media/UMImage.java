// Stand-in for Umeng share's UMImage: a shared image from a resource, a URL, a file or a bitmap.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;

public class UMImage extends BaseMediaObject {

    public enum CompressStyle {
        SCALE,
        QUALITY
    }

    public CompressStyle compressStyle = CompressStyle.SCALE;
    private Bitmap mBitmap;
    private int mResId;

    public UMImage(Context context, String url) {
        super(url);
    }

    public UMImage(Context context, int resId) {
        super(null);
        mResId = resId;
    }

    public UMImage(Context context, File file) {
        super(file == null ? null : file.toURI().toString());
    }

    public UMImage(Context context, Bitmap bitmap) {
        super(null);
        mBitmap = bitmap;
    }
}
