/*
 * Picks a timestamped JPEG file, builds a system camera intent that writes into it, and after
 * capture asks the media scanner to index it; dispatchTakePictureIntent must run first, since it
 * sets the path the other methods use.
 */
package com.ks.kaishustory.pages.photopicker.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.ks.kaishustory.utils.CommonUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 调用系统相机拍照，照片存到相册目录
 */
public class ImageCaptureManager {

    private final Context mContext;
    private String mCurrentPhotoPath;

    public ImageCaptureManager(Context context) {
        mContext = context;
    }

    private File createImageFile() throws IOException {
        // Names have second precision, so two captures within the same second get the same file
        // name.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date());
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // Falls back to the app's external pictures folder when the public one cannot be created,
        // then to internal files when that returns null.
        if (!storageDir.exists() && !storageDir.mkdirs()) {
            storageDir = mContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        }
        if (storageDir == null) {
            storageDir = mContext.getFilesDir();
        }
        File image = new File(storageDir, "JPEG_" + timeStamp + ".jpg");
        // Recorded before any file exists; nothing here creates the file itself.
        mCurrentPhotoPath = image.getAbsolutePath();
        return image;
    }

    public Intent dispatchTakePictureIntent() throws IOException {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File photoFile = createImageFile();
        Uri uri = CommonUtils.getUriForFile(mContext, photoFile);
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Grants the receiving camera app read and write access to the content Uri so it can save
        // into the file.
        takePictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return takePictureIntent;
    }

    public void galleryAddPic() {
        if (TextUtils.isEmpty(mCurrentPhotoPath)) {
            return;
        }
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        mediaScanIntent.setData(Uri.fromFile(new File(mCurrentPhotoPath)));
        mContext.sendBroadcast(mediaScanIntent);
    }

    public String getCurrentPhotoPath() {
        return mCurrentPhotoPath;
    }
}
