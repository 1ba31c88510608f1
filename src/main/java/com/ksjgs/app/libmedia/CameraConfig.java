/*
 * A serializable set of camera recording settings, built only through Builder because the
 * constructor is private. Getters expose the values, and any setting left unset stays 0.
 */
package com.ksjgs.app.libmedia;

import java.io.Serializable;

/**
 * 相机录制参数
 */
public class CameraConfig implements Serializable {

    private int camera;
    private long minimumVideoDuration;
    private long videoDuration;
    private int mediaQuality;
    private int flashMode;

    private CameraConfig() {
    }

    public int getCamera() {
        return camera;
    }

    public long getMinimumVideoDuration() {
        return minimumVideoDuration;
    }

    public long getVideoDuration() {
        return videoDuration;
    }

    public int getMediaQuality() {
        return mediaQuality;
    }

    public int getFlashMode() {
        return flashMode;
    }

    public static class Builder {

        /**
         * One config instance is filled in place by each setter.
         */
        private final CameraConfig config = new CameraConfig();

        public Builder setCamera(int camera) {
            config.camera = camera;
            return this;
        }

        public Builder setMinimumVideoDuration(long duration) {
            config.minimumVideoDuration = duration;
            return this;
        }

        public Builder setVideoDuration(long duration) {
            config.videoDuration = duration;
            return this;
        }

        public Builder setMediaQuality(int mediaQuality) {
            config.mediaQuality = mediaQuality;
            return this;
        }

        public Builder setFlashMode(int flashMode) {
            config.flashMode = flashMode;
            return this;
        }

        /**
         * Returns the same object each time, so setters called after build change the config that
         * was already returned.
         */
        public CameraConfig build() {
            return config;
        }
    }
}
