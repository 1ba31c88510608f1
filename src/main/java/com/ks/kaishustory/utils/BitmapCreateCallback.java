/*
 * A single-method callback that receives a created Bitmap.
 */
package com.ks.kaishustory.utils;

import android.graphics.Bitmap;

public interface BitmapCreateCallback {

    void onCreated(Bitmap bitmap);
}
