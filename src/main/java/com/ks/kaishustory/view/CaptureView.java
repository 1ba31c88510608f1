/*
 * Shows a live camera preview with a shutter button, writes each captured JPEG to the cache
 * directory, and opens the confirm page with that file. The host must call setActivity, then
 * forward its resume, pause and destroy events. The camera is opened on resume and released on
 * pause or destroy. The preview starts only when both the camera is open and the surface exists,
 * so whichever of onActivityResume and surfaceCreated happens last is the call that actually
 * starts it.
 */
package com.ks.kaishustory.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ks.kaishustory.pages.photopicker.MediaFileConfirmActivity;
import com.ksjgs.app.libmedia.entity.MediaFile;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 拍照页：相机预览和快门；拍好的照片交给确认页
 */
public class CaptureView extends FrameLayout implements SurfaceHolder.Callback {

    public enum CaptureMode {
        PHOTO, VIDEO
    }

    private final SurfaceView mSurfaceView;
    private final TextView mShutter;
    private Activity mActivity;
    private CaptureMode mMode = CaptureMode.PHOTO;
    private Camera mCamera;
    /**
     * Set between surfaceCreated and surfaceDestroyed; startPreview needs a live surface.
     */
    private boolean mSurfaceReady;
    /**
     * Blocks further shutter taps until the current capture's callback has run.
     */
    private boolean mTakingPicture;

    public CaptureView(Context context) {
        this(context, null);
    }

    public CaptureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSurfaceView = new SurfaceView(context);
        addView(mSurfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mSurfaceView.getHolder().addCallback(this);
        mShutter = new TextView(context);
        mShutter.setText("拍照");
        mShutter.setTextColor(0xff4a4a4a);
        mShutter.setGravity(Gravity.CENTER);
        mShutter.setBackgroundColor(0xffffffff);
        int size = (int) (64 * getResources().getDisplayMetrics().density);
        LayoutParams params = new LayoutParams(size, size, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        params.bottomMargin = size / 2;
        addView(mShutter, params);
        mShutter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                takePicture();
            }
        });
    }

    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    public void setMode(CaptureMode mode) {
        // Null falls back to PHOTO; in VIDEO mode the shutter is hidden and takePicture refuses to
        // run.
        mMode = mode == null ? CaptureMode.PHOTO : mode;
        mShutter.setVisibility(mMode == CaptureMode.PHOTO ? VISIBLE : GONE);
    }

    public void onActivityResume() {
        if (mCamera == null) {
            try {
                // If the camera cannot be opened, the RuntimeException leaves mCamera null, so
                // startPreview and takePicture simply do nothing until a later resume succeeds.
                mCamera = Camera.open();
            } catch (RuntimeException e) {
                mCamera = null;
            }
        }
        startPreview();
    }

    public void onActivityPause() {
        releaseCamera();
    }

    public void onActivityDestroy() {
        releaseCamera();
        // After this, a picture callback that arrives late sees a null activity and drops its
        // data.
        mActivity = null;
    }

    private void startPreview() {
        if (mCamera == null || !mSurfaceReady) {
            return;
        }
        try {
            mCamera.setPreviewDisplay(mSurfaceView.getHolder());
            mCamera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void releaseCamera() {
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
            // Cleared here so a capture still pending at release time does not lock the shutter
            // after the next resume.
            mTakingPicture = false;
        }
    }

    private void takePicture() {
        if (mCamera == null || mActivity == null || mMode != CaptureMode.PHOTO || mTakingPicture) {
            return;
        }
        mTakingPicture = true;
        mCamera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                // Cleared first so the shutter works again even on the early-return paths below.
                mTakingPicture = false;
                if (mActivity == null || data == null) {
                    return;
                }
                // The timestamp in the name keeps each capture in its own file.
                File file = new File(mActivity.getCacheDir(), "capture_" + System.currentTimeMillis() + ".jpg");
                try (FileOutputStream out = new FileOutputStream(file)) {
                    out.write(data);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(mActivity, "照片保存失败", Toast.LENGTH_SHORT).show();
                    // The preview stops when a picture is taken, so it is restarted here to let
                    // the user try again.
                    startPreview();
                    return;
                }
                MediaFile photo = new MediaFile();
                photo.path = file.getAbsolutePath();
                photo.type = MediaFile.photo;
                Intent intent = new Intent(mActivity, MediaFileConfirmActivity.class);
                intent.putExtra(MediaFileConfirmActivity.MEDIA_FILE_TYPE, "photo");
                intent.putExtra(MediaFileConfirmActivity.MEDIA_FILE_DATA, photo);
                mActivity.startActivity(intent);
                // The capture page closes once the file is handed to the confirm page.
                mActivity.finish();
            }
        });
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mSurfaceReady = true;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mSurfaceReady = false;
        if (mCamera != null) {
            // The camera stays open; the next surfaceCreated restarts the preview on the new
            // surface.
            mCamera.stopPreview();
        }
    }
}
