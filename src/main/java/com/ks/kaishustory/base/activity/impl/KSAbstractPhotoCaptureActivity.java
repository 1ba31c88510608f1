/*
 * Base activity that lets the user pick a square image from the camera or the gallery and crop it.
 * picSelectSheet shows a bottom sheet: the camera choice goes through a CAMERA permission request
 * to takePicture, and the gallery choice goes through a storage-read check to pickFromGallery.
 * Both results come back in onActivityResult, which passes the image URI to UCrop through
 * startCropActivity. The crop result also returns there and is handed to handleCropResult, which
 * subclasses override to use the cropped file.
 */
package com.ks.kaishustory.base.activity.impl;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.Gravity;
import android.view.View;

import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.base.activity.KSAbstractActivityBottomBar;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.yalantis.ucrop.UCrop;

import java.io.File;

public abstract class KSAbstractPhotoCaptureActivity extends KSAbstractActivityBottomBar {
    /**
     * Private request codes for the chooser and the camera intent; they must differ from each
     * other and from UCrop.REQUEST_CROP so onActivityResult can tell the results apart.
     */
    private static final int REQUEST_SELECT_PICTURE = 0x01;
    private static final int REQUEST_TAKE_PICTURE = 0x02;

    /**
     * Permission request codes, protected so subclasses can use them; a granted read request makes
     * onRequestPermissionsResult retry the gallery pick.
     */
    protected static final int REQUEST_STORAGE_READ_ACCESS_PERMISSION = 101;
    protected static final int REQUEST_STORAGE_WRITE_ACCESS_PERMISSION = 102;

    /**
     * The dialog is created once and reused, and its item listeners are set again on every show.
     */
    private DialogPlus dialog;
    private Uri mCropDestinationUri = null;
    /**
     * Camera output target, read back in onActivityResult instead of the returned intent.
     */
    private Uri mTakePictureDestinationUri = null;

    protected void picSelectSheet() {
        // A new holder is built on every call, but only the first one becomes the dialog's
        // content.
        ViewHolder holder = new ViewHolder(R.layout.dialog_icon_select);
        if (dialog == null) {
            dialog = DialogPlus.newDialog(this)
                    .setContentHolder(holder)
                    .setGravity(Gravity.BOTTOM)
                    .setOnDismissListener(null)
                    .setOnCancelListener(null)
                    .setExpanded(false)
                    .setCancelable(true)
                    .create();
        }

        // Every choice closes the sheet. view1 asks for CAMERA and takes the picture from the
        // listener's superPermission callback, view2 opens the gallery, and view3 only closes.
        View.OnClickListener itemClickListener = (view) -> {
            int id = view.getId();
            if (id == R.id.view1) {
                requestPermission(new CheckPermListener() {
                    @Override
                    public void superPermission() {
                        takePicture();
                    }
                }, null, null, Manifest.permission.CAMERA);
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            } else if (id == R.id.view2) {
                pickFromGallery();
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            } else if (id == R.id.view3) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        };

        dialog.findViewById(R.id.view1).setOnClickListener(itemClickListener);
        dialog.findViewById(R.id.view2).setOnClickListener(itemClickListener);
        dialog.findViewById(R.id.view3).setOnClickListener(itemClickListener);
        dialog.show();
    }

    void startCropActivity(@NonNull Uri uri) {
        // The crop output goes to the app's external cache as <user id>_<millis>.png, so each crop
        // writes a new file.
        mCropDestinationUri = Uri.fromFile(new File(getContext().getExternalCacheDir(), LoginController.getMasterUserId() + "_" + System.currentTimeMillis() + ".png"));
        UCrop uCrop = UCrop.of(uri, mCropDestinationUri)
                .withAspectRatio(1f, 1f);

        uCrop = advancedConfig(uCrop);
        uCrop.start(getContext());
    }

    /**
     * Output is JPEG at quality 60, the source is decoded at no more than 1024 px for cropping,
     * and the result is scaled to at most 200x200 px. For example, a 4000x4000 photo ends up as a
     * 200x200 image.
     */
    UCrop advancedConfig(@NonNull UCrop uCrop) {
        UCrop.Options options = new UCrop.Options();

        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);

        options.setCompressionQuality(60);

        //you can tweek the max size of the bitmap fro cropping
        options.setMaxBitmapSize(1024);

        uCrop.withMaxResultSize(200, 200);

        return uCrop.withOptions(options);
    }

    void pickFromGallery() {
        // READ_EXTERNAL_STORAGE is enforced only from Jelly Bean on, so the check is skipped on
        // older versions. When the permission is missing it is requested, and the pick resumes
        // from onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE, "Storage read permission is needed to pick files.", REQUEST_STORAGE_READ_ACCESS_PERMISSION);
        } else {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            startActivityForResult(Intent.createChooser(intent, "选择图片"), REQUEST_SELECT_PICTURE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array counts as a denial and shows the toast. A granted read request
        // re-enters pickFromGallery, and other granted codes do nothing here.
        if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            ToastUtil.showMessage("拍照授权被拒绝");
        } else if (requestCode == REQUEST_STORAGE_READ_ACCESS_PERMISSION) {
            pickFromGallery();
        }
    }

    @Override
    protected void initTitle() {
        super.initTitle();
    }

    final void takePicture() {
        try {
            // The file is named like the crop file, in the external cache;
            // CommonUtils.getUriForFile turns it into the URI handed to the camera app.
            File file = new File(getContext().getExternalCacheDir(), LoginController.getMasterUserId() + "_" + System.currentTimeMillis() + ".png");
            mTakePictureDestinationUri = CommonUtils.getUriForFile(getContext(), file);

            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mTakePictureDestinationUri);

            startActivityForResult(intent, REQUEST_TAKE_PICTURE);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK or a crop error, including a cancel, ends the flow with no message.
        if (resultCode == Activity.RESULT_OK) {
            // Gallery results carry the picked URI in the intent data, while camera results use
            // the stored destination URI.
            if (requestCode == REQUEST_SELECT_PICTURE) {
                if (data.getData() != null) {
                    startCropActivity(data.getData());
                } else {
                    ToastUtil.showMessage("没有收到图像地址");
                }
            } else if (requestCode == REQUEST_TAKE_PICTURE) {
                if (mTakePictureDestinationUri != null) {
                    startCropActivity(mTakePictureDestinationUri);
                } else {
                    ToastUtil.showMessage("没有收到图像地址");
                }
            } else if (requestCode == UCrop.REQUEST_CROP) {
                // UCrop.getOutput reads the cropped file's URI from the result intent.
                handleCropResult(UCrop.getOutput(data));
            }
        } else if (requestCode == UCrop.REQUEST_CROP && resultCode == UCrop.RESULT_ERROR) {
            final Throwable cropError = UCrop.getError(data);
            if (cropError != null) {
                cropError.printStackTrace();
            }
            ToastUtil.showMessage("图片裁剪失败");
        }
    }

    /**
     * Called with the crop output on success; the default does nothing, so a subclass must
     * override it to use the image.
     */
    protected void handleCropResult(@NonNull Uri resultUri) {
        // Do nothing
    }
}
