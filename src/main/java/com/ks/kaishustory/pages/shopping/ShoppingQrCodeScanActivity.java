/*
 * Scans a code with the camera and returns the decoded text to the caller as an activity result.
 * initView checks the runtime camera permission and then opens the camera once as a test; if
 * either fails, a dialog explains the problem and closes the screen on confirm. Otherwise a
 * CaptureFragment with a custom layout is attached, and its callback stores the result and
 * finishes. Success and failure both return RESULT_OK, and the caller tells them apart by
 * result_type.
 */
package com.ks.kaishustory.pages.shopping;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;

import com.example.physical_ecommerce.R;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import me.drakeet.materialdialog.MaterialDialog;

public class ShoppingQrCodeScanActivity extends KSAbstractActivity {

    /**
     * A null activity starts nothing; the request code comes back to the caller's onActivityResult
     * together with the scan result.
     */
    public static void startActivityForResult(Activity activity, int requestCode) {
        if (activity == null) return;
        Intent intent = new Intent(activity, ShoppingQrCodeScanActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        boolean isHasPermission = ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
        // Because of short-circuiting, the test open of the camera runs only when the permission
        // is already granted.
        if (!isHasPermission || !isCameraCanUse()) {
            popPermission();
        } else {
            CaptureFragment captureFragment = new CaptureFragment();
            // 为二维码扫描界面设置定制化界面
            CodeUtils.setFragmentArgs(captureFragment, R.layout.shopping_capture_camera_layout);
            captureFragment.setAnalyzeCallback(analyzeCallback);
            // The scanner fragment replaces whatever is in the container view of this activity's
            // layout.
            getSupportFragmentManager().beginTransaction().replace(R.id.container, captureFragment).commit();
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.shopping_capture_express_no_layout;
    }

    /**
     * Created as a field initializer, so the callback exists before initView hands it to the
     * fragment.
     */
    CodeUtils.AnalyzeCallback analyzeCallback = new CodeUtils.AnalyzeCallback() {
        @Override
        public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
            Intent resultIntent = new Intent();
            Bundle bundle = new Bundle();
            // Type 1 marks a successful scan, with the decoded text in result_string.
            bundle.putInt("result_type", 1);
            bundle.putString("result_string", result);
            resultIntent.putExtras(bundle);
            setResult(Activity.RESULT_OK, resultIntent);
            finish();
        }

        @Override
        public void onAnalyzeFailed() {
            Intent resultIntent = new Intent();
            Bundle bundle = new Bundle();
            // Type 2 marks a failed scan; the text is empty and the result code is still
            // RESULT_OK, so callers must check result_type.
            bundle.putInt("result_type", 2);
            bundle.putString("result_string", "");
            resultIntent.putExtras(bundle);
            setResult(Activity.RESULT_OK, resultIntent);
            finish();
        }
    };

    /**
     * 判断是否有摄像头使用权限
     */
    private boolean isCameraCanUse() {
        // Camera.open returns null when there is no back-facing camera; the getParameters call
        // then throws and is caught, so that case also reports false. Reading and writing back the
        // parameters tests that the camera really responds, not just that it opened.
        boolean canUse = true;
        Camera mCamera = null;
        try {
            mCamera = Camera.open();
            Camera.Parameters mParameters = mCamera.getParameters();
            mCamera.setParameters(mParameters);
        } catch (Exception e) {
            canUse = false;
        }

        // Any opened camera is released here so the scanner fragment can open it again.
        if (mCamera != null) {
            mCamera.release();
            mCamera = null;
        }
        return canUse;
    }

    private void popPermission() {
        // This dialog is the only way out of the denied path; finish without setResult gives the
        // caller RESULT_CANCELED.
        final MaterialDialog mMaterialDialog = new MaterialDialog(getContext());
        mMaterialDialog.setTitle("提示");
        mMaterialDialog.setMessage("无法获取摄像头数据，请检查是否已经打开摄像头权限");
        mMaterialDialog.setPositiveButton("确定", v -> {
            mMaterialDialog.dismiss();
            finish();
        });
        mMaterialDialog.show();
    }


    @Override
    protected String getTitleName() {
        return "扫描快递单号";
    }

    @Override
    protected String getUmPageName() {
        return "扫描兑换码";
    }

    @Override
    protected boolean isBoldTitle() {
        return true;
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }
}
