/*
 * Shows the installed version name and lets the user ask the server for a newer build. A tap on
 * the update button checks connectivity, requests version data, and passes a successful parse to
 * showVersionDialog. That method compares the server version code with the installed one. It
 * either toasts that the app is current or opens an upgrade dialog whose confirm button hands the
 * download URL to UpdateService. Tapping the version icon repeatedly reveals the distribution
 * channel, and resume and pause send page-show and back analytics events.
 */
package com.ks.kaishustory.pages.simple;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.R;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.impl.BaseCommonAudioColumnActivity;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.VersionBeanData;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.ChannelUtils;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.DeviceUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.zhy.http.okhttp.request.RequestCall;

import me.shenfan.updateapp.UpdateService;

public class CurrentVersionActivity extends BaseCommonAudioColumnActivity {

    @BindView(R.id.bt_update)
    Button btUpdate;
    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.version_channel_tv)
    TextView channelTv;
    /**
     * Counts taps on the version icon since the activity was created and is never reset, so once
     * it reaches 5 every later tap also sets the channel text.
     */
    private int iconCount;

    @Override
    protected boolean isSwipteBackEnable() {
        return true;
    }

    @Override
    protected String getMidTitleName() {
        return "当前版本";
    }

    @Override
    protected boolean isFragmentPage() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // app版本-当前版本
        AnalysisBehaviorPointRecoder.app_version_show();
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        // Binding must run first, because the button and text view fields stay null until
        // ButterKnife fills them.
        ButterKnife.bind(this);

        btUpdate.setOnClickListener(v -> {
            // Connectivity is checked before the request is issued, so an offline tap only shows a
            // toast and sends nothing.
            if(!CommonUtils.isNetworkAvailableNoTip()){
                ToastUtil.showMessage("无网络，请检查网络设置");
                return;
            }

            HttpRequestHelper.versionUpdate(new StringCallbackRequestCall() {
                @Override
                public PublicUseBean onResponse(RequestCall requestcall, String response, int id) {
                    VersionBeanData versionBeanData = VersionBeanData.parse(response);
                    // A dialog is shown only for a parsed response with errcode 0 and a non-null
                    // nested result; any other response produces no dialog or toast here.
                    if(versionBeanData != null && versionBeanData.errcode == 0 && versionBeanData.result != null){
                        showVersionDialog(versionBeanData);
                    }
                    return versionBeanData;
                }
            });
        });
        tvVersion.setText(DeviceUtils.getVersionNameWithV());
        findViewById(R.id.version_icon).setOnClickListener(v -> {
            ToastUtil.showMessage("凯叔感谢您的支持~");
            iconCount++;
            // Example: the first four taps only toast, and the fifth and every later tap also show
            // the channel.
            if (iconCount >= 5) {
                channelTv.setText(ChannelUtils.getUmengChannel());
            }
        });
    }
    @Override
    protected void onPause() {
        AnalysisBehaviorPointRecoder.app_version_back();
        super.onPause();
    }

    @Override
    protected String getUmPageRealName() {
        return "当前版本";
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_currentversion;
    }

    private void showVersionDialog(VersionBeanData versionBeanData) {
        // The version fields used below live in the nested result object, not in the top-level
        // response.
        if(versionBeanData != null && versionBeanData.result != null){
            VersionBeanData versionBeanDataReal = versionBeanData.result;
            AnalysisBehaviorPointRecoder.app_version_update_app(versionBeanDataReal.versioncode+"");
            boolean bNeedupdate = false;
            // Only a strictly greater server code counts as an update. Installed 120 against
            // server 121 opens the dialog, while 121 against 121, or a lower server value, toasts
            // that the app is current.
            if(DeviceUtils.getVersionCode() < versionBeanDataReal.versioncode){
                bNeedupdate = true;
            }
            if(!bNeedupdate){
                ToastUtil.showMessage("当前为最新版本");
                return;
            }
            // A value of 2 makes the dialog non-cancelable and disables its cancel button, so the
            // user can leave only through the confirm button; any other value allows dismissal.
            final int iforceUpdate = versionBeanDataReal.isforce;
            final ViewHolder holder = new ViewHolder(R.layout.version_dialog);
            final DialogPlus dialog = DialogPlus.newDialog(getContext())
                    .setContentHolder(holder)
                    .setContentBackgroundResource(R.drawable.alert_diolag_bg_shape)
                    .setContentWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setGravity(Gravity.CENTER)
                    .setOnDismissListener(null)
                    .setOnCancelListener(null)
                    .setExpanded(false)
                    .setCancelable((iforceUpdate == 2) ? false : true)
                    .create();
            final View viewOK = dialog.findViewById(R.id.btn_ok);
            View vieCancel = dialog.findViewById(R.id.btn_cancel);
            if(iforceUpdate == 2){
                vieCancel.setEnabled(false);
            }else{
                vieCancel.setEnabled(true);
            }
            TextView version_detail = (TextView) dialog.findViewById(R.id.version_detail);
            version_detail.setText(versionBeanDataReal.upgradedescription);

            viewOK.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // app版本-升级弹框-立即升级
                    AnalysisBehaviorPointRecoder.app_download_download();

                    if(!CommonUtils.isNetworkAvailableNoTip()){
                        ToastUtil.showMessage("无网络，请检查网络设置");
                        return;
                    }

                    // The button is disabled before the download starts, so repeated taps while
                    // the dialog is dismissing cannot start another download.
                    viewOK.setEnabled(false);
                    // The download service is built with the application context rather than with
                    // this activity.
                    UpdateService.Builder.create(versionBeanDataReal.downloadurl).build(KaishuApplication.getContext());
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            });
            vieCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            });

            // The show event is sent only after the dialog is displayed; the up-to-date path
            // returns earlier and records only the version event above.
            dialog.show();

            // app版本-升级弹框展示
            AnalysisBehaviorPointRecoder.app_download_show();
        }

    }
}
