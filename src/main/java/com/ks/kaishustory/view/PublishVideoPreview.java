/*
 * Shows a square thumbnail for a picked image or video and forwards delete and preview taps to a
 * VideoPreviewClick listener. The constructor measures the screen and takes a third of its width
 * as the tile side, and initView applies that size to the inflated inner layout. The MediaFile is
 * only stored for the caller to read back; the view itself never uses it, and the picture is set
 * separately through setImageUri.
 */
package com.ks.kaishustory.view;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.app.R;
import com.ksjgs.app.libmedia.entity.MediaFile;

/**
 * 图片&视频缩略图
 */
public class PublishVideoPreview extends FrameLayout {
    private SimpleDraweeView simpleDraweeView;
    private ImageView ivDelete;
    private ImageView ivVideoIcon;
    private VideoPreviewClick mVideoPreviewClick;
    private DisplayMetrics displayMetrics;
    private RelativeLayout relativeLayout;
    private MediaFile mediaFile;
    private Context mContext;
    private int imageHeight;

    public PublishVideoPreview(@NonNull Context context) {
        this(context,null);
    }

    public PublishVideoPreview(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        displayMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(displayMetrics);
         // One third of the screen width, for example 1080 pixels gives 360; it must be computed
         // before initView, which uses it for both sides.
         imageHeight = (displayMetrics.widthPixels - 0) / 3;
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.publish_video_preview_layout, this, true);
        simpleDraweeView = (SimpleDraweeView) findViewById(R.id.iv_video_preview);
        ivDelete = (ImageView) findViewById(R.id.ivDelete);
        ivVideoIcon = (ImageView) findViewById(R.id.ivVideoIcon);
        relativeLayout = (RelativeLayout) findViewById(R.id.rlLayout);
        // Width and height are both imageHeight, so the tile is always square whatever the image's
        // own proportions.
        relativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(imageHeight, imageHeight));
        ivDelete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before a listener is registered are ignored, and the same null check guards
                // the preview tap below.
                if (mVideoPreviewClick != null) {
                    mVideoPreviewClick.onClickDelete();
                }
            }
        });
        simpleDraweeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mVideoPreviewClick != null) {
                    mVideoPreviewClick.onClickPreview();
                }
            }
        });
    }

    public void setImageUri(Uri uri) {
        simpleDraweeView.setImageURI(uri);
    }


    public void setOnVideoPreivewClickListener(VideoPreviewClick videoPreviewClick) {
        mVideoPreviewClick = videoPreviewClick;
    }

    public void setMediaFile(MediaFile mediaFile) {
        this.mediaFile = mediaFile;
    }

    public MediaFile getMediaFile(){
        return mediaFile;
    }


    /**
     * Implemented by the host to react to the two tap targets: onClickPreview for the image and
     * onClickDelete for the delete icon.
     */
    public interface VideoPreviewClick {
        void onClickPreview();

        void onClickDelete();
    }
}
