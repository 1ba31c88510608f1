/*
 * Shows the installed version and checks whether a newer one exists. The update button asks
 * VersionPresenter for the latest version data. The result comes back through the VersionView
 * callback showVersionDialog, which compares version codes. It then either shows an "up to date"
 * toast or opens a DialogPlus prompt whose OK button starts UpdateService to download the new
 * package. The presenter is created in setContentViewBefore, before initContentView wires the
 * button that uses it, and is released in onDestroy. Tapping the app icon five or more times
 * reveals the channel, player config and request address in a text view.
 */
package com.ks.kaishustory.minepage.ui.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.base.activity.impl.BaseCommonAudioColumnActivity;
import com.ks.kaishustory.bean.VersionBeanData;
import com.ks.kaishustory.minepage.presenter.VersionPresenter;
import com.ks.kaishustory.minepage.presenter.view.VersionView;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.utils.ChannelUtils;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.DeviceUtils;
import com.ks.kaishustory.utils.SPUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;

import me.shenfan.updateapp.UpdateService;

/**
 * 版本页面
 */
@Route(path = "/ks_mine_center/current_version")
public class CurrentVersionActivity extends BaseCommonAudioColumnActivity implements VersionView {
    private VersionPresenter presenter;
    Button btUpdate;
    TextView tvVersion;
    TextView channelTv;

    @Override
    protected void onResume() {
        super.onResume();
        //大数据
        AnalysisBehaviorPointRecoder.app_version_show();
    }

    @Override
    protected void setContentViewBefore() {
        super.setContentViewBefore();
        // Created here, not in initContentView, so it already exists when the update button's
        // listener is attached and can be tapped.
        presenter = new VersionPresenter(this, this);
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        tvVersion=findViewById(R.id.tv_version);
        btUpdate = findViewById(R.id.bt_update);
        channelTv = findViewById(R.id.version_channel_tv);

        // Each tap sends a fresh request. The answer arrives later in showVersionDialog, not as a
        // return value here.
        btUpdate.setOnClickListener(v -> {
            presenter.getVersionData();
        });
        // Shows the installed version name, not the one held by the server.
        tvVersion.setText(DeviceUtils.getVersionNameWithV());

        // The icon tap counts toward the hidden diagnostics text in showChannerInfo.
        findViewById(R.id.version_icon).setOnClickListener(v -> showChannerInfo());
    }

    /**
     * Never reset, so it keeps counting for the life of this activity.
     */
    private int iconCount;

    public void showChannerInfo() {
        ToastUtil.showMessage("小助手感谢您的支持~");
        // Taps one to four only show the toast. The fifth and every later tap also rewrite
        // channelTv, for example as "channel;\nijk;\nrequest url".
        iconCount += 1;
        // 连续点击图标五次后显示渠道、播放器配置和请求地址
        if (iconCount >= 5) {
            // The player setting is read from shared preferences, and "ijk" is used when nothing
            // has been stored.
            String ijkType = (String) SPUtils.get("key_player_config_value", "ijk");
            String envType = HttpRequestHelper.getRequestUrl();
            channelTv.setText(ChannelUtils.getUmengChannel() + ";\n" + ijkType + ";\n" + envType);
        }
    }

    @Override
    protected void onPause() {
        // The analytics event is recorded before the base class handles the pause.
        AnalysisBehaviorPointRecoder.app_version_back();
        super.onPause();

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_currentversion;
    }

    @Override
    protected String getTitleName() {
        return "当前版本";
    }

    @Override
    protected String getUmPageName() {
        return "当前版本";
    }

    @Override
    protected boolean isSwipteBackEnable() {
        return true;
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected int marginBottom(String s) {
        return -1;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is released once and the reference dropped, so a repeat of this block does
        // nothing.
        if (presenter != null) {
            presenter.onDestory();
            presenter = null;
        }
    }

    /* 版本数据*/
    @Override
    public void showVersionDialog(final VersionBeanData versionBean) {
        // Without a context or data, nothing is reported and no dialog or toast appears.
        if (context == null) {
            return;
        }
        if (versionBean == null) {
            return;
        }
        // 数据上报
        AnalysisBehaviorPointRecoder.app_version_update_app("" + versionBean.versioncode);

        //最新版本判断
        boolean bNewVersion = false;
        // Only a strictly larger server code counts as new. For example, installed 120 against
        // server 120 goes to the "latest version" toast, while 120 against 121 opens the dialog.
        if (DeviceUtils.getVersionCode() < versionBean.versioncode) {
            bNewVersion = true;
        }
        if (!bNewVersion) {
            ToastUtil.showMessage("当前为最新版本");
            return;
        }
        int force = versionBean.isforce;//是否强制更新 2强制更新
        ViewHolder holder = new ViewHolder(R.layout.version_dialog);

        final DialogPlus dialog = DialogPlus.newDialog(context)
                .setContentHolder(holder)
                .setContentBackgroundResource(R.color.transparent)
                .setContentWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setGravity(Gravity.CENTER)
                .setOnDismissListener(null)
                .setOnCancelListener(null)
                .setExpanded(false)
                .setCancelable(force != 2)
                .create();
        // create an object reference to call findViewById().

        final View view = dialog.findViewById(R.id.btn_ok);
        final View view1 = dialog.findViewById(R.id.btn_cancel);
        // In forced mode (isforce 2), the dialog is also not cancelable. Back and outside taps do
        // nothing and cancel is disabled, so OK is the only way out.
        if (force == 2) {
            view1.setEnabled(false);
        } else {
            view1.setEnabled(true);
        }
        TextView textView = (TextView) dialog.findViewById(R.id.version_detail);
        // The server's upgrade description fills the dialog body as given.
        textView.setText(versionBean.upgradedescription);
        view.setOnClickListener(v -> {
            //大数据
            AnalysisBehaviorPointRecoder.app_download_download();

            //判断网络是否可用
            if (!CommonBaseUtils.isNetworkAvailableNoTip()) {
                ToastUtil.showMessage("无网络，请检查网络设置");
                return;
            }
            // Disabling OK before the download starts stops a second tap from launching another
            // download while the dialog is still closing. The service is built with the
            // application context, so it does not depend on this activity.
            view.setEnabled(false);

            //创建更新服务 开始下载
            UpdateService.Builder.create(versionBean.downloadurl, versionBean.version).build(KaishuApplication.getContext());

            if (dialog != null) {
                dialog.dismiss();
            }
        });
        // Cancel only closes the dialog. Nothing is downloaded or recorded.
        view1.setOnClickListener(v -> {
            if (dialog != null) {
                dialog.dismiss();
            }
        });
        // The dialog is shown only after both buttons are wired. The exposure event is recorded
        // after it appears.
        dialog.show();
        //大数据
        AnalysisBehaviorPointRecoder.app_download_show();
    }

    @Override
    public String getCurBigDataPageCodeName() {
        // A fixed page code used by the base class for analytics.
        return "app-version";
    }
}
