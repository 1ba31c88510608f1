/*
 * A version screen built on the shared audio-column activity base. It supplies a layout, a page
 * and title name, and a bottom margin of -1 for every page, and its content setup does nothing.
 * The private version dialog compares the installed version code with the one in a fetched result.
 * If the fetched code is higher it shows an update prompt whose confirm button starts a background
 * download; otherwise it toasts that the app is current.
 */
package com.ks.kaishustory.coursepage.ui.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.base.activity.impl.BaseCommonAudioColumnActivity;
import com.ks.kaishustory.bean.VersionBeanData;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.DeviceUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;

import me.shenfan.updateapp.UpdateService;

public class TempYlcActivity extends BaseCommonAudioColumnActivity {


    @Override
    protected void initContentView(Bundle savedInstanceState) {

    }

    @Override
    protected String getUmPageName() {
        return "当前版本";
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_tempylc;
    }

    @Override
    protected boolean isFragmentContainer() {
        // Reports true to the base activity, whereas the training camp detail screen reports
        // false.
        return true;
    }

    /**
     * 显示版本更新dialog
     */
    private void showVersionDialog(VersionBeanData versionBeanData) {
        // The update fields live in the nested result, which is itself a VersionBeanData, so both
        // the wrapper and its result must be present.
        if (versionBeanData == null || versionBeanData.result == null) {
            return;
        }
        VersionBeanData curUpdateInfo = versionBeanData.result;
        // The offered version code is recorded before the comparison, so it is logged whether or
        // not a dialog follows.
        AnalysisBehaviorPointRecoder.app_version_update_app(curUpdateInfo.versioncode + "");

        // Only a strictly greater offered code counts as new: installed 120 against offered 120
        // toasts the up-to-date message, while 119 against 120 opens the dialog.
        if(DeviceUtils.getVersionCode()<curUpdateInfo.versioncode){
            //有新版本
            int forceCode = curUpdateInfo.isforce;
            final ViewHolder holder = new ViewHolder(R.layout.version_dialog);
            final DialogPlus versionDialog = DialogPlus.newDialog(getContext())
                    .setContentHolder(holder)
                    .setContentBackgroundResource(R.drawable.alert_diolag_bg_shape)
                    .setContentWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setGravity(Gravity.CENTER)
                    .setOnDismissListener(null)
                    .setOnCancelListener(null)
                    .setExpanded(false)
                    .setCancelable(forceCode != 2)
                    .create();
            final View view = versionDialog.findViewById(R.id.btn_ok);
            final View btnCancel = versionDialog.findViewById(R.id.btn_cancel);
            if (forceCode == 2) {//强制更新
                btnCancel.setEnabled(false);
            } else {
                btnCancel.setEnabled(true);
            }

            TextView tvDetail = (TextView) versionDialog.findViewById(R.id.version_detail);
            tvDetail.setText(curUpdateInfo.upgradedescription);
            // Without network it only toasts, leaving the dialog open for another try. Otherwise
            // it disables the button first, so a second tap cannot start a second download, then
            // starts the download and dismisses.
            view.setOnClickListener((View v) -> {
                        AnalysisBehaviorPointRecoder.app_download_download();
                        if (!CommonBaseUtils.isNetworkAvailableNoTip()) {
                            ToastUtil.showMessage("无网络，请检查网络设置");
                        } else {
                            view.setEnabled(false);
                            // The download gets the application context rather than this activity,
                            // together with the offered URL and version name.
                            UpdateService.Builder.create(curUpdateInfo.downloadurl, curUpdateInfo.version).build(KaishuApplication.getContext());
                            if (versionDialog != null) {
                                versionDialog.dismiss();
                            }
                        }
                    }
            );

            btnCancel.setOnClickListener((View v) -> {
                        if (versionDialog != null) {
                            versionDialog.dismiss();
                        }
                    }
            );
            versionDialog.show();
            // The show event is recorded only after the dialog is actually shown.
            AnalysisBehaviorPointRecoder.app_download_show();
        }else{
            ToastUtil.showMessage("当前为最新版本");
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected String getTitleName() {
        return "当前版本";
    }

    @Override
    protected int marginBottom(String curPage){
        return -1;
    }

}
