/*
 * ImageView that displays frames from an attached ImageFrameHandler: startImageFrame stops any
 * previous handler and registers a listener that sets each delivered frame as the image drawable.
 * Attaching does not start playback; the caller starts, pauses or stops the handler through
 * getImageFrameHandler.
 */
package com.ks.kaishustory.homepage.widgets.frame_view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * 显示 ImageFrameHandler 逐帧动画的 ImageView；帧在 handler.start() 后开始显示
 */
public class ImageFrameCustomView extends AppCompatImageView {

    private ImageFrameHandler mImageFrameHandler;

    public ImageFrameCustomView(Context context) {
        super(context);
    }

    public ImageFrameCustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageFrameCustomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void startImageFrame(ImageFrameHandler handler) {
        // The old handler is stopped only when a different one replaces it; passing null stops it
        // and leaves no handler attached.
        if (mImageFrameHandler != null && mImageFrameHandler != handler) {
            mImageFrameHandler.stop();
        }
        mImageFrameHandler = handler;
        if (handler == null) return;
        handler.setOnImageLoaderListener(new ImageFrameHandler.OnImageLoadListener() {
            @Override
            public void onImageLoad(Drawable drawable) {
                setImageDrawable(drawable);
            }

            @Override
            public void onPlayFinish() {
            }
        });
    }

    public ImageFrameHandler getImageFrameHandler() {
        return mImageFrameHandler;
    }

}
