/*
 * Base fragment that lets a logged-in user change their avatar. showIconDialog opens a bottom
 * sheet, and the chosen camera or gallery path starts after a permission request. onActivityResult
 * routes each result by request code: camera and gallery images go to UCrop, and the crop output
 * goes to handleCropResult. A subclass then calls updatCustomIcon, which uploads the file to
 * Alibaba OSS, sends the resulting image address to the server through KaishuService, updates the
 * cached master user and posts ModifyIconAndName. Outcomes reach the subclass through
 * updataIconSuccess and updataIconFail, posted via a shared Handler.
 */
package com.ks.kaishustory.base.fragment.impl;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.OSSResult;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.base.fragment.AbstractFatherFragment;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.event.ModifyIconAndName;
import com.ks.kaishustory.event.SuspendLoginActivityEvent;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.service.KaishuService;
import com.ks.kaishustory.service.impl.KaishuServiceImpl;
import com.ks.kaishustory.utils.AliOssUploadHelper;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaistory.providercenter.base.KsRouterHelper;
import com.ks.userinfocenter.UserInfoCenterBridge;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.yalantis.ucrop.UCrop;

import io.reactivex.functions.Consumer;

import java.io.File;

/**
 * 拍照或从相册选择头像、裁剪并上传的 fragment 基类
 */

public abstract class AbstractPhotoCaptureFragment extends AbstractFatherFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Request codes for startActivityForResult; crop results instead arrive under
     * UCrop.REQUEST_CROP.
     */
    private static final int REQUEST_SELECT_PICTURE = 0x01;
    private static final int REQUEST_TAKE_PICTURE = 0x02;
    /**
     * Codes passed when pickFromGallery asks for storage access.
     */
    protected static final int REQUEST_STORAGE_READ_ACCESS_PERMISSION = 101;
    protected static final int REQUEST_STORAGE_WRITE_ACCESS_PERMISSION = 102;
    /**
     * The camera output Uri is kept in a field because the REQUEST_TAKE_PICTURE branch reads it
     * instead of the returned intent.
     */
    private Uri mCropDestinationUri= null;
    private Uri mTakePictureDestinationUri = null;
    private KaishuService mKaiShuService;
    /**
     * Bound to the looper of the thread that constructs the fragment; upload and server callbacks
     * post their UI work through it.
     */
    private Handler handler=new Handler();

    @Override
    protected void initView(View view) {

    }

    public void showIconDialog() {
        // Users who are not logged in are sent to phone login and never see the sheet.
        if(!LoginController.isLogined()){
            KsRouterHelper.loginByPhone(0);
            return;
        }

        picSelectSheet();
    }

    private DialogPlus dialog ;
    protected void picSelectSheet() {
        ViewHolder viewHolder = new ViewHolder(R.layout.dialog_icon_select);
        // Kept in a field so the click listener can dismiss it; every call builds a new dialog.
        dialog = DialogPlus.newDialog(getActivity())
                .setContentHolder(viewHolder)
                .setGravity(Gravity.BOTTOM)
                .setOnDismissListener(null)
                .setOnCancelListener(null)
                .setExpanded(false)
                .setCancelable(true)
                .create();

        View.OnClickListener listener = v -> {
            int id = v.getId();
            if (id == R.id.view1) {
                // The capture lambda goes to the base class's requestPermission with the camera
                // permission, and the sheet is dismissed right away without waiting for the
                // outcome.
                requestPermission(() -> takePicture(), null, null, "android.permission.CAMERA");
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            } else if (id == R.id.view2) {
                requestPermission(() -> pickFromGallery(), null, null, "android.permission.READ_EXTERNAL_STORAGE");
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            } else if (id == R.id.view3) {
                // The third button only closes the sheet.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        };

        View button1 = dialog.findViewById(R.id.view1);
        View button2 = dialog.findViewById(R.id.view2);
        View button3 = dialog.findViewById(R.id.view3);

        button1.setOnClickListener(listener);
        button2.setOnClickListener(listener);
        button3.setOnClickListener(listener);
        dialog.show();
    }

    /**
     * In most cases you need only to set crop aspect ration and max size for resulting image.
     *
     * @param sourceUri to pick image
     */
    void startCropActivity(@NonNull Uri sourceUri) {

        // The name joins the master user id and the current milliseconds, e.g. user 42 at time
        // 1234 gives 42_1234.png in the external cache dir, so repeated crops do not overwrite
        // each other.
        mCropDestinationUri = Uri.fromFile(new File(getContext().getExternalCacheDir(), LoginController.getMasterUserId() + "_" + System.currentTimeMillis() + ".png"));
        // A 1:1 ratio keeps the avatar square.
        UCrop uCrop = UCrop.of(sourceUri, mCropDestinationUri).withAspectRatio(1, 1);
        uCrop = advancedConfig(uCrop);
        // The cast throws ClassCastException unless the context is an Activity.
        uCrop.start((Activity) getContext());
    }

    /**
     * Sometimes you want to adjust more options, it's done via {@link UCrop.Options} class.
     *
     * @param uCrop - ucrop builder instance
     * @return - ucrop builder instance
     */
    UCrop advancedConfig(@NonNull UCrop uCrop) {

        UCrop.Options options = new  UCrop.Options();
        // JPEG at quality 60 and a 200x200 result cap keep the uploaded avatar small; a max bitmap
        // size of 1024 limits the decoded source while cropping.
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
        options.setCompressionQuality(60);
        options.setMaxBitmapSize(1024);
        uCrop.withMaxResultSize(200, 200);
        return uCrop.withOptions(options);

    }

    void pickFromGallery() {
        // Without read permission on Jelly Bean or later, this only requests it and returns
        // without opening the picker.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE, "Storage read permission is needed to pick files.", REQUEST_STORAGE_READ_ACCESS_PERMISSION);
        } else {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            // The picked content Uri comes back in data under REQUEST_SELECT_PICTURE.
            startActivityForResult(Intent.createChooser(intent, "选择图片"), REQUEST_SELECT_PICTURE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is read and requestCode is not compared; a grant starts
        // takePicture, anything else shows the camera-denied toast.
        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            takePicture();
        } else {
            ToastUtil.showMessage("拍照授权被拒绝");
        }
    }

    /**
     * 拍照
     */
    final void takePicture() {
        try {

            // Uses the same user-id-plus-milliseconds naming as the crop output.
            File photoFile = new File(getContext().getExternalCacheDir(), LoginController.getMasterUserId() + "_" + System.currentTimeMillis() + ".png");
            // This Uri is handed to the camera app through EXTRA_OUTPUT and saved, so the
            // REQUEST_TAKE_PICTURE branch can crop the same file.
            mTakePictureDestinationUri = CommonUtils.getUriForFile(getContext(), photoFile);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mTakePictureDestinationUri);
            startActivityForResult(intent, REQUEST_TAKE_PICTURE);
        } catch (ActivityNotFoundException anfe) {
            anfe.printStackTrace();
            ToastUtil.showMessage("没有找到相机应用");
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results do nothing; only a UCrop error under REQUEST_CROP shows the
        // crop-failed toast.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_SELECT_PICTURE) {
                if (data.getData() != null) {
                    // 从相册选择
                    startCropActivity(data.getData());
                } else {
                    ToastUtil.showMessage("没有收到图像地址");
                }
            }

            else if(requestCode == REQUEST_TAKE_PICTURE){
                // The camera branch crops the file it asked the camera to write.
                if(mTakePictureDestinationUri != null){
                    startCropActivity(mTakePictureDestinationUri);
                }else{
                    ToastUtil.showMessage("没有收到图像地址");
                }

            }

            else if (requestCode == UCrop.REQUEST_CROP) {

                // UCrop.getOutput returns the destination Uri passed in startCropActivity.
                final Uri selectedUri = UCrop.getOutput(data);
                handleCropResult(selectedUri);

            }
        } else if (resultCode == UCrop.RESULT_ERROR && requestCode == UCrop.REQUEST_CROP) {
            final Throwable cropError = UCrop.getError(data);
            cropError.printStackTrace();
            ToastUtil.showMessage("图片裁剪失败");
        }
    }

    /**
     * Empty hook; subclasses override it to act on the cropped image, for example by passing it to
     * updatCustomIcon.
     */
    protected void handleCropResult(@NonNull Uri resultUri){



    }


    /**
     * Created on first use and reused for later updates.
     */
    private void checkService() {
        if (mKaiShuService == null) {
            mKaiShuService = new KaishuServiceImpl();
        }
    }

    public void updatCustomIcon(Uri selectedUri, View icon_progress) {
        // getPath treats the Uri as a local file path, which matches the file Uri built in
        // startCropActivity.
        File imageFile=new File(selectedUri.getPath());
        // The object key is kstory/headimgs/ plus the file name, so onSuccess can rebuild the
        // public address from the name alone.
        new AliOssUploadHelper(KaishuApplication.getContext()).upload(imageFile.getPath(), "kstory/headimgs/" + imageFile.getName(),
                new OSSCompletedCallback() {
                    @SuppressLint("CheckResult")
                    @Override
                    public void onSuccess(OSSRequest request, OSSResult result) {
                        String icon= "https://cdn.picturebook.example/kstory/headimgs/"+imageFile.getName();
                        // The local file is deleted once the upload succeeds, whether or not the
                        // server update that follows succeeds.
                        if (imageFile!=null&&imageFile.exists()){
                            imageFile.delete();
                        }
                        // With no network, the server call is skipped and the failure hook, hidden
                        // progress and toast run through handler.
                        if (!CommonBaseUtils.isNetworkAvailable()){
                            handler.post(() -> {
                                updataIconFail();
                                icon_progress.setVisibility(View.GONE);
                                ToastUtil.showMessage("头像更新失败");
                            });
                            return;
                        }
                        // With no login session, the UI is reset and a SuspendLoginActivityEvent
                        // is posted to force the login screen; the server call is skipped.
                        if(!UserInfoCenterBridge.isLogined()){
                            handler.post(() -> {
                                updataIconFail();
                                icon_progress.setVisibility(View.GONE);
                            });
                            //强制跳转登录页
                            BusProvider.getInstance().post(new SuspendLoginActivityEvent());
                            return;
                        }
                        checkService();
                        // bindToLifecycle ties the request to the fragment's lifecycle, and the
                        // default schedulers pick the threads for subscription and delivery.
                        mKaiShuService.headimgUpdate(icon)
                                .compose(bindToLifecycle())
                                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                                .subscribe(new Consumer<PublicUseBean>() {
                                    @Override
                                    public void accept(PublicUseBean result) throws Exception {
                                        // Any non-null response counts as success; its contents
                                        // are not inspected.
                                        if (result != null) {
                                            // The cached user and ModifyIconAndName are updated at
                                            // once, then again inside the posted block, which also
                                            // calls syncLoginInfoToLocal.
                                            LoginController.getMasterUser().setHeadimgurl(icon);
                                            BusProvider.getInstance().post(new ModifyIconAndName());
                                            handler.post(() -> {
                                                AnalysisBehaviorPointRecoder.my_home_update_headportrait();
                                                icon_progress.setVisibility(View.GONE);
                                                if(!TextUtils.isEmpty(icon)){
                                                    updataIconSuccess(Uri.parse(icon));
                                                }
                                                LoginController.getMasterUser().setHeadimgurl(icon);
                                                BusProvider.getInstance().post(new ModifyIconAndName());
                                                LoginController.syncLoginInfoToLocal();
                                                ToastUtil.showMessage("头像更新成功");
                                            });
                                        }else{
                                            handler.post(() -> {
                                                updataIconFail();
                                                icon_progress.setVisibility(View.GONE);
                                                ToastUtil.showMessage("头像更新失败");
                                            });
                                        }

                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                        // A request error ends the same way as a null response:
                                        // failure hook, hidden progress and failure toast.
                                        handler.post(() -> {
                                            updataIconFail();
                                            icon_progress.setVisibility(View.GONE);
                                            ToastUtil.showMessage("头像更新失败");
                                        });
                                    }
                                });
                    }

                    @Override
                    public void onFailure(OSSRequest request, ClientException clientException, ServiceException serviceException) {
                        // Upload failure hides the progress view and deletes the local file, but
                        // does not call updataIconFail.
                        icon_progress.setVisibility(View.GONE);
                        ToastUtil.showMessage("上传失败");
                        if (imageFile!=null&&imageFile.exists()){
                            imageFile.delete();
                        }
                    }
                });
    }

    /**
     * Called through handler when the server update does not complete, after the OSS upload has
     * already succeeded.
     */
    protected abstract void updataIconFail();

    /**
     * Receives the parsed public image address once the server response is non-null.
     */
    protected abstract void updataIconSuccess(Uri uri);
}
