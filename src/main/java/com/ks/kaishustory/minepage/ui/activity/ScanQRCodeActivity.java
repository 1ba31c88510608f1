/*
 * Scans a code with the zxing CaptureFragment and returns the decoded text to the caller as an
 * activity result. Callers start it through startActivityForResult with an isExpress flag, which
 * changes only the title. initView requires both the camera permission and a successful camera
 * probe. If either check fails, a dialog whose only button finishes the activity is shown instead.
 * The result bundle holds result_type 1 with the decoded text on success, or 2 with an empty
 * string on failure. Both cases return RESULT_OK, so callers must tell them apart by result_type.
 */
package com.ks.kaishustory.minepage.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;

import com.ks.kaishustory.app.R;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import me.drakeet.materialdialog.MaterialDialog;

public class ScanQRCodeActivity extends KSAbstractActivity {

    private boolean isExpress;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_custom_capture;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        // Defaults to false when the extra is absent, which gives the redemption-code title.
        isExpress = getIntent().getBooleanExtra("isExpress",false);

        boolean havePermission = ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
        // Because && short-circuits, the camera is not probed at all when permission is missing.
        if (havePermission && isCameraCanUse()) {
            CaptureFragment captureFragment = new CaptureFragment();
            // The capture fragment is given the custom camera layout before it is attached, and
            // the analyze callback is set before the transaction commits.
            CodeUtils.setFragmentArgs(captureFragment, R.layout.custom_camera_layout);
            captureFragment.setAnalyzeCallback(analyzeCallback);
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_my_container, captureFragment).commit();
        } else {
            popPermission();
        }

    }

    private void popPermission() {
        final MaterialDialog materialDialog = new MaterialDialog(getContext());
        materialDialog.setTitle("提示");
        materialDialog.setMessage("无法获取摄像头数据，请检查是否已经打开摄像头权限");
        // Finishing here calls no setResult, so the caller receives Activity's default canceled
        // result rather than a result_type.
        materialDialog.setPositiveButton("确定", v -> {
            materialDialog.dismiss();
            finish();
        });
        materialDialog.show();
    }

    /**
     * Opens the camera as a probe. Whenever the open succeeds, the camera is
     * released so the capture fragment can open it again.
     */
    private boolean isCameraCanUse() {
        boolean canUse = true;
        Camera mCamera = null;
        try {
            // Camera.open() returns null on a device without a back-facing camera; the next line
            // then throws and the catch reports the camera as unusable.
            mCamera = Camera.open();
            Camera.Parameters mParameters = mCamera.getParameters();
            mCamera.setParameters(mParameters);
        } catch (Exception e) {
            canUse = false;
        }
        // Release runs whether or not the parameter step failed, as long as open() returned a
        // camera.
        if (mCamera != null) {
            mCamera.release();
            mCamera = null;
        }
        return canUse;
    }

    @Override
    protected String getTitleName() {
        return isExpress?"扫描快递单号":"扫描兑换码";
    }

    @Override
    protected String getUmPageName() {
        // The analytics page name stays the same for both scan modes.
        return "扫描兑换码";
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    /**
     * 启动扫码页面并等待结果
     *
     * @param context 发起的Activity
     * @param requestCode 请求码
     * @param isExpress 是否扫描快递单号
     */
    public static void startActivityForResult(Activity context, int requestCode,boolean isExpress) {
        Intent intent = new Intent(context, ScanQRCodeActivity.class);
        intent.putExtra("isExpress",isExpress);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * Both callbacks finish the activity right after setting the result, so at most one scan
     * result is delivered per launch.
     */
    CodeUtils.AnalyzeCallback analyzeCallback = new CodeUtils.AnalyzeCallback() {
        @Override
        public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
            Intent resultIntent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putInt("result_type", 1);
            bundle.putString("result_string", result);
            resultIntent.putExtras(bundle);
            setResult(Activity.RESULT_OK, resultIntent);
            ScanQRCodeActivity.this.finish();
        }

        @Override
        public void onAnalyzeFailed() {
            Intent resultIntent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putInt("result_type", 2);
            bundle.putString("result_string", "");
            resultIntent.putExtras(bundle);
            // RESULT_OK is also used for a failed decode; result_type 2 is what marks the failure.
            setResult(Activity.RESULT_OK, resultIntent);
            ScanQRCodeActivity.this.finish();
        }
    };
}
