/*
 * Downloads the background audio, original audio and ksc file for the chosen item at the same
 * time, shows progress, then opens RecordIngActivity. RecordBeginActivity must have run first: the
 * item id and voice type come from PrefStore, the URLs come from intent extras, and each finished
 * file's path is written onto RecordBeginActivity.getStaticBandu(). Each success sets its own flag
 * and calls jumpRecording, which moves on only once all three flags are set. Any single error
 * closes the screen.
 */
package com.ks.kaishustory.homepage.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.media.session.PlaybackStateCompat;
import android.widget.ProgressBar;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.fresco.FrescoUtils;
import com.ks.kaishustory.request.FileCallBack;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.storyaudioservice.MusicServiceUtil;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.PrefStore;
import com.ks.kaishustory.utils.StringUtils;

import java.io.File;

/**
 * 下载文件。进度条。
 */

public class RecordDownloadActivity extends KSAbstractActivity {
    @Override
    protected String getTitleName() {
        // The title is the shared item's name, or empty when no item is shared.
        if (RecordBeginActivity.getStaticBandu() != null) {
            return RecordBeginActivity.getStaticBandu().getName();
        }
        return "";
    }

    private ProgressBar pb;
    private SimpleDraweeView gif_fresco;

    private String mBgVoiceUrl, mOriVoiceUrl, mKscUrl;
    /**
     * Latest reported progress of each download; only the first two drive the bar.
     */
    private float downloadProgressFloat1 = 0f, downloadProgressFloat2 = 0f, downloadProgressFloat3 = 0f;
    private static final int MSG = 0x1037;
    private int voiceType, banduId;
    /**
     * Each is set by its download's success and cleared again by that download's progress
     * callback; jumpRecording needs all three set.
     */
    private boolean bdownloaded1 = false, bdownloaded2 = false, bdownloaded3 = false;


    /**
     * Bar width in pixels, read on the first update and then reused; -1 means it has not been read
     * yet.
     */
    int pbW = -1;

    private void updateProgress() {
        if (pb != null) {
            if (pbW < 0) {
                pbW = pb.getMeasuredWidth();
            }

            // For example, progress 60 and 40 gives p = 100, a bar value of 50 out of the max of
            // 100, and an offset of half the bar width for the running image.
            float p = downloadProgressFloat1 + downloadProgressFloat2;
            int pInt = (int) (p / 100 * 50);
            pb.setProgress(pInt);
            float p2 = (downloadProgressFloat1 + downloadProgressFloat2) / 200 * pbW;
            gif_fresco.setTranslationX(p2);
        }
    }

    private void jumpRecording() {
        if (bdownloaded1 && bdownloaded2 && bdownloaded3) {
            // Waits 200 ms and skips the jump if the screen is already finishing, for example
            // after another download reported an error.
            Handler handler = new Handler();
            handler.postDelayed(
                    () -> {
                        if (isFinishing()) {
                            return;
                        }
                        Intent intent = new Intent(RecordDownloadActivity.this.getContext(), RecordIngActivity.class);
                        CommonUtils.startActivity(getContext(), intent);
                        finish();
                    },
                    200
            );
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        pb = (ProgressBar) findViewById(R.id.bar);
        gif_fresco = (SimpleDraweeView) findViewById(R.id.gif_fresco);
        pb.setMax(100);
        // Pauses playback only when something is playing.
        if (MusicServiceUtil.getCurrentPlayState() == PlaybackStateCompat.STATE_PLAYING) {
            MusicServiceUtil.pausePlay(getContext());
        }


        // No shared item, a negative id or voice type in PrefStore, or any missing URL closes the
        // screen before a download starts.
        if (RecordBeginActivity.getStaticBandu() == null) {
            finish();
            return;
        }

        voiceType = PrefStore.getInstance().getCurrentRecordVoiceType();
        banduId = PrefStore.getInstance().getCurrentRecordBanduId();
        if (voiceType < 0 || banduId < 0) {
            finish();
            return;
        }

        mBgVoiceUrl = getIntent().getStringExtra("bg_voice_url");
        mOriVoiceUrl = getIntent().getStringExtra("ori_voice_url");
        mKscUrl = getIntent().getStringExtra("ksc_url");
        if (StringUtils.isEmpty(mBgVoiceUrl) || StringUtils.isEmpty(mOriVoiceUrl) || StringUtils.isEmpty(mKscUrl)) {
            finish();
            return;
        }

        FrescoUtils.bindGifFromAsset(gif_fresco, "recorddownload_run");

        HttpRequestHelper.downloadBanduFile(getContext(), mBgVoiceUrl, banduId, voiceType, new FileCallBack() {
            @Override
            public void inProgress(int progress) {
                downloadProgressFloat1 = progress;
                updateProgress();
                bdownloaded1 = false;
            }

            // A failed file closes the screen.
            @Override
            public void onError(Throwable throwable) {
                finish();
            }

            @Override
            public void onResponse(File response) {
                // The response is ignored when the file is missing or the screen is closing, so no
                // path is written and no jump happens.
                if (response != null && response.exists() && !getContext().isFinishing()) {
                    bdownloaded1 = true;
                    RecordBeginActivity.getStaticBandu().setBgvoiceurlFilePath(response.getAbsolutePath());
                    jumpRecording();
                }
            }
        });
        HttpRequestHelper.downloadBanduFile(getContext(), mOriVoiceUrl, banduId, voiceType, new FileCallBack() {
            @Override
            public void inProgress(int progress) {
                downloadProgressFloat2 = progress;
                bdownloaded2 = false;
                updateProgress();
            }

            @Override
            public void onError(Throwable throwable) {
                finish();
            }

            @Override
            public void onResponse(File response) {
                if (response != null && response.exists() && !getContext().isFinishing()) {
                    bdownloaded2 = true;
                    RecordBeginActivity.getStaticBandu().setOrivoiceurlFilePath(response.getAbsolutePath());

                    jumpRecording();
                }
            }
        });

        HttpRequestHelper.downloadBanduFile(getContext(), mKscUrl, banduId, voiceType, new FileCallBack() {
            @Override
            public void inProgress(int progress) {
                // This download updates its value but does not call updateProgress, so the bar
                // does not move for it.
                downloadProgressFloat3 = progress;
                bdownloaded3 = false;
            }

            @Override
            public void onError(Throwable throwable) {
                finish();
            }

            @Override
            public void onResponse(File response) {
                if (response != null && response.exists() && !getContext().isFinishing()) {
                    bdownloaded3 = true;
                    RecordBeginActivity.getStaticBandu().setKscurlFilePath(response.getAbsolutePath());

                    jumpRecording();
                }
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_recorddownload;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }


    @Override
    protected boolean isSwipteBackEnable() {
        return true;
    }

    @Override
    protected String getUmPageName() {
        return "录制下载界面";
    }

}
