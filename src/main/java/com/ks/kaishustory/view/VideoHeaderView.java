/*
 * Stacks a video player, a cover picture and a centred play label in one frame, and sizes the
 * frame from its width alone. Tapping the cover or the label hides both overlays and clicks the
 * player's start button. The start button's own listener is replaced so that starting from the
 * player hides them too. Callers load the cover through getCoverImageView and set the label text.
 */
package com.ks.kaishustory.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.video.MultiSampleVideo;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * 详情页头部的视频：播放器上盖着封面和播放提示，点击封面开始播放
 */
public class VideoHeaderView extends FrameLayout {

    private final MultiSampleVideo mVideoPlayer;
    private final SimpleDraweeView mCoverImageView;
    private final TextView mPlayTextView;
    /**
     * True makes the view square; false gives it a 16:9 height.
     */
    private final boolean bSquare;

    public VideoHeaderView(Context context, boolean bSquare) {
        super(context);
        this.bSquare = bSquare;
        mVideoPlayer = new MultiSampleVideo(context);
        // Children added later are drawn over earlier ones and get touches first, so the cover and
        // label sit above the player.
        addView(mVideoPlayer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mCoverImageView = new SimpleDraweeView(context);
        addView(mCoverImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mPlayTextView = new TextView(context);
        mPlayTextView.setTextColor(0xffffffff);
        mPlayTextView.setTextSize(14);
        mPlayTextView.setShadowLayer(2, 0, 1, 0x80000000);
        addView(mPlayTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        OnClickListener startPlay = new OnClickListener() {
            @Override
            public void onClick(View v) {
                mCoverImageView.setVisibility(GONE);
                mPlayTextView.setVisibility(GONE);
                // The overlays are hidden before this check, so they go away even when the player
                // has no start button.
                if (mVideoPlayer.getStartButton() != null) {
                    mVideoPlayer.getStartButton().performClick();
                }
            }
        };
        mCoverImageView.setOnClickListener(startPlay);
        mPlayTextView.setOnClickListener(startPlay);
        // the player's own start (its button, or the page's auto-play) takes the cover away too
        if (mVideoPlayer.getStartButton() != null) {
            mVideoPlayer.getStartButton().setOnClickListener(v -> {
                mCoverImageView.setVisibility(GONE);
                mPlayTextView.setVisibility(GONE);
                // Passes the click on to the player so its normal start handling still runs once
                // the overlays are hidden.
                mVideoPlayer.onClick(v);
            });
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Integer division rounds down: a width of 1080 gives 1080 in square mode and 1080*9/16 =
        // 607 otherwise; the width spec goes on unchanged.
        int height = bSquare ? width : width * 9 / 16;
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    public StandardGSYVideoPlayer getVideoPlayer() {
        return mVideoPlayer;
    }

    public SimpleDraweeView getCoverImageView() {
        return mCoverImageView;
    }

    public void setVideoPlayText(String text) {
        mPlayTextView.setText(text);
    }

    public String getKey() {
        return mVideoPlayer.getKey();
    }
}
