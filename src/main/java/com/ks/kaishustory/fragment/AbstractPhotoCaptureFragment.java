/*
 * Lets a user pick or shoot a photo, crop it square with uCrop and hand the result to a subclass.
 * picSelectSheet shows a bottom sheet whose options lead to takePicture after a camera permission
 * check, or to pickFromGallery after a storage read check. Permission answers come back through
 * onRequestPermissionsResult and retry the same step; picked or captured images reach
 * onActivityResult, which calls startCropActivity, and the cropped URI finally goes to
 * handleCropResult. mTakePictureDestinationUri is the shared state that lets the camera result
 * find its file.
 */
package com.ks.kaishustory.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.View;

import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.R;
import com.ks.kaishustory.base.fragment.AbstractFatherFragment;
import com.ks.kaishustory.utils.ToastUtil;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.yalantis.ucrop.UCrop;

import java.io.File;

public abstract class AbstractPhotoCaptureFragment extends AbstractFatherFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    // Storage Permissions
    protected static final int REQUEST_STORAGE_READ_ACCESS_PERMISSION = 101;
    protected static final int REQUEST_STORAGE_WRITE_ACCESS_PERMISSION = 102;

    // 选择图片 / 拍照的请求码
    private static final int REQUEST_SELECT_PICTURE = 0x01;
    private static final int REQUEST_TAKE_PICTURE = 0x02;

    /**
     * Destinations set just before the crop and camera screens start; onActivityResult reads the
     * camera one back.
     */
    private Uri mCropDestinationUri = null;
    private Uri mTakePictureDestinationUri = null;

    protected void initView(View view) {

    }


    private DialogPlus dialog;

    protected void picSelectSheet() {
        ViewHolder holder = new ViewHolder(R.layout.dialog_icon_select);
        // A cancelable, non-expanded sheet anchored at the bottom of the screen.
        dialog = DialogPlus.newDialog(getActivity())
                .setContentHolder(holder)
                .setGravity(Gravity.BOTTOM)
                .setOnDismissListener(null)
                .setOnCancelListener(null)
                .setExpanded(false)
                .setCancelable(true)
                .create();

        // One listener for all options: the first requests camera access, the second opens the
        // gallery, the third only closes; each option dismisses the sheet.
        View.OnClickListener xx = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.view1:
                        // 232 is the request code echoed back to onRequestPermissionsResult, where
                        // any code but the storage one leads to takePicture.
                        requestCamara(232, Manifest.permission.CAMERA);
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        break;
                    case R.id.view2:
                        pickFromGallery();
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        break;
                    case R.id.view3:
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        break;
                    default:
                        break;
                }
            }
        };
        dialog.findViewById(R.id.view1).setOnClickListener(xx);
        dialog.findViewById(R.id.view2).setOnClickListener(xx);
        dialog.findViewById(R.id.view3).setOnClickListener(xx);
        dialog.show();

    }


    void startCropActivity(@NonNull Uri uri) {

        // Output file in the external storage root, named after the user id and current millis, so
        // user 42 at 123456 gets 42_123456.png.
        File f = new File(Environment.getExternalStorageDirectory(), KaishuApplication.getMasterUser().getUserid() + "_" + System.currentTimeMillis() + ".png");
        mCropDestinationUri = Uri.fromFile(f);
        UCrop uCrop = UCrop.of(uri, mCropDestinationUri);
        uCrop = uCrop.withAspectRatio(1, 1);
        uCrop = advancedConfig(uCrop);
        // The crop screen is started from the host activity obtained from getContext, so its
        // result first reaches that activity.
        uCrop.start((Activity) getContext());
    }


    /**
     * In most cases you need only to set crop aspect ration and max size for resulting image.
     *
     * @param uCrop - ucrop builder instance
     * @return - ucrop builder instance
     */
    UCrop advancedConfig(@NonNull UCrop uCrop) {

        UCrop.Options options = new UCrop.Options();
        // Output is JPEG at quality 60, decoded with bitmaps capped at 1024 and results limited to
        // 200 by 200 pixels.
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
        options.setCompressionQuality(60);
        options.setMaxBitmapSize(1024);
        uCrop.withMaxResultSize(200, 200);
        uCrop = uCrop.withOptions(options);
        return uCrop;
    }

    void pickFromGallery() {
        // Storage read is checked only from Jelly Bean on; when it is missing the request uses
        // code 101, which onRequestPermissionsResult answers by calling this method again.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE, "Storage read permission is needed to pick files.", REQUEST_STORAGE_READ_ACCESS_PERMISSION);
        } else {
            // Pick an image from storage
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            // The chooser lets the user pick any app that returns openable image content; the
            // result comes back under REQUEST_SELECT_PICTURE.
            startActivityForResult(Intent.createChooser(intent, "Select Picture"), REQUEST_SELECT_PICTURE);
        }
    }

    protected void requestCamara(int id, String permission) {
        // Runtime permissions exist only from Marshmallow on; earlier versions go straight to the
        // camera.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            int checkCallPhonePermission = ContextCompat.checkSelfPermission(getActivity(), permission);
            if (checkCallPhonePermission != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{permission}, id);
            } else {
                takePicture();
            }
        } else {
            takePicture();
        }
    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A first grant result of 0 (PERMISSION_GRANTED) opens the gallery for the storage read
        // request and the camera otherwise. An empty result, as from a cancelled request, counts
        // as a refusal.
        if (grantResults.length > 0 && grantResults[0] == 0) {
            if (requestCode == REQUEST_STORAGE_READ_ACCESS_PERMISSION) {
                pickFromGallery();
                return;
            }
            takePicture();
        } else {
            ToastUtil.showMessage("拍照授权被拒绝");
        }
    }

    /**
     * 拍照
     */
    private void takePicture() {
        try {
            // The URI is kept in a field because the camera writes to EXTRA_OUTPUT and
            // onActivityResult later needs it to start the crop.
            File f = new File(Environment.getExternalStorageDirectory(), KaishuApplication.getMasterUser().getUserid() + "_" + System.currentTimeMillis() + ".png");
            mTakePictureDestinationUri = Uri.fromFile(f);
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, mTakePictureDestinationUri);
            startActivityForResult(takePictureIntent, REQUEST_TAKE_PICTURE);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK or a crop error is ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_SELECT_PICTURE) {
                // Gallery picks carry the chosen content URI in the result intent's data.
                final Uri selectedUri = data.getData();
                if (selectedUri != null) {
                    startCropActivity(data.getData());
                } else {
                    ToastUtil.showMessage("没有接受到图像");
                }
            } else if (requestCode == REQUEST_TAKE_PICTURE) {
                if (mTakePictureDestinationUri != null) {
                    startCropActivity(mTakePictureDestinationUri);
                } else {
                    ToastUtil.showMessage("没有接受到图像");
                }
            } else if (requestCode == UCrop.REQUEST_CROP) {
                // UCrop reads the cropped file's URI from the result intent, and it is passed on
                // unchanged.
                final Uri resultUri = UCrop.getOutput(data);
                handleCropResult(resultUri);
            }
        } else if (resultCode == UCrop.RESULT_ERROR) {
            final Throwable cropError = UCrop.getError(data);
            cropError.printStackTrace();
        }
    }


    /**
     * Hook for subclasses; receives the cropped image URI and does nothing by default.
     */
    protected void handleCropResult(@NonNull Uri result) {

    }


}
