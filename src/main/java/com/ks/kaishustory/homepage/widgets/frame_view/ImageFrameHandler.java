/*
 * Plays a frame animation from an array of drawable resource ids on the main looper. A
 * self-reposting task loads the frame at mIndex, hands it to the listener and schedules the next
 * one after 1000 / fps milliseconds. mRunning and mIndex are shared by that task and the start,
 * pause and stop controls, so pause keeps the position and stop rewinds it. A builder fixes the
 * resources, frame rate, looping and optional LRU cache.
 */
package com.ks.kaishustory.homepage.widgets.frame_view;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.LruCache;

/**
 * 逐帧动画：按帧率依次取出资源里的每一帧交给监听者，可循环、可暂停续播，可用 LRU 缓存已取出的帧
 */
public class ImageFrameHandler {

    public interface OnImageLoadListener {
        void onImageLoad(Drawable drawable);

        void onPlayFinish();
    }

    private final Resources mResources;
    private final int[] mResIds;
    private final int mFps;
    private final boolean mLoop;
    private final LruCache<Integer, Drawable> mCache;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnImageLoadListener mListener;
    private int mIndex;
    private boolean mRunning;

    private final Runnable mFrameTask = new Runnable() {
        @Override
        public void run() {
            // A pause or stop between posts ends the chain here without reposting; a null or empty
            // id array never plays.
            if (!mRunning || mResIds == null || mResIds.length == 0) return;
            if (mIndex >= mResIds.length) {
                // Without looping, reaching the end stops the handler, rewinds to the first frame
                // and reports onPlayFinish once.
                if (!mLoop) {
                    mRunning = false;
                    mIndex = 0;
                    if (mListener != null) mListener.onPlayFinish();
                    return;
                }
                mIndex = 0;
            }
            // The index advances even when a frame fails to load, so a missing resource is skipped
            // rather than retried.
            Drawable drawable = loadFrame(mResIds[mIndex++]);
            if (mListener != null && drawable != null) {
                mListener.onImageLoad(drawable);
            }
            // Integer division: 30 fps gives a 33 ms delay.
            mHandler.postDelayed(this, 1000L / mFps);
        }
    };

    private ImageFrameHandler(ResourceHandlerBuilder builder) {
        mResources = builder.resources;
        mResIds = builder.resIds;
        // A zero or negative rate becomes 1 fps, which keeps the delay division from dividing by
        // zero.
        mFps = builder.fps > 0 ? builder.fps : 1;
        mLoop = builder.loop;
        // The cache holds as many entries as there are frames, so once every frame has loaded none
        // is evicted for size.
        mCache = builder.lruCache && builder.resIds != null && builder.resIds.length > 0 ? new LruCache<>(builder.resIds.length) : null;
    }

    private Drawable loadFrame(int resId) {
        Drawable drawable = mCache == null ? null : mCache.get(resId);
        if (drawable == null) {
            try {
                drawable = mResources.getDrawable(resId);
            } catch (Resources.NotFoundException e) {
                // A missing resource yields null and is not cached.
                return null;
            }
            if (mCache != null) mCache.put(resId, drawable);
        }
        return drawable;
    }

    public void setOnImageLoaderListener(OnImageLoadListener listener) {
        mListener = listener;
    }

    public boolean isRunning() {
        return mRunning;
    }

    /**
     * 从暂停处继续播放
     */
    public void start() {
        if (mRunning) return;
        mRunning = true;
        // Posted rather than run directly, so the first frame is delivered on the main looper,
        // starting from the saved index.
        mHandler.post(mFrameTask);
    }

    public void pause() {
        mRunning = false;
        mHandler.removeCallbacks(mFrameTask);
    }

    public void stop() {
        pause();
        mIndex = 0;
        // Evicting frees the loaded frames; the next start reloads them from resources.
        if (mCache != null) mCache.evictAll();
    }

    public static class ResourceHandlerBuilder {
        private final Resources resources;
        private final int[] resIds;
        /**
         * Defaults: 30 fps, no looping, no cache.
         */
        private int fps = 30;
        private boolean loop;
        private boolean lruCache;

        public ResourceHandlerBuilder(Resources resources, int[] resIds) {
            this.resources = resources;
            this.resIds = resIds;
        }

        public ResourceHandlerBuilder setFps(int fps) {
            this.fps = fps;
            return this;
        }

        public ResourceHandlerBuilder setLoop(boolean loop) {
            this.loop = loop;
            return this;
        }

        public ResourceHandlerBuilder openLruCache(boolean open) {
            this.lruCache = open;
            return this;
        }

        public ImageFrameHandler build() {
            return new ImageFrameHandler(this);
        }
    }
}
