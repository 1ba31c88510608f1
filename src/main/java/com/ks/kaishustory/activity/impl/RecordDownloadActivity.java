/*
 * Shows a progress screen while three audio files for the current read-along item download, then
 * opens the recording screen. initView pauses any playing audio, starts a looping GIF and starts
 * three downloads. The downloads share the item id and voice type but use different URLs. Each
 * progress callback writes its own fraction field, and updateProgress turns the first two into the
 * bar value and the GIF's horizontal offset. Each success sets its own flag, stores the local path
 * on the static item held by RecordBeginActivity and calls jumpRecording, which moves on only once
 * all three flags are set; any error closes the screen.
 */
package com.ks.kaishustory.activity.impl;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.media.session.PlaybackStateCompat;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.R;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.bean.bandu.BanduBean;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.storyaudioservice.MusicServiceUtil;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.LogUtil;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;

import okhttp3.Call;

public class RecordDownloadActivity extends KSAbstractActivity {

    @BindView(R.id.bar)
    ProgressBar pb;
    @BindView(R.id.gif_fresco)
    SimpleDraweeView gif_fresco;

    /**
     * Latest progress reported by each of the three downloads; updateProgress reads only the first
     * two.
     */
    private float downloadProgressFloat1 = 0f;
    private float downloadProgressFloat2 = 0f;
    private float downloadProgressFloat3 = 0f;

    /**
     * Each flag is set by its download's success callback once the file exists; jumpRecording
     * needs all three.
     */
    private boolean bdownloaded1 = false;
    private boolean bdownloaded2 = false;
    private boolean bdownloaded3 = false;


    @Override
    protected boolean isSwipteBackEnable() {
        return true;
    }

    @Override
    protected String getTitleName() {
        // The title comes from the static item that RecordBeginActivity holds, so that item must
        // be set before this screen opens.
        return RecordBeginActivity.getStaticBandu().getName();
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    /**
     * Bar width in pixels, measured on the first progress update and reused after that; -1 means
     * not yet measured.
     */
    int pbW = -1;

    private static final int MSG = 4151;

    private void updateProgress() {
        if (pb != null) {
            if (pbW < 0) {
                pbW = pb.getMeasuredWidth();
            }
            // With each progress as a 0-to-1 fraction, the sum times 50 fills the 0-100 bar; for
            // example 0.6 and 0.4 give 50.
            pb.setProgress((int) ((downloadProgressFloat1 + downloadProgressFloat2) * 50));
            // The average of the two fractions times the bar width moves the GIF along the bar;
            // 0.6 and 0.4 put it at half of pbW.
            gif_fresco.setTranslationX((downloadProgressFloat1 + downloadProgressFloat2) / 2 * pbW);
        }

    }

    /**
     * Every success callback calls this; only the download that finishes last passes the check, so
     * the order in which they complete doesn't matter.
     */
    private void jumpRecording() {
        if (bdownloaded1 && bdownloaded2 && bdownloaded3) {
            // After a 200 ms delay, the isFinishing check stops the jump if the screen has already
            // closed. This screen is finished before the recording screen starts.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    if (isFinishing()) {
                        return;
                    }
                    RecordDownloadActivity.this.finish();
                    CommonUtils.startActivity(RecordIngActivity.class, RecordDownloadActivity.this.getContext());
                }
            }, 200);
        }
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        ButterKnife.bind(this);
        pb.setMax(100);
        // Stops story playback that is running when this screen opens.
        if (MusicServiceUtil.getCurrentPlayState() == PlaybackStateCompat.STATE_PLAYING) {
            MusicServiceUtil.pausePlay(getContext());
        }
        // The item to download comes from the "bd" extra; with no item, the else branch closes the
        // screen.
        BanduBean banduBean = (BanduBean) getIntent().getSerializableExtra("bd");
        MasterUser serializableExtra = (MasterUser) getIntent().getSerializableExtra("ui");
        // Bundled GIF with auto-play, so its animation runs while it moves along the bar.
        Uri uri8Step = Uri.parse("asset:///recorddownload_run.gif");
        DraweeController controllerFree = Fresco.newDraweeControllerBuilder()
                .setUri(uri8Step)
                .setAutoPlayAnimations(true)
                .build();
        gif_fresco.setController(controllerFree);
        if (banduBean != null) {
            // The first download fetches the background voice URL; its local path is stored as the
            // item's bgvoiceurl file path.
            HttpRequestHelper.downloadBanduFile(getContext(), banduBean.getCurrentVoice().getBgvoiceurl(), banduBean.getBanduid(), banduBean.getCurrentVoice().getVoicetype(), new FileCallBack(null, null) {
                @Override
                public void inProgress(float progress, long total, int id) {
                    LogUtil.e("(int) v * 100=" + (int) (100 * progress));

                    downloadProgressFloat1 = progress;
                    updateProgress();
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    // A failing download closes the screen; its flag then stays false, so
                    // jumpRecording never passes its check.
                    finish();
                }

                @Override
                public void onResponse(File response, int id) {
                    // A null or missing file leaves the flag false, so the screen waits without
                    // jumping.
                    if (response != null && response.exists()) {
                        bdownloaded1 = true;
                        RecordBeginActivity.getStaticBandu().setBgvoiceurlFilePath(response.getAbsolutePath());
                        jumpRecording();
                    }
                }

            });
            // The second download fetches the original voice URL; its progress fills the second
            // half of the bar.
            HttpRequestHelper.downloadBanduFile(getContext(), banduBean.getCurrentVoice().getOrivoiceurl(), banduBean.getBanduid(), banduBean.getCurrentVoice().getVoicetype(), new FileCallBack(null, null) {
                @Override
                public void inProgress(float progress, long total, int id) {
                    downloadProgressFloat2 = progress;
                    updateProgress();
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    finish();
                }

                @Override
                public void onResponse(File response, int id) {
                    if (response != null && response.exists()) {
                        bdownloaded2 = true;
                        RecordBeginActivity.getStaticBandu().setOrivoiceurlFilePath(response.getAbsolutePath());
                        jumpRecording();
                    }
                }

            });
            // The third download fetches the kscurl file; its progress is stored but not shown,
            // yet its success is still required before the jump.
            HttpRequestHelper.downloadBanduFile(getContext(), banduBean.getCurrentVoice().getKscurl(), banduBean.getBanduid(), banduBean.getCurrentVoice().getVoicetype(), new FileCallBack(null, null) {
                @Override
                public void inProgress(float progress, long total, int id) {
                    downloadProgressFloat3 = progress;
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    finish();
                }

                @Override
                public void onResponse(File response, int id) {
                    if (response != null && response.exists()) {
                        bdownloaded3 = true;
                        RecordBeginActivity.getStaticBandu().setKscurlFilePath(response.getAbsolutePath());
                        jumpRecording();
                    }
                }

            });
        } else {//异常关闭当前页面
            finish();
        }


    }

    @Override
    protected String getUmPageName() {
        return "录制下载界面";
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_recorddownload;
    }


    @Override
    protected void onPause() {
        super.onPause();
    }
}
