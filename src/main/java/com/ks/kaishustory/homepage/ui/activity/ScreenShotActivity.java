/*
 * Shows a small window that offers to share an image file, open a support chat, or, after repeated
 * taps, an analysis tool, and closes itself after ten seconds. Closing also happens on a touch
 * outside the window or on any touch that no child view consumes. Choosing share hides the content
 * and cancels the pending auto-close so the share dialog is not torn down. The auto-close runnable
 * is cancelled again in onDestroy so it cannot fire after the activity is gone.
 */
package com.ks.kaishustory.homepage.ui.activity;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.ks.kaishustory.app.R;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.pages.tool.AnalysisPointToolActivity;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.share.CommonShareCleanUtils;
import com.sobot.chat.utils.SobotChatManager;
import com.umeng.socialize.media.UMImage;

import java.io.File;

public class ScreenShotActivity extends KSAbstractActivity implements View.OnClickListener {
    /**
     * Counts clicks delivered for tv_cut_screen; the fifth click (count 5 > 4) opens the analysis
     * tool and resets the count to 0.
     */
    private int mClickCnt = 0;

    @Override
    protected String getTitleName() {
        return null;
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected String getUmPageName() {
        return "";
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Lets a tap outside the window bounds close the activity.
        setFinishOnTouchOutside(true);
        // Auto-closes after 10000 ms unless showShareDialog or onDestroy removes this same
        // runnable first.
        getWindow().getDecorView().postDelayed(runnable, 10000);
        findViewById(R.id.tv_activity_screenshot_go_share).setOnClickListener(this);
        findViewById(R.id.tv_activity_screenshot_customer_service).setOnClickListener(this);
    }

    Runnable runnable = () -> {
        finish();
    };

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Reached only for touches no child view consumed, so a tap on empty space closes the
        // window.
        finish();
        return super.onTouchEvent(event);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_screenshot_share_layout;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.tv_activity_screenshot_go_share) {
            showShareDialog();
        } else if (id == R.id.tv_activity_screenshot_customer_service) {
            SobotChatManager.get().startSobotChat(this);
        } else if (id == R.id.tv_cut_screen) {
            mClickCnt++;
            LogUtil.d("ScreenShotActivity", "click count = " + mClickCnt);
            if (mClickCnt > 4) {
                mClickCnt = 0;
                AnalysisPointToolActivity.startActivity(this);
            }
        }
    }

    private void showShareDialog() {
        findViewById(R.id.content_layout).setVisibility(View.GONE);
        // Cancels the auto-close so the share dialog can stay open past ten seconds.
        getWindow().getDecorView().removeCallbacks(runnable);

        // The extra must be present, since java.io.File throws NullPointerException for a null
        // path.
        String picPath = getIntent().getStringExtra("key_screenshot_img_url");
        CommonShareCleanUtils.shareCommonDialogSupportImage(this, "screen_Shot", new UMImage(context, new File(picPath)), null);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        getWindow().getDecorView().removeCallbacks(runnable);
    }
}
