/*
 * Builds a QR code bitmap for a story's share-page URL on an IO thread and hands it to the
 * callback on the main thread. A null story or a null callback does nothing, and errors are only
 * logged, so in that case the callback is not called.
 */
package com.ks.kaishustory.utils;

import android.graphics.Bitmap;

import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.request.HttpRequestHelper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 宝贝成就分享图上的二维码：扫码打开最爱故事的分享页
 */
public class BabyAchievementUtils {

    public interface OnQrCodeCreateFinishCallback {
        void onCreated(Bitmap qrCodeBitmap);
    }

    public void createQrCode(StoryBean story, OnQrCodeCreateFinishCallback callback) {
        if (story == null || callback == null) {
            return;
        }
        final String url = HttpRequestHelper.getH5FreeStoryRequestUrl() + "?storyid=" + story.getStoryid();
        // The code is 100 dp square with no margin and dark gray modules; if createQRImage returns
        // null, RxJava 2 treats that as an error, so it is logged instead of delivered.
        Observable.fromCallable(() -> CommonUtils.createQRImage(url, CommonBaseUtils.dp2px(100), 0, 0xff222222))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback::onCreated, throwable -> LogUtil.e("BabyAchievementUtils", "qr: " + throwable.getMessage()));
    }
}
