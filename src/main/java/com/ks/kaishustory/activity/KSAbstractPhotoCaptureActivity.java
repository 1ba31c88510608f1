/*
 * Gets a square image from the camera or the gallery, crops it with UCrop and hands the result to
 * a subclass. picSelectSheet shows a bottom sheet whose buttons start the camera path or the
 * gallery path, each behind a permission check. onRequestPermissionsResult re-enters those same
 * paths once permission is granted. Capture and selection results both arrive in onActivityResult,
 * which passes the source Uri to startCropActivity. UCrop's output Uri then goes to
 * handleCropResult. The camera path needs mTakePictureDestinationUri to be set before the capture
 * intent starts, because the result intent is not read for it.
 */
package com.ks.kaishustory.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;

import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.R;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.utils.ToastUtil;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.yalantis.ucrop.UCrop;

import java.io.File;

public abstract class KSAbstractPhotoCaptureActivity extends KSAbstractActivity{
    private static final int REQUEST_SELECT_PICTURE = 0x01;
    protected static final int REQUEST_STORAGE_READ_ACCESS_PERMISSION = 101;
    protected static final int REQUEST_STORAGE_WRITE_ACCESS_PERMISSION = 102;
    private static final int REQUEST_TAKE_PICTURE = 0x02;
    /**
     * Set by startCropActivity just before cropping; UCrop writes its result here and getOutput
     * returns this Uri.
     */
    private Uri mCropDestinationUri = null;    //裁剪左的路径
    /**
     * Written by takePicture before the capture intent starts, and read back in onActivityResult
     * for REQUEST_TAKE_PICTURE, since the camera writes to EXTRA_OUTPUT rather than returning the
     * image in data.
     */
    private Uri mTakePictureDestinationUri = null;
    /**
     * Built once on the first call and reused afterwards, so its builder settings are applied only
     * that first time.
     */
    private DialogPlus dialog;

    protected void picSelectSheet() {
        // A new holder is built on every call but is only used while dialog is still null.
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
        // view1 starts the camera path, view2 the gallery path and view3 only closes the sheet;
        // the sheet is dismissed after the action has been started.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.view1: {
                        // 232 is neither storage request code, so the permission result for it
                        // falls through to the camera branch of onRequestPermissionsResult.
                        requestCamara(232, Manifest.permission.CAMERA);
                        if (dialog != null && dialog.isShowing()){
                            dialog.dismiss();
                        }
                        break;
                    }
                    case R.id.view2: {
                        pickFromGallery();
                        if (dialog != null && dialog.isShowing()){
                            dialog.dismiss();
                        }
                        break;
                    }
                    case R.id.view3:{
                        if (dialog != null && dialog.isShowing()){
                            dialog.dismiss();
                        }
                        break;
                    }
                    default: {
                        break;
                    }
                }
            }
        };
        // Listeners are set again on each call because the same dialog instance is reused.
        dialog.findViewById(R.id.view1).setOnClickListener(listener);
        dialog.findViewById(R.id.view2).setOnClickListener(listener);
        dialog.findViewById(R.id.view3).setOnClickListener(listener);
        dialog.show();
    }

    /**
     * The file name is user id, underscore, current millis and ".png"; for example, user 42 at
     * 1000 ms gives "42_1000.png" in the external storage root.
     */
    void startCropActivity(@NonNull Uri uri) {
        File f = new File(Environment.getExternalStorageDirectory() ,
                KaishuApplication.getMasterUser().getUserid()+"_" + System.currentTimeMillis() + ".png");

        mCropDestinationUri = Uri.fromFile(f);
        UCrop uCrop = UCrop.of(uri, mCropDestinationUri);

        // A 1:1 ratio fixes the crop frame as a square.
        uCrop = uCrop.withAspectRatio(1, 1);

        uCrop = advancedConfig(uCrop);

        uCrop.start(getContext());

    }
    /**
     * The result is capped at 200x200 pixels and saved as JPEG at quality 60, while
     * setMaxBitmapSize(1024) limits the bitmap decoded from the source for cropping.
     */
    UCrop advancedConfig(@NonNull UCrop uCrop) {
        UCrop.Options options = new UCrop.Options();

        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
        options.setCompressionQuality(60);

        options.setMaxBitmapSize(1024);
        uCrop.withMaxResultSize(200,200);

        return uCrop.withOptions(options);
    }

    /**
     * The read check is skipped below Jelly Bean because READ_EXTERNAL_STORAGE exists only from
     * API 16. Once the permission is granted, onRequestPermissionsResult calls this method again,
     * and it then reaches the else branch.
     */
    void pickFromGallery() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE,
                    "Storage read permission is needed to pick files.", REQUEST_STORAGE_READ_ACCESS_PERMISSION);
        } else {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            startActivityForResult(Intent.createChooser(intent, "Select Picture"), REQUEST_SELECT_PICTURE);
        }

    }

    /**
     * Runtime permissions exist only from API 23; earlier versions grant them at install, so the
     * camera opens directly. When a request is issued, the picture is taken later from
     * onRequestPermissionsResult.
     */
    protected void requestCamara(int requestCode,String permission){
        if (Build.VERSION.SDK_INT >= 23) {
            int checkCallPhonePermission = ContextCompat.checkSelfPermission(this, permission);
            if(checkCallPhonePermission != PackageManager.PERMISSION_GRANTED){
                ActivityCompat.requestPermissions(this,new String[]{permission},requestCode);
            }else{
                takePicture();
            }
        } else {
            takePicture();
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result means the request was interrupted and is ignored. A storage read grant
        // opens the gallery. Otherwise a grant opens the camera and a denial shows a toast.
        if (grantResults.length == 0) {
            return;
        }
        // Only a grant reopens the gallery; a denial here shows nothing, unlike the camera branch.
        if (requestCode == REQUEST_STORAGE_READ_ACCESS_PERMISSION) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                pickFromGallery();
            }
            return;
        }
        // Every other request code, including 232 from the sheet, is handled as the camera
        // request.
        if(grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            takePicture();
        }else {
            ToastUtil.showMessage("拍照授权被拒绝");
        }
    }

    /**
     * Uses the same naming scheme as startCropActivity, so captured and cropped files land side by
     * side. If no app handles the capture intent, the exception is printed and nothing else
     * happens.
     */
    private void takePicture(){
        try {
            File f = new File(Environment.getExternalStorageDirectory() ,
                    KaishuApplication.getMasterUser().getUserid()+"_" + System.currentTimeMillis() + ".png");
            mTakePictureDestinationUri = Uri.fromFile(f);
            Intent it = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); // "android.media.action.IMAGE_CAPTURE"
            it.putExtra(MediaStore.EXTRA_OUTPUT, mTakePictureDestinationUri);
            startActivityForResult(it, REQUEST_TAKE_PICTURE);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results other than RESULT_OK are ignored, including cancelled picks and crops, except
        // crop errors, which are printed.
        if (resultCode == Activity.RESULT_OK) {
            // A gallery pick carries its content Uri in data, while a camera capture is read from
            // the stored field.
            if (requestCode == REQUEST_SELECT_PICTURE) {
                if(data.getData() != null) {
                    startCropActivity(data.getData());
                }else {
                    ToastUtil.showMessage("没有接受到图像");
                }
            } else if(requestCode == REQUEST_TAKE_PICTURE){
                if(mTakePictureDestinationUri != null){
                    startCropActivity(mTakePictureDestinationUri);
                }else {
                    ToastUtil.showMessage("没有接受到图像");
                }
            } else if (requestCode == UCrop.REQUEST_CROP) {
                // UCrop.getOutput returns the destination Uri that startCropActivity set.
                Uri resultUri = UCrop.getOutput(data);
                handleCropResult(resultUri);
            }
        } else if (resultCode == UCrop.RESULT_ERROR && requestCode == UCrop.REQUEST_CROP) {
            final Throwable cropError = UCrop.getError(data);
            cropError.printStackTrace();
        }

    }

    /**
     * Empty hook; subclasses override it to use the cropped image.
     */
    protected void handleCropResult(@NonNull Uri result){

    }
}
