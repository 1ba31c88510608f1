/*
 * Builds a 750×1000 share image and opens the image share dialog with it. generateCourseInfoImage
 * asks Fresco for the cover bitmap. Success and failure both lead to createCard and then share; on
 * the failure path the cover area is simply left white. The single instance holds no state.
 */
package com.ks.kaishustory.coursepage.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;

import com.ks.kaishustory.fresco.FrescoUtils;
import com.ks.kaishustory.utils.share.CommonShareCleanUtils;
import com.umeng.socialize.media.UMImage;
import com.uuzuche.lib_zxing.activity.CodeUtils;

/**
 * Draws a course's share card (cover, name, start line and a QR code of the share path) and
 * opens the image share dialog with it.
 */
public class ShareTemplateManager {

    private static final String PAGE_CODE = "training_camp_course";
    private static final int WIDTH = 750;
    private static final int COVER_HEIGHT = 420;
    private static final int HEIGHT = 1000;
    private static final int QR_SIZE = 240;

    /**
     * Marked volatile so that the double-checked creation in getInstance publishes a fully built
     * instance to other threads.
     */
    private static volatile ShareTemplateManager sInstance;

    private ShareTemplateManager() {
    }

    public static ShareTemplateManager getInstance() {
        if (sInstance == null) {
            synchronized (ShareTemplateManager.class) {
                if (sInstance == null) {
                    sInstance = new ShareTemplateManager();
                }
            }
        }
        return sInstance;
    }

    public void generateCourseInfoImage(final Activity activity, final String shareUrl, String coverUrl,
                                        final String title, final String subTitle) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        FrescoUtils.getBitmap(activity, coverUrl, new FrescoUtils.ImageListener<Bitmap>() {
            @Override
            public void onSuccess(Bitmap cover) {
                share(activity, createCard(cover, shareUrl, title, subTitle));
            }

            @Override
            public void onFail(Throwable throwable) {
                share(activity, createCard(null, shareUrl, title, subTitle));
            }
        });
    }

    private void share(Activity activity, Bitmap card) {
        // Checked again because the cover arrives in a callback, and by then the activity may be
        // finishing.
        if (activity.isFinishing()) {
            return;
        }
        CommonShareCleanUtils.shareCommonDialogSupportImage(activity, PAGE_CODE, new UMImage(activity, card), null);
    }

    private Bitmap createCard(Bitmap cover, String shareUrl, String title, String subTitle) {
        Bitmap card = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(card);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        if (cover != null) {
            // The cover is stretched to fill 750×420 whatever its aspect ratio.
            canvas.drawBitmap(cover, null, new Rect(0, 0, WIDTH, COVER_HEIGHT), paint);
        }
        paint.setColor(Color.BLACK);
        paint.setTextSize(40);
        if (!TextUtils.isEmpty(title)) {
            // The title baseline sits at y 490 in black 40 px text and the subtitle at y 540 in
            // grey 30 px text, both starting at x 40. Empty texts are skipped, and each is drawn
            // as a single unwrapped line.
            canvas.drawText(title, 40, COVER_HEIGHT + 70, paint);
        }
        paint.setColor(Color.GRAY);
        paint.setTextSize(30);
        if (!TextUtils.isEmpty(subTitle)) {
            canvas.drawText(subTitle, 40, COVER_HEIGHT + 120, paint);
        }
        Bitmap qrCode = CodeUtils.createImage(shareUrl, QR_SIZE, QR_SIZE, null);
        if (qrCode != null) {
            // Centred horizontally: x = (750 − 240) / 2 = 255 and y = 1000 − 240 − 60 = 700, so
            // the code spans y 700 to 940 and leaves a 60 px bottom margin.
            canvas.drawBitmap(qrCode, (WIDTH - QR_SIZE) / 2f, HEIGHT - QR_SIZE - 60, paint);
            // Its pixels are already drawn onto the card, so the QR bitmap can be freed now.
            qrCode.recycle();
        }
        return card;
    }
}
