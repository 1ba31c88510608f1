/*
 * Shows a photo or video chosen for publishing and lets the user either retake it or confirm it.
 * The type extra selects the mode: photo shows a zoomable image, and any other value plays the
 * file in a looping player. Confirming posts a SelectedPhotoEvent or SelectedVideoEvent holding a
 * one-item list, opens the publish route and closes this screen. Retaking a photo starts the
 * camera with request code 1 and, on success, swaps the file path in place. Retaking a video opens
 * the advanced capture screen and closes this one.
 */
package com.ks.kaishustory.pages.photopicker;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ks.kaishustory.app.R;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.event.SelectedPhotoEvent;
import com.ks.kaishustory.event.SelectedVideoEvent;
import com.ks.kaishustory.pages.photopicker.utils.ImageCaptureManager;
import com.ks.kaishustory.pages.publish.AdvancedCameraCaptureActivity;
import com.ks.kaishustory.pages.video.KSVideoPlayerView;
import com.ks.kaishustory.view.CaptureView;
import com.ks.kaistory.providercenter.base.KsRouterHelper;
import com.ksjgs.app.libmedia.entity.MediaFile;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import me.relex.photodraweeview.PhotoDraweeView;

import org.greenrobot.eventbus.EventBus;

public class MediaFileConfirmActivity extends KSAbstractActivity {

    /**
     * Intent extra keys: the type extra is compared against MEDIA_FILE_PHOTO, and the data extra
     * holds a Parcelable MediaFile.
     */
    public static final String MEDIA_FILE_TYPE = "type";
    public static final String MEDIA_FILE_DATA = "data";
    public static final String MEDIA_FILE_VIDEO = "video";
    public static final String MEDIA_FILE_PHOTO = "photo";

    private TextView tvUseFile;
    private TextView tvRecord;
    /**
     * Created on each retake tap and read again in onActivityResult, which needs that same
     * instance to get the captured path.
     */
    private ImageCaptureManager imageCaptureManager;

    private ImageView ivVideo;
    private PhotoDraweeView photoDraweeView;
    private KSVideoPlayerView ksVideoPlayerView;

    private String type;
    private MediaFile mediaFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Both extras are read before super.onCreate, so they are already set if the base class
        // builds views during that call.
        type = getIntent().getStringExtra(MEDIA_FILE_TYPE);
        mediaFile = getIntent().getParcelableExtra(MEDIA_FILE_DATA);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        tvUseFile = findViewById(R.id.tv_use_file);
        tvRecord = findViewById(R.id.tv_record);
        ivVideo = findViewById(R.id.iv_video);
        photoDraweeView = findViewById(R.id.photo_view);
        ksVideoPlayerView = findViewById(R.id.videoPlayer);


        ksVideoPlayerView.setKeepScreenOn(true);
        ksVideoPlayerView.getStartButton().setBackground(null);

        View ivVideoPlayCover = findViewById(R.id.iv_video_play_cover);
        if (ivVideoPlayCover != null) {
            ivVideoPlayCover.setVisibility(View.GONE);
        }
        // Any type other than MEDIA_FILE_PHOTO, video included, takes the video branch.
        if (type.equals(MEDIA_FILE_PHOTO)) {
            photoPreview();
            // 重新拍照
            tvRecord.setOnClickListener(v -> {
                imageCaptureManager = new ImageCaptureManager(getContext());
                try {
                    // If the capture intent cannot be prepared, the error is logged, a short
                    // message is shown and this screen stays open.
                    startActivityForResult(imageCaptureManager.dispatchTakePictureIntent(), 1);
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(getContext(), "无法启动相机，请重试", Toast.LENGTH_SHORT).show();
                }
            });
            // 使用文件
            tvUseFile.setOnClickListener(v -> {
                ArrayList<MediaFile> mediaTmp = new ArrayList<>();
                // The list always holds exactly one item, the file shown now, which may be a
                // retaken photo after onActivityResult.
                mediaTmp.add(mediaFile);
                EventBus.getDefault().post(new SelectedPhotoEvent(mediaTmp));
                KsRouterHelper.publish();
                finish();
            });

            tvUseFile.setText("使用照片");
        } else {
            videoPreview();
            // 重新录像
            tvRecord.setOnClickListener(v -> {
                Intent intent = new Intent(getContext(), AdvancedCameraCaptureActivity.class);
                // The capture mode is passed as the enum ordinal, so the receiver has to map it
                // back by its position in CaptureMode.
                intent.putExtra("method", CaptureView.CaptureMode.VIDEO.ordinal());
                startActivity(intent);
                // Unlike a photo retake, no result is awaited: this screen closes as soon as the
                // capture screen opens.
                finish();
            });
            // 使用文件
            tvUseFile.setOnClickListener(v -> {
                ArrayList<MediaFile> mediaTmp = new ArrayList<>();
                mediaTmp.add(mediaFile);
                EventBus.getDefault().post(new SelectedVideoEvent(mediaTmp));
                KsRouterHelper.publish();
                finish();
            });

            tvUseFile.setText("使用视频");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // The player is paused and resumed along with the activity, so the looping video stops
        // while the screen is hidden.
        if (ksVideoPlayerView != null) {
            ksVideoPlayerView.onVideoPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (ksVideoPlayerView != null) {
            ksVideoPlayerView.onVideoResume();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (ksVideoPlayerView != null) {
            ksVideoPlayerView.setVideoAllCallBack(null);
            // Releases every video held by the GSY manager, not only this player's.
            GSYVideoManager.releaseAllVideos();
        }
    }

    @Override
    protected String getTitleName() {
        // The same title is returned in photo mode and in video mode.
        return "视频确认选择";
    }

    @Override
    protected String getUmPageName() {
        return "视频确认";
    }


    private void photoPreview() {
        photoDraweeView.setVisibility(View.VISIBLE);
        // When the file or its path is null, the view is still shown but nothing is loaded into
        // it.
        if (mediaFile != null && mediaFile.path != null) {
            photoDraweeView.setPhotoUri(Uri.fromFile(new File(mediaFile.path)));
        }
        ivVideo.setVisibility(View.GONE);
        ksVideoPlayerView.setVisibility(View.GONE);
    }


    private void videoPreview() {
        photoDraweeView.setVisibility(View.GONE);
        ksVideoPlayerView.setVisibility(View.VISIBLE);
        if (mediaFile != null && mediaFile.getPath() != null) {

            // The second argument turns off cache-while-playing, and the third is an empty title.
            ksVideoPlayerView.setUp(Uri.fromFile(new File(mediaFile.getPath())).toString(), false, "");
            ksVideoPlayerView.setLooping(true);
            ksVideoPlayerView.startPlayLogic();
            ksVideoPlayerView.getFullscreenButton().setVisibility(View.GONE);
            // Both buttons are hidden because playback starts automatically and loops.
            ksVideoPlayerView.getStartButton().setVisibility(View.GONE);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.media_file_confirm_activity;
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            // The type check keeps a result from touching mediaFile in video mode; a cancelled
            // capture leaves the current photo unchanged.
            if (resultCode == Activity.RESULT_OK && type.equals(MEDIA_FILE_PHOTO)) {
                // 获取到新的照片
                imageCaptureManager.galleryAddPic();
                String newPhotoPath = imageCaptureManager.getCurrentPhotoPath();
                // 更新mediaFile
                mediaFile.path = newPhotoPath;
                mediaFile.type = MediaFile.photo;
                photoPreview();
            }

        }
    }
}
