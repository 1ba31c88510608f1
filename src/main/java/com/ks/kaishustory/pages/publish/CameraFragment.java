/*
 * Opens the camera in onResume and releases it in onPause, drawing preview into a SurfaceView
 * whose holder may arrive before or after the camera opens, so startPreview is called from both
 * paths and runs once both exist. Recording hands the unlocked camera to a MediaRecorder while a
 * main-thread ticker reports elapsed time and file size each second. Stopping relocks the camera,
 * hides the counters and either deletes a failed or too short file or passes its path to the
 * result listener.
 */
package com.ks.kaishustory.pages.publish;

import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.ks.kaishustory.utils.LogUtil;
import com.ksjgs.app.libmedia.CameraConfig;
import com.ksjgs.app.libmedia.inter.CameraControlListener;
import com.ksjgs.app.libmedia.inter.CameraStateListener;
import com.ksjgs.app.libmedia.inter.CameraVideoRecordTextListener;
import com.ksjgs.app.libmedia.inter.ICameraFragment;
import com.ksjgs.app.libmedia.inter.OnCameraResultListener;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Camera preview and video recording with android.hardware.Camera and MediaRecorder, driven by
 * AdvancedCameraCaptureActivity through ICameraFragment.
 */
public class CameraFragment extends Fragment implements ICameraFragment, SurfaceHolder.Callback {

    private static final String TAG = "CameraFragment";
    private static final String KEY_CONFIG = "camera_config";
    private static final int FLASH_AUTO = 0;
    private static final int FLASH_ON = 1;
    private static final int FLASH_OFF = 2;

    private CameraConfig mConfig;
    private CameraStateListener mStateListener;
    private OnCameraResultListener mResultListener;
    private CameraVideoRecordTextListener mTextListener;
    private CameraControlListener mControlsListener;

    private SurfaceHolder mHolder;
    private Camera mCamera;
    /**
     * Facing starts at the back camera and is kept across release, so reopening after a pause
     * returns to the last used side.
     */
    private int mCameraFacing = Camera.CameraInfo.CAMERA_FACING_BACK;
    private int mFlashMode = FLASH_OFF;
    private MediaRecorder mRecorder;
    private File mOutputFile;
    private boolean mRecording;
    /**
     * mRecordStart is the wall-clock start time; mRecordDuration holds the final length only after
     * stopping.
     */
    private long mRecordStart;
    private long mRecordDuration;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private final Runnable mTicker = new Runnable() {
        @Override
        public void run() {
            // Stops rescheduling once recording ends, so a tick still queued when stopRecording
            // runs does nothing.
            if (!mRecording) {
                return;
            }
            long duration = System.currentTimeMillis() - mRecordStart;
            if (mTextListener != null) {
                // For example 75300 ms gives 75 s and shows 01:15; a 5242880-byte file shows 5.0M.
                long seconds = duration / 1000;
                mTextListener.setRecordDurationText(String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60));
                long size = mOutputFile == null ? 0 : mOutputFile.length();
                mTextListener.setRecordSizeText(size, String.format(Locale.getDefault(), "%.1fM", size / 1024f / 1024f));
            }
            mHandler.postDelayed(this, 1000);
        }
    };

    public static CameraFragment newInstance(CameraConfig config) {
        CameraFragment fragment = new CameraFragment();
        Bundle args = new Bundle();
        // Config travels in the arguments so it survives fragment recreation, which requires
        // CameraConfig to be Serializable.
        args.putSerializable(KEY_CONFIG, config);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mConfig = (CameraConfig) getArguments().getSerializable(KEY_CONFIG);
        }
        // Without a config the flash stays off and recording has no maximum or minimum duration.
        if (mConfig != null) {
            mFlashMode = mConfig.getFlashMode();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        SurfaceView surfaceView = new SurfaceView(inflater.getContext());
        surfaceView.getHolder().addCallback(this);
        return surfaceView;
    }

    @Override
    public void onResume() {
        super.onResume();
        openCamera();
    }

    @Override
    public void onPause() {
        // A recording still running at pause is stopped with autoSave true before the camera is
        // released, since the recorder is using the camera until stop.
        if (mRecording) {
            stopRecording(mResultListener, true);
        }
        releaseCamera();
        super.onPause();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mHolder = holder;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        mHolder = holder;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mHolder = null;
    }

    private void openCamera() {
        if (mCamera != null) {
            return;
        }
        try {
            // Camera.open throws RuntimeException when the camera is busy or unavailable; the
            // failure is logged and no listener is told.
            mCamera = Camera.open(findCameraId(mCameraFacing));
        } catch (RuntimeException e) {
            LogUtil.e(TAG, "open camera failed: " + e.getMessage());
            mCamera = null;
            return;
        }
        applyFlashMode();
        // Starts preview here in case the surface already exists; otherwise surfaceCreated starts
        // it.
        startPreview();
        if (mStateListener != null) {
            if (mCameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                mStateListener.onCurrentCameraFront();
            } else {
                mStateListener.onCurrentCameraBack();
            }
            mStateListener.onCameraSetupForVideo();
            mStateListener.onRecordStateVideoReadyForRecord();
        }
    }

    /**
     * Returns the first camera with the requested facing, or id 0 when none matches; for example a
     * device with only a back camera at id 0 opens that one when front is requested.
     */
    private int findCameraId(int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                return i;
            }
        }
        return 0;
    }

    private void startPreview() {
        if (mCamera == null || mHolder == null) {
            return;
        }
        try {
            mCamera.setPreviewDisplay(mHolder);
            mCamera.startPreview();
        } catch (IOException | RuntimeException e) {
            LogUtil.e(TAG, "preview failed: " + e.getMessage());
        }
    }

    /**
     * The field is nulled so openCamera can open a camera again.
     */
    private void releaseCamera() {
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    private void applyFlashMode() {
        if (mCamera != null) {
            Camera.Parameters parameters = mCamera.getParameters();
            List<String> supported = parameters.getSupportedFlashModes();
            // FLASH_ON maps to torch, FLASH_AUTO to auto and anything else to off; a mode the
            // device does not list leaves the parameters unchanged.
            String mode = mFlashMode == FLASH_ON ? Camera.Parameters.FLASH_MODE_TORCH
                    : mFlashMode == FLASH_AUTO ? Camera.Parameters.FLASH_MODE_AUTO : Camera.Parameters.FLASH_MODE_OFF;
            if (supported != null && supported.contains(mode)) {
                parameters.setFlashMode(mode);
                mCamera.setParameters(parameters);
            }
        }
        // Listeners hear the requested mode even when the camera is closed or the mode
        // unsupported.
        if (mStateListener != null) {
            if (mFlashMode == FLASH_ON) {
                mStateListener.onFlashOn();
            } else if (mFlashMode == FLASH_AUTO) {
                mStateListener.onFlashAuto();
            } else {
                mStateListener.onFlashOff();
            }
        }
    }

    @Override
    public void handleFocus(float x, float y) {
        // Focus is skipped during recording, when the camera is unlocked to the recorder.
        if (mCamera == null || mRecording) {
            return;
        }
        try {
            mCamera.autoFocus(null);
        } catch (RuntimeException e) {
            LogUtil.e(TAG, "focus failed: " + e.getMessage());
        }
    }

    @Override
    public void toggleFlashMode() {
        // Toggles only between on and off; from FLASH_AUTO the next mode is FLASH_ON.
        mFlashMode = mFlashMode == FLASH_ON ? FLASH_OFF : FLASH_ON;
        applyFlashMode();
    }

    @Override
    public void switchCameraTypeFrontBack() {
        // Switching is refused mid-recording, since the recorder holds the current camera.
        if (mRecording) {
            return;
        }
        if (mControlsListener != null) {
            mControlsListener.lockControls();
        }
        // Facing flips before the release and reopen, so openCamera picks the new side and reports
        // it through onCurrentCameraFront or onCurrentCameraBack.
        mCameraFacing = mCameraFacing == Camera.CameraInfo.CAMERA_FACING_BACK
                ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        releaseCamera();
        openCamera();
        // Controls are unlocked even when opening the new camera failed, since openCamera only
        // logs that failure.
        if (mControlsListener != null) {
            mControlsListener.unLockControls();
        }
    }

    @Override
    public void setControlsListener(CameraControlListener listener) {
        mControlsListener = listener;
    }

    @Override
    public void setStateListener(CameraStateListener listener) {
        mStateListener = listener;
    }

    @Override
    public void setResultListener(OnCameraResultListener listener) {
        mResultListener = listener;
    }

    @Override
    public void setTextListener(CameraVideoRecordTextListener listener) {
        mTextListener = listener;
    }

    @Override
    public boolean isRecording() {
        return mRecording;
    }

    @Override
    public void startRecordingVideo(String directoryPath, String fileName) {
        if (mRecording || mCamera == null) {
            return;
        }
        File dir = new File(directoryPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The .mp4 extension is appended to fileName, so a name of clip in /sdcard/v gives
        // /sdcard/v/clip.mp4.
        mOutputFile = new File(dir, fileName + ".mp4");
        mRecorder = new MediaRecorder();
        try {
            // MediaRecorder needs this order: camera unlocked and attached first, sources before
            // the profile, output and limits before prepare, and prepare before start.
            mCamera.unlock();
            mRecorder.setCamera(mCamera);
            mRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            mRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            mRecorder.setProfile(CamcorderProfile.get(findCameraId(mCameraFacing), CamcorderProfile.QUALITY_HIGH));
            mRecorder.setOutputFile(mOutputFile.getAbsolutePath());
            if (mConfig != null && mConfig.getVideoDuration() > 0) {
                // Maximum duration in milliseconds, cast from the config's long; zero or negative
                // sets no limit.
                mRecorder.setMaxDuration((int) mConfig.getVideoDuration());
            }
            // Reaching the limit calls onCountDownOver and then ends the recording as a user stop
            // would, with autoSave false.
            mRecorder.setOnInfoListener((mr, what, extra) -> {
                if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
                    if (mStateListener != null) {
                        mStateListener.onCountDownOver();
                    }
                    stopRecording(mResultListener, false);
                }
            });
            if (mHolder != null) {
                mRecorder.setPreviewDisplay(mHolder.getSurface());
            }
            mRecorder.prepare();
            mRecorder.start();
        } catch (IOException | RuntimeException e) {
            LogUtil.e(TAG, "record failed: " + e.getMessage());
            releaseRecorder();
            return;
        }
        // State is set only after start succeeded, so isRecording never reports a recorder that
        // failed to start.
        mRecording = true;
        mRecordStart = System.currentTimeMillis();
        mRecordDuration = 0;
        if (mControlsListener != null) {
            mControlsListener.allowCameraSwitching(false);
        }
        if (mStateListener != null) {
            mStateListener.onStartVideoRecord(mOutputFile);
            mStateListener.onRecordStateVideoInProgress();
        }
        if (mTextListener != null) {
            mTextListener.setRecordDurationTextVisible(true);
            mTextListener.setRecordSizeTextVisible(true);
        }
        mHandler.post(mTicker);
    }

    @Override
    public void stopRecordingVideo(OnCameraResultListener callback) {
        stopRecording(callback, false);
    }

    private void stopRecording(OnCameraResultListener callback, boolean autoSave) {
        if (!mRecording) {
            return;
        }
        // Cleared first so a second stop call or a pending tick returns early.
        mRecording = false;
        mHandler.removeCallbacks(mTicker);
        mRecordDuration = System.currentTimeMillis() - mRecordStart;
        boolean stopped = true;
        // MediaRecorder.stop throws RuntimeException when no valid audio or video data was
        // received, as after a very short clip; that case is handled like a too short recording.
        try {
            mRecorder.stop();
        } catch (RuntimeException e) {
            stopped = false;
        }
        // The recorder is released and the camera relocked before any listener is told.
        releaseRecorder();
        if (mTextListener != null) {
            mTextListener.setRecordDurationTextVisible(false);
            mTextListener.setRecordSizeTextVisible(false);
        }
        if (mControlsListener != null) {
            mControlsListener.allowCameraSwitching(true);
        }
        if (mStateListener != null) {
            mStateListener.onStopVideoRecord();
            mStateListener.onRecordStateVideoReadyForRecord();
        }
        long minimum = mConfig == null ? 0 : mConfig.getMinimumVideoDuration();
        // For example with a minimum of 3000 ms, a 2500 ms clip is deleted and reported through
        // onRecordTooShort, and the callback is not called.
        if (!stopped || mRecordDuration < minimum) {
            if (mOutputFile != null) {
                mOutputFile.delete();
            }
            if (mStateListener != null) {
                mStateListener.onRecordTooShort();
            }
            return;
        }
        if (callback != null) {
            // autoSave is true only when onPause stopped the recording.
            callback.onVideoRecorded(mOutputFile.getAbsolutePath(), autoSave);
        }
    }

    /**
     * Can run with no recorder; reset before release returns it to idle, and the camera is
     * relocked after every attempt, with a lock failure only logged.
     */
    private void releaseRecorder() {
        if (mRecorder != null) {
            mRecorder.reset();
            mRecorder.release();
            mRecorder = null;
        }
        if (mCamera != null) {
            try {
                mCamera.lock();
            } catch (RuntimeException e) {
                LogUtil.e(TAG, "lock failed: " + e.getMessage());
            }
        }
    }

    @Override
    public long getRecordDuration() {
        // While recording this is the live elapsed time; afterwards the last recording's length,
        // or 0 before any.
        return mRecording ? System.currentTimeMillis() - mRecordStart : mRecordDuration;
    }

    @Override
    public void onDestroy() {
        // Removes a pending tick so the handler does not run it after the fragment is destroyed.
        mHandler.removeCallbacks(mTicker);
        super.onDestroy();
    }
}
