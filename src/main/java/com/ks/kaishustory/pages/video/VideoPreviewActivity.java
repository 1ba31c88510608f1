/*
 * Previews one local video file picked by position from a list passed in the intent's bundle.
 * onCreate reads the bundle into fields before calling super.onCreate. initView then closes the
 * page if no video was resolved; otherwise it wires the back and delete buttons and starts
 * playback once the VideoView is prepared. onPause pauses playback and onDestroy stops it.
 */
package com.ks.kaishustory.pages.video;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.VideoView;

import com.ks.kaishustory.app.R;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.event.VideoPreviewDeleteEvent;
import com.ks.kaishustory.pages.photopicker.PictureViewPagerActivity;
import com.ks.kaishustory.utils.BusProvider;
import com.ksjgs.app.libmedia.entity.MediaFile;

import java.io.File;
import java.util.List;

/**
 * Plays one of the chosen videos passed in the PictureViewPagerActivity bundle; deleting it posts
 * a VideoPreviewDeleteEvent and closes the page.
 */
public class VideoPreviewActivity extends KSAbstractActivity {

    private List<MediaFile> mVideoList;
    private MediaFile mVideo;
    private boolean mEnableDelete;
    private VideoView mVideoView;

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to come before any content is set, so it runs ahead of
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Bundle bundle = getIntent().getBundleExtra(PictureViewPagerActivity.BUNDLE_CONSTANT);
        if (bundle != null) {
            mVideoList = (List<MediaFile>) bundle.getSerializable(PictureViewPagerActivity.PICURLS_CONSTANT);
            // CURRENT_POSITION is 1-based, as in PictureViewPagerActivity.
            int position = bundle.getInt(PictureViewPagerActivity.CURRENT_POSITION, 1) - 1;
            if (mVideoList != null && !mVideoList.isEmpty()) {
                mVideo = mVideoList.get(Math.max(0, Math.min(position, mVideoList.size() - 1)));
            }
            // A missing key reads as false, so the delete button stays hidden unless the caller
            // asks for it.
            mEnableDelete = bundle.getBoolean("DELETE");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // A missing bundle, a null list or an empty list leaves mVideo null, and the page closes
        // at once.
        if (mVideo == null) {
            finish();
            return;
        }
        findViewById(R.id.ivBack).setOnClickListener(v -> finish());
        View ivDelete = findViewById(R.id.ivDelete);
        ivDelete.setVisibility(mEnableDelete ? View.VISIBLE : View.GONE);
        // The delete label takes the same visibility as the icon.
        findViewById(R.id.tv_delete_word).setVisibility(ivDelete.getVisibility());
        ivDelete.setOnClickListener(v -> {
            VideoPreviewDeleteEvent event = new VideoPreviewDeleteEvent();
            event.mediaFile = mVideo;
            // The event carries the MediaFile object itself, and the page closes right after
            // posting it.
            BusProvider.getInstance().post(event);
            finish();
        });
        mVideoView = (VideoView) findViewById(R.id.video_view);
        mVideoView.setVideoURI(Uri.fromFile(new File(mVideo.getPath())));
        // Playback starts only once the media is prepared, not on setVideoURI.
        mVideoView.setOnPreparedListener(mp -> mVideoView.start());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // mVideoView stays null if initView returned early, hence the null checks here and in
        // onDestroy.
        if (mVideoView != null && mVideoView.isPlaying()) {
            mVideoView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        if (mVideoView != null) {
            mVideoView.stopPlayback();
        }
        super.onDestroy();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_video_preview;
    }

    @Override
    protected String getTitleName() {
        return null;
    }

    @Override
    protected String getUmPageName() {
        return "视频预览";
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }
}
