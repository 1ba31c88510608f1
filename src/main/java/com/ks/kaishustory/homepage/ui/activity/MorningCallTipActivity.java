/*
 * Shows a dimmed dialog-style screen that offers to turn on a morning-call reminder. On creation
 * it dims the content behind, records a show event, and starts a short voice clip. It then asks
 * the presenter for the current time region, which becomes the title, and for the subscription
 * state. Clicking the reminder button checks login and notification permission before subscribing.
 * Apart from those early exits, every click posts BroadcastTipCloseEvent and closes the screen.
 */
package com.ks.kaishustory.homepage.ui.activity;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.event.BroadcastTipCloseEvent;
import com.ks.kaishustory.homepage.presenter.MorningCallTipPresenter;
import com.ks.kaishustory.homepage.presenter.view.MorningCallTipView;
import com.ks.kaishustory.shortvoice.ShortVoicePlayManager;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.DeviceUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaistory.providercenter.base.KsRouterHelper;

public class MorningCallTipActivity extends KSAbstractActivity implements MorningCallTipView {
    private MorningCallTipPresenter mMorningCallTipPresenter;
    private TextView mTvUpdataRemind,mTvTitle;
    private boolean mIsSub;

    @Override
    protected void initView(Bundle savedInstanceState) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // A dim amount of 0.8 darkens the screen behind the dialog. The dim only applies because
        // FLAG_DIM_BEHIND is also set.
        lp.dimAmount = 0.8f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
        AnalysisBehaviorPointRecoder.radio_morning_layer_show(false);
        // The presenter must exist before initDatas, which skips both requests when it is null.
        mMorningCallTipPresenter = new MorningCallTipPresenter(this, this);
        initViews();
        initDatas();
    }

    private void initViews() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        mTvUpdataRemind = findViewById(R.id.tv_updata_remind);
        mTvUpdataRemind.setOnClickListener(this);
        mTvTitle = findViewById(R.id.tv_title);
        // The clip starts as soon as the screen opens. It is stopped by the back button and again
        // in onDestroy.
        ShortVoicePlayManager.playVoice("https://cdn.tales.example/morningcall/audio/eb112044-87b3-4540-bcb8-8e7be593b500.mp3", null);
    }

    private void initDatas() {
        if (mMorningCallTipPresenter != null) {
            mMorningCallTipPresenter.requestMorningCallTime();
            mMorningCallTipPresenter.querySubStatus();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Any exception while stopping the player is printed and swallowed, so destruction still
        // completes.
        try {
            ShortVoicePlayManager.stopPlayVoice();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_moringcall;
    }

    @Override
    protected String getTitleName() {
        return "叫早dialog";
    }

    @Override
    protected String getUmPageName() {
        return "叫早dialog";
    }

    @Override
    public void finish() {
        super.finish();
        // The slide animation is applied right after finishing, so the dialog leaves downward.
        overridePendingTransition(R.anim.slide_bottom_in, R.anim.slide_bottom_out);
    }

    @Override
    @SuppressLint("CheckResult")
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        // The back button records a close click and stops the clip, then falls through to the
        // close event and finish below.
        if (id == R.id.iv_back) {
            AnalysisBehaviorPointRecoder.radio_morning_layer_click(false, false);
            ShortVoicePlayManager.stopPlayVoice();
        } else if (id == R.id.tv_updata_remind) {
            // If the user is not logged in, the phone login opens and the method returns early, so
            // the dialog stays open.
            if (!LoginController.isLogined()) {
                KsRouterHelper.loginByPhone(0);
                return;
            }

            // With notifications disabled, the system settings screen opens instead and the dialog
            // stays open.
            if (!DeviceUtils.isNotificationEnabled(this)) {
                DeviceUtils.toSetting(this);
                return;
            }

            // mIsSub holds the last value from onQuerySubStatus. When it is already true, only a
            // toast is shown and no request is sent.
            if (mIsSub) {
                ToastUtil.showMessage("已启用提醒功能");
            } else {
                if (mMorningCallTipPresenter != null) {
                    mMorningCallTipPresenter.morningcallSubMessage(true);
                }
            }
        }
        // This is reached for every click that did not return early, including ids other than the
        // two handled above.
        BusProvider.getInstance().post(new BroadcastTipCloseEvent());
        finish();
    }

    @Override
    public void onQuerySubStatus(Boolean isSub) {
        mIsSub = isSub;
    }

    @Override
    public void onGetCurrentTimeRegion(String timeRegion) {
        mTvTitle.setText(timeRegion);
    }

    @Override
    public void onMorningcallSunSuccess(PublicUseBean publicUseBean) {
        // The flag is toggled rather than set. The subscribe request is only sent while it is
        // false, so here it becomes true.
        mIsSub = !mIsSub;
        AnalysisBehaviorPointRecoder.morning_gift_button_click("has_remined");
        ToastUtil.showMessage("已启用提醒功能");
        hasRemind();
    }

    private void hasRemind() {
        // Restyles the button into its reminded state: new text, new background and a grey text
        // colour.
        if (getResources() == null) {
            return;
        }
        Resources resource = getResources();
        mTvUpdataRemind.setText("已提醒");
        mTvUpdataRemind.setBackgroundDrawable(resource.getDrawable(R.drawable.shape_has_remined));
        mTvUpdataRemind.setTextColor(resource.getColor(R.color.color_9b9b9b));
    }

    @Override
    public String getCurBigDataPageCodeName() {
        return "layer_name";
    }

}
