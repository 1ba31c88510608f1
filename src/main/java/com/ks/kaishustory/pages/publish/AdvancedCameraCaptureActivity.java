/*
 * Records a video through a library camera fragment and hands the finished file to a confirmation
 * screen. onCreate requests camera and microphone permissions and adds a CameraFragment built from
 * a fixed CameraConfig under a tag. Every later call reaches the fragment through
 * getCameraFragment, which looks it up by that tag and may return null. The activity registers
 * itself as the fragment's state, result and text listener, so flash state, record start and stop,
 * duration text and the final file all arrive through those callbacks. The onPause flag, set in
 * onPause and cleared in onResume, decides in onVideoRecorded whether a finished file is handled.
 */
package com.ks.kaishustory.pages.publish;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.ks.kaishustory.app.R;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.pages.photopicker.MediaFileConfirmActivity;
import com.ks.kaishustory.utils.ContentResolverUtils;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.view.KSStoryCaptureView;
import com.ksjgs.app.libmedia.CameraConfig;
import com.ksjgs.app.libmedia.Config;
import com.ksjgs.app.libmedia.entity.MediaFile;
import com.ksjgs.app.libmedia.inter.CameraControlListener;
import com.ksjgs.app.libmedia.inter.CameraStateListener;
import com.ksjgs.app.libmedia.inter.CameraVideoRecordTextListener;
import com.ksjgs.app.libmedia.inter.ICameraFragment;
import com.ksjgs.app.libmedia.inter.OnCameraResultListener;
import com.ksjgs.app.libmedia.utils.FastClickChecker;
import com.ksjgs.app.libmedia.view.AspectFrameLayout;
import com.ksjgs.app.libmedia.view.CameraView;

import java.io.File;
import java.lang.ref.WeakReference;

@SuppressLint("MissingPermission")
public class AdvancedCameraCaptureActivity extends KSAbstractActivity implements CameraStateListener, OnCameraResultListener, CameraVideoRecordTextListener {

    private final String TAG = getClass().getSimpleName();
    private KSStoryCaptureView mCaptureView;
    private TextView tvCancel;
    private TextView tvTitle;
    private ImageView ivBtnMode;
    private ImageView ivCameraFacing,flashSwitch;
    private TextView tvRecordTime;
    /**
     * Capture mode from the "method" extra: 0 selects photo mode, and any other value, including
     * the missing-extra default of -1, selects video mode.
     */
    private int mMethod;
    /**
     * Debounces taps on the record button and the camera-facing button, both registered in
     * initView.
     */
    private FastClickChecker fastClickChecker;
    /**
     * True between onPause and onResume. While it is true, onVideoRecorded neither opens the
     * confirm screen nor saves or deletes the file.
     */
    private boolean onPause;

    private final int REQUEST_AUDIO_PERMISSION = 100;
    private final int REQUEST_CAMERA_PERMISSION = 101;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, so it is already set if the base class runs initView from
        // there. requestWindowFeature must come before any content view is set.
        mMethod = getIntent().getIntExtra("method", -1);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The runtime checks run only on Android 6.0 and later. If both permissions are missing,
        // the two requests are made one after the other.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                requestPermission(Manifest.permission.CAMERA, getResources().getString(R.string.string_permission_camera_hint), REQUEST_CAMERA_PERMISSION);
            }
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                requestPermission(Manifest.permission.RECORD_AUDIO, getResources().getString(R.string.string_permission_audio_hint), REQUEST_AUDIO_PERMISSION);
            }
        }
        // The fragment is added whether or not the permissions have been granted yet.
        setupCameraFragment();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the flag so recordings finished from now on are handled again.
        onPause = false;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mCaptureView = findViewById(R.id.captureView);
        WeakReference<Activity> reference = new WeakReference<>(this);
        mCaptureView.setActivity(reference.get());
        tvCancel =  findViewById(R.id.tv_cancel);
        tvTitle =  findViewById(R.id.tv_title);

        ivBtnMode =  findViewById(R.id.iv_mode);
        AspectFrameLayout aspectLayout =  findViewById(R.id.surfaceContainer);
        ivCameraFacing =  findViewById(R.id.iv_camera_facing);
        flashSwitch =  findViewById(R.id.iv_flash_switch);
        tvRecordTime =  findViewById(R.id.tv_record_time);
        CameraView focusView =  findViewById(R.id.focusView);
        // Taps on the overlay are forwarded to the fragment as focus points. Zoom is disabled just
        // below, so handleZoom does nothing.
        focusView.setOnViewTouchListener(new CameraView.OnViewTouchListener() {
            @Override
            public void handleFocus(float x, float y) {
                getCameraFragment().handleFocus(x, y);
            }

            @Override
            public void handleZoom(boolean zoomIn) {

            }
        });
        focusView.setEnabledZoom(false);
        focusView.setEnableFocus(true);

        flashSwitch.setOnClickListener(this);
        ivCameraFacing.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        ivBtnMode.setOnClickListener(this);
        fastClickChecker = new FastClickChecker();
        fastClickChecker.setView(ivBtnMode);
        fastClickChecker.setView(ivCameraFacing);
        KSStoryCaptureView.CaptureMode mode = mMethod == 0 ? KSStoryCaptureView.CaptureMode.PHOTO : KSStoryCaptureView.CaptureMode.VIDEO;
        mCaptureView.setMode(mode);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.iv_flash_switch) {//闪光灯
            if (getCameraFragment() != null) {
                // The icon is not changed here; it changes only when the fragment calls onFlashOn
                // or onFlashOff.
                getCameraFragment().toggleFlashMode();
            }
        } else if (i == R.id.iv_camera_facing) {//摄像头前后置
            // Taps that FastClickChecker reports as too quick are ignored.
            if (fastClickChecker.isFastClick(v)) {
                return;
            }
            if (getCameraFragment() != null) {
                // A new control listener is set before each switch. While the fragment holds the
                // controls locked, the record and facing buttons ignore clicks; the remaining
                // callbacks only log.
                getCameraFragment().setControlsListener(new CameraControlListener() {
                    @Override
                    public void lockControls() {
                        if (ivBtnMode != null) {
                            ivBtnMode.setClickable(false);
                        }
                        ivCameraFacing.setClickable(false);
                        LogUtil.d(TAG, "lockControls: ");
                    }

                    @Override
                    public void unLockControls() {
                        LogUtil.d(TAG, "unLockControls: ");
                        if (ivBtnMode != null) {
                            ivBtnMode.setClickable(true);
                        }
                        ivCameraFacing.setClickable(true);
                    }

                    @Override
                    public void allowCameraSwitching(boolean allow) {
                        LogUtil.d(TAG, "allowCameraSwitching: ");
                    }

                    @Override
                    public void allowRecord(boolean allow) {
                        LogUtil.d(TAG, "allowRecord: ");
                    }

                    @Override
                    public void setMediaActionSwitchVisible(boolean visible) {
                        LogUtil.d(TAG, "setMediaActionSwitchVisible: ");
                    }
                });
                getCameraFragment().switchCameraTypeFrontBack();
            }
        } else if (i == R.id.tv_cancel) {//取消按钮
            // An active recording is stopped before finishing, with this activity passed as the
            // stop listener.
            if (getCameraFragment() != null && getCameraFragment().isRecording()) {
                getCameraFragment().stopRecordingVideo(AdvancedCameraCaptureActivity.this);
            }
            finish();
        } else if (i == R.id.iv_mode) {//录制按钮
            LogUtil.d(TAG, "onClick: iv_mode");
            if (fastClickChecker.isFastClick(v)) {
                return;
            }
            // The same button starts or stops recording. A new file goes under
            // Config.getVideoSavePath and is named from whole seconds since the epoch, so two
            // recordings started within the same second get the same name.
            if (getCameraFragment() != null) {
                if (!getCameraFragment().isRecording()) {
                    getCameraFragment().startRecordingVideo(Config.getVideoSavePath(getContext()), String.valueOf(System.currentTimeMillis() / 1000));
                } else {
                    getCameraFragment().stopRecordingVideo(AdvancedCameraCaptureActivity.this);
                }
            }
        }
        // The base class click handling runs after this activity's own handling, for every clicked
        // view.
        super.onClick(v);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ph_camera_capture_layout;
    }

    @Override
    protected void onPause() {
        // The flag is set before stopping, so an onVideoRecorded call that arrives while paused
        // skips the confirm screen and the save.
        onPause = true;
        if (getCameraFragment() != null && getCameraFragment().isRecording()) {
            getCameraFragment().stopRecordingVideo(AdvancedCameraCaptureActivity.this);
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (fastClickChecker != null) {
            fastClickChecker.ksClearCheckView();
        }
    }

    private void setupCameraFragment() {
        addCameraFragment();
    }

    private static final String TAG_CAMERA_FRAGMENT = "camera_fragment";
    public void addCameraFragment() {
        // A recording must last at least 1000 ms and may last at most 5 * 60 * 1000 = 300000 ms,
        // which is five minutes. The other builder values are passed through as given.
        CameraFragment fragment = CameraFragment.newInstance(
                new CameraConfig.Builder()
                        .setCamera(7)
                        .setMinimumVideoDuration(1000)
                        .setVideoDuration(5 * 60 * 1000) //录制时长设定
                        .setMediaQuality(12)
                        .setFlashMode(2)//设置闪光灯模式
                        .build());
        fragment.setStateListener(AdvancedCameraCaptureActivity.this);
        fragment.setResultListener(AdvancedCameraCaptureActivity.this);
        fragment.setTextListener(AdvancedCameraCaptureActivity.this);
        // replace keeps a single fragment under TAG_CAMERA_FRAGMENT even if this runs again.
        // commitAllowingStateLoss does not throw if state was already saved. The commit runs
        // later, so getCameraFragment can return null until it has executed.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, fragment, TAG_CAMERA_FRAGMENT)
                .commitAllowingStateLoss();
    }

    /**
     * Returns null before the add transaction has run or if no fragment carries the tag. The cast
     * assumes the tagged fragment implements ICameraFragment.
     */
    private ICameraFragment getCameraFragment() {
        return (ICameraFragment) getSupportFragmentManager().findFragmentByTag(TAG_CAMERA_FRAGMENT);
    }


    @Override
    public void onCurrentCameraBack() {

    }

    @Override
    public void onCurrentCameraFront() {

    }

    @Override
    public void onFlashAuto() {

    }

    @Override
    public void onFlashOn() {
        LogUtil.d(TAG, "FLASH on");
        flashSwitch.setImageResource(R.drawable.icon_camera_flash_open);
    }

    @Override
    public void onFlashOff() {
        LogUtil.d(TAG, "flash off");
        flashSwitch.setImageResource(R.drawable.icon_camera_flash_close);
    }

    @Override
    public void onCameraSetupForPhoto() {

    }

    @Override
    public void onCameraSetupForVideo() {

    }

    @Override
    public void onPhotoTaken(byte[] bytes, String imagePath) {
    }

    @Override
    public void onVideoRecorded(final String s, boolean isAutoSave) {
        // A result is handled only while the activity is not paused; a file finished while paused
        // stays on disk untouched.
        if (!onPause) {
            // Output that was not auto-saved goes to the confirm screen and to
            // ContentResolverUtils.saveVideoToLocal. Auto-saved output is deleted instead.
            if (!isAutoSave && s != null) {
                File file = new File(s);
                if (file.exists()) {
                    // The fragment is looked up here, before toActivity finishes this activity.
                    // The background thread then reads its record duration and saves the file
                    // without blocking the UI thread.
                    final ICameraFragment cameraFragment = getCameraFragment();
                    toActivity(file);
                    new Thread() {
                        @Override
                        public void run() {
                            File file = new File(s);
                            if (cameraFragment != null) {
                                // The save is skipped if the fragment could not be found when
                                // the result arrived.
                                ContentResolverUtils.saveVideoToLocal(getApplicationContext(), file, cameraFragment.getRecordDuration());
                            }
                        }
                    }.start();

                }
            } else if (s != null) {
                File file = new File(s);
                if (file.exists()) {
                    file.delete();
                }
            }
        }
        LogUtil.d(TAG, "onVideoRecorded");
        // The time label is reset in every case, paused or not.
        if (tvRecordTime != null) {
            tvRecordTime.setText("00:00");
        }
    }

    /**
     * Sends the recorded file to MediaFileConfirmActivity as a video MediaFile with its absolute
     * path and current length. The activity then finishes, so going back does not return to the
     * camera.
     */
    private void toActivity(File file) {
        Intent mIntent = new Intent(getContext(), MediaFileConfirmActivity.class);
        mIntent.putExtra("type", "video");
        MediaFile video = new MediaFile();
        video.path = file.getAbsolutePath();
        video.type = MediaFile.video;
        video.size = file.length();
        mIntent.putExtra("data", video);
        getContext().startActivity(mIntent);
        finish();
    }

    @Override
    public void onStartVideoRecord(File outputFile) {
        LogUtil.d(TAG, "onStartVideoRecord");
        if (ivBtnMode != null) {
            // Shows the stop icon and hides the facing button, so the camera cannot be switched
            // during a recording.
            ivBtnMode.setBackgroundResource(R.drawable.icon_camera_stop);
        }
        if (ivCameraFacing != null) {
            ivCameraFacing.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStopVideoRecord() {
        LogUtil.d(TAG, "onStopVideoRecord");
        if (ivBtnMode != null) {
            // Restores the record icon, resets the timer and shows the facing button again.
            ivBtnMode.setBackgroundResource(R.drawable.icon_camera_record);
        }
        if (tvRecordTime != null) {
            tvRecordTime.setText("00:00");
        }
        if (ivCameraFacing != null) {
            ivCameraFacing.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCountDownOver() {
        // Reached when the maximum duration runs out; the stop and the hint happen only if a
        // recording is still active.
        if (getCameraFragment() != null && getCameraFragment().isRecording()) {
            getCameraFragment().stopRecordingVideo(AdvancedCameraCaptureActivity.this);
            ToastUtil.showMessage(getResources().getString(R.string.string_record_over_hint));
        }
    }

    @Override
    public void onRecordTooShort() {
        LogUtil.d(TAG, "onRecordTooShort");
        ToastUtil.showMessage(getResources().getString(R.string.string_record_short_hint));
    }

    @Override
    public void shouldRotateControls(int i) {

    }

    @Override
    public void setRecordSizeText(long totalSize, String text) {
        LogUtil.d(TAG, text);
    }

    @Override
    public void setRecordSizeTextVisible(boolean visible) {

    }

    @Override
    public void setRecordDurationText(String text) {
        LogUtil.d(TAG, text);
        // Ticks are ignored when not recording, so a late update cannot overwrite the "00:00" set
        // when recording stops.
        if (getCameraFragment() != null && getCameraFragment().isRecording()) {
            if (tvRecordTime != null) {
                tvRecordTime.setText(text);
            }
        }
    }

    @Override
    public void setRecordDurationTextVisible(boolean visible) {

    }

    @Override
    public void onRecordStateVideoReadyForRecord() {

    }

    @Override
    public void onRecordStateVideoInProgress() {

    }

    @Override
    public void onRecordStatePhoto() {

    }

    @Override
    public void onBackPressed() {
        // As with the cancel button, any recording is stopped before the base class handles back.
        if (getCameraFragment() != null && getCameraFragment().isRecording()) {
            getCameraFragment().stopRecordingVideo(AdvancedCameraCaptureActivity.this);
        }
        super.onBackPressed();
    }

    @Override
    protected String getTitleName() {
        return "视频录制";
    }

    @Override
    protected String getUmPageName() {
        return "视频录制";
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }
}
