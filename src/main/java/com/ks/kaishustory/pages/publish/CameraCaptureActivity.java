/*
 * Hosts a CaptureView that takes photos or videos, choosing the mode from the "method" extra. It
 * forwards resume, pause and destroy to the view so the view follows the activity lifecycle.
 * Camera permission is requested at creation when it is missing. mCaptureView is set only in
 * initView, so each lifecycle forward null-checks it.
 */
package com.ks.kaishustory.pages.publish;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.Window;
import android.view.WindowManager;

import com.ks.kaishustory.app.R;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.view.CaptureView;

public class CameraCaptureActivity extends KSAbstractActivity {

    private CaptureView mCaptureView;
    private int mMethod;
    private int REQUEST_CAMERA_PERMISSION = 101;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, so it is set if the base class runs initView there. 0
        // selects photo mode, and any other value, including the default -1, selects video mode.
        mMethod = getIntent().getIntExtra("method", -1);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The check runs on API 16 and above; on older versions nothing is requested.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            if (ActivityCompat.checkSelfPermission(CameraCaptureActivity.this,
                    Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                requestPermission(Manifest.permission.CAMERA, "Storage read permission is needed to pick files.", REQUEST_CAMERA_PERMISSION);
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (mCaptureView != null) {
            mCaptureView.onActivityResume();
        }
    }

    @SuppressLint("MissingPermission")
    @Override
    protected void initView(Bundle savedInstanceState) {
        mCaptureView = (CaptureView) findViewById(R.id.captureView);
        mCaptureView.setActivity(this);
        CaptureView.CaptureMode mode = mMethod == 0 ? CaptureView.CaptureMode.PHOTO : CaptureView.CaptureMode.VIDEO;
        mCaptureView.setMode(mode);
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_camera_capture_layout;
    }



    @Override
    protected void onPause() {
        super.onPause();
        // The view is paused after the base class has paused, and is destroyed in the same order
        // in onDestroy.
        if (mCaptureView != null) {
            mCaptureView.onActivityPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mCaptureView != null) {
            mCaptureView.onActivityDestroy();
        }
    }

    @Override
    protected String getTitleName() {
        return null;
    }

    @Override
    protected String getUmPageName() {
        return "相机拍照页面";
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

}
