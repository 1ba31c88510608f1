/*
 * Shows the installed version and lets the user check for an update. The update button checks the
 * network, asks the server for version data and passes a successful result to showVersionDialog.
 * That method compares version codes and, when the server's code is higher, opens a dialog whose
 * download button starts UpdateService. Tapping the icon five times reveals the build's channel
 * name. Show and back analytics events are recorded in onResume and onPause.
 */
package com.ks.kaishustory.activity.impl;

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
import com.ks.kaishustory.base.activity.impl.BaseCommonAudioColumnActivity;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.VersionBeanData;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.DeviceUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.zhy.http.okhttp.request.RequestCall;

import me.shenfan.updateapp.UpdateService;

public class CurrentVersionActivity extends BaseCommonAudioColumnActivity {

  @BindView(R.id.tv_version)
  TextView tvVersion;
  @BindView(R.id.bt_update)
  Button btUpdate;

  @BindView(R.id.version_channel_tv)
  TextView channelTv;
  /**
   * Counts taps on the version icon. From the fifth tap onward the channel name is shown.
   */
  private int iconCount = 0;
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
    AnalysisBehaviorPointRecoder.app_version_show();
  }

  @Override
    protected void initContentView(Bundle savedInstanceState) {
        ButterKnife.bind(this);

        btUpdate.setOnClickListener(v->{
              // When there is no network, the tap only shows a toast and no request is sent.
              if(!CommonUtils.isNetworkAvailableNoTip()){
                  ToastUtil.showMessage("无网络，请检查网络设置");
                  return;
              }
              HttpRequestHelper.versionUpdate(new StringCallbackRequestCall() {
                  @Override
                  public PublicUseBean onResponse(RequestCall requestCall, String response, int id) {
                      VersionBeanData versionBeanData = VersionBeanData.parse(response);
                      // The dialog is opened only when parsing succeeded, errcode is 0 and a
                      // result object is present. Any other response is ignored without a message.
                      if(versionBeanData != null && versionBeanData.errcode == 0 && versionBeanData.result != null){
                          showVersionDialog(versionBeanData);
                      }
                      return versionBeanData;
                  }
              });
            });
      tvVersion.setText(DeviceUtils.getVersionNameWithV());


      findViewById(R.id.version_icon).setOnClickListener((v)->{
        ToastUtil.showMessage("小熊感谢您的支持~");
        iconCount++;
        // Every tap shows the thank-you toast. The channel text is set on the fifth tap and again
        // on each later one.
        if(iconCount>=5){
          channelTv.setText(DeviceUtils.getUmengChannel());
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

    private void showVersionDialog(final  VersionBeanData versionBeanData){
        if(versionBeanData == null || versionBeanData.result == null){
            return;
        }
        // The server nests the actual version fields in a second VersionBeanData under result.
        final  VersionBeanData realVersionData = versionBeanData.result;
        AnalysisBehaviorPointRecoder.app_version_update_app(realVersionData.versioncode + "");
        // An update is offered only when the installed version code is lower. For example,
        // installed 120 against server 121 opens the dialog, while equal codes only show a toast
        // that the app is up to date.
        boolean bNeedupdate = DeviceUtils.getVersionCode() < realVersionData.versioncode;
        if(!bNeedupdate){
            ToastUtil.showMessage("当前为最新版本");
            return;
        }
        // 2 表示强制更新，此时不可取消
        final  int iforceUpdate = realVersionData.isforce;
        ViewHolder viewHolder = new ViewHolder(R.layout.version_dialog);
        final DialogPlus dialog = DialogPlus.newDialog(getContext())
               .setContentHolder(viewHolder)
                .setContentBackgroundResource(R.drawable.alert_diolag_bg_shape)
              .setContentWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
              .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
              .setGravity(Gravity.CENTER)
              .setOnDismissListener(null)
              .setOnCancelListener(null)
              .setExpanded(false)
              .setCancelable(iforceUpdate != 2)
              .create();

        final View viewOK = (View)dialog.findViewById(R.id.btn_ok);
        final View vieCancel = (View)dialog.findViewById(R.id.btn_cancel);
        if(iforceUpdate == 2) {
            vieCancel.setEnabled(false);
        }else{
            vieCancel.setEnabled(true);
        }

        TextView version_detail = (TextView) dialog.findViewById(R.id.version_detail);
        version_detail.setText(realVersionData.upgradedescription);
        viewOK.setOnClickListener(new View.OnClickListener() {   //下载按钮事件
            @Override
            public void onClick(View v) {
                AnalysisBehaviorPointRecoder.app_download_download();
                 if(!CommonUtils.isNetworkAvailableNoTip()){                                //检测网络
                     ToastUtil.showMessage("无网络，请检查网络设置");
                     return;
                 }
                // The OK button is disabled before the download starts, so a second tap cannot
                // start another download while the dialog is closing.
                viewOK.setEnabled(false);
                // The download runs on the application context, so it does not depend on this
                // activity staying alive after the dialog is dismissed.
                UpdateService.Builder.create(realVersionData.downloadurl).build(KaishuApplication.context);

                if(dialog != null){
                    dialog.dismiss();
                }
            }
        });

        vieCancel.setOnClickListener(new View.OnClickListener() {   //取消按钮事件
            @Override
            public void onClick(View v) {
                if(dialog != null){
                    dialog.dismiss();
                }
            }
        });

       dialog.show();
       // The show event is recorded after the dialog is displayed. It is skipped on every early
       // return above.
       AnalysisBehaviorPointRecoder.app_download_show();
   }
}
