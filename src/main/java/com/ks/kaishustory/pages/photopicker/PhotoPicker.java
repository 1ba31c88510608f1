/*
 * Collects picker options into a Bundle through a fluent builder, then launches
 * PhotoAndVideoPickerActivity for a result with those options as intent extras.
 */
package com.ks.kaishustory.pages.photopicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * 打开图片/视频选择页；选择结果由选择页通过 EventBus 发出
 */
public class PhotoPicker {
    /**
     * Request code given to startActivityForResult, so the caller's onActivityResult can match
     * this launch.
     */
    public static final int REQUEST_CODE = 233;

    public static PhotoPickerBuilder builder() {
        return new PhotoPickerBuilder();
    }

    public static class PhotoPickerBuilder {
        /**
         * Each setter writes one key here; calling a setter twice keeps only the last value, and
         * keys never set are simply absent from the extras.
         */
        private final Bundle mPickerOptionsBundle = new Bundle();

        public PhotoPickerBuilder setPhotoCount(int photoCount) {
            mPickerOptionsBundle.putInt("MAX_COUNT", photoCount);
            return this;
        }

        public PhotoPickerBuilder setShowCamera(boolean showCamera) {
            mPickerOptionsBundle.putBoolean("SHOW_CAMERA", showCamera);
            return this;
        }

        public PhotoPickerBuilder setPreviewEnabled(boolean previewEnabled) {
            mPickerOptionsBundle.putBoolean("PREVIEW_ENABLED", previewEnabled);
            return this;
        }

        public PhotoPickerBuilder setDeleteEnable(boolean deleteEnable) {
            mPickerOptionsBundle.putBoolean("DELETE", deleteEnable);
            return this;
        }

        /**
         * 0 选图片，1 选视频
         */
        public PhotoPickerBuilder setMethod(int method) {
            mPickerOptionsBundle.putInt("mode", method);
            return this;
        }

        /**
         * Options must be set before start, since the bundle's contents are put into the intent at
         * this point; the result comes back under REQUEST_CODE.
         */
        public void start(Activity activity) {
            Intent intent = new Intent(activity, PhotoAndVideoPickerActivity.class);
            intent.putExtras(mPickerOptionsBundle);
            activity.startActivityForResult(intent, REQUEST_CODE);
        }
    }
}
