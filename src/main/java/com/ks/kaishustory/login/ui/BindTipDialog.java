/*
 * Shows a confirm dialog before two accounts are merged, with the account kind filled into the
 * layout's tip text. Continue runs the caller's listener and dismisses only when the agreement
 * checkbox is ticked. The agreement link opens a rules page whose address is chosen from the build
 * target by getUrl.
 */
package com.ks.kaishustory.login.ui;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ks.kaishustory.app.R;
import com.ks.kaishustory.network.HttpConfigHelper;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaistory.providercenter.base.KsRouterHelper;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.ViewHolder;

/**
 * 类描述：合并提示
 */
public class BindTipDialog {

    /**
     * Rules-page addresses per build environment, picked by getUrl.
     */
    private static final String TEST_URL = "https://test.storyapp.example/frequent/staticPage/mtest/assetDataRules";
    private static final String GAMMA_URL = "https://gamma.storyapp.example/frequent/staticPage/gtest/assetDataRules";
    private static final String RELEASE_URL = "https://www.storyapp.example/frequent/staticPage/page/assetDataRules";

    private final String bindType;
    /**
     * Released by releaseRes when the dialog is dismissed.
     */
    private WebView dialogWebview;

    public BindTipDialog(String bindType) {
        this.bindType = bindType;
    }

    public void show(Activity activity, View.OnClickListener viewListener) {
        // A null activity means nothing is shown and the listener never runs.
        if (activity == null) {
            return;
        }
        ViewHolder holder = new ViewHolder(R.layout.dialog_bind_tip);
        // Sized to its content with 40dp side margins; not cancelable, so only the close icon or a
        // confirmed continue dismisses it.
        DialogPlus dialog = DialogPlus.newDialog(activity)
                .setContentHolder(holder)
                .setContentWidth(WindowManager.LayoutParams.WRAP_CONTENT)
                .setContentHeight(WindowManager.LayoutParams.WRAP_CONTENT)
                .setContentBackgroundResource(R.drawable.alert_diolag_bg_shape)
                .setMargin(CommonBaseUtils.dp2px(40), -1, CommonBaseUtils.dp2px(40), -1)
                .setGravity(Gravity.CENTER)
                .setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(@NonNull DialogPlus dialog) {
                        releaseRes();
                    }
                })
                .setExpanded(false)
                .setCancelable(false)
                .create();
        dialog.show();

        dialog.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        TextView tvBindTips = (TextView) dialog.findViewById(R.id.tv_bind_tips);
        String bindTypeStr = "";
        // Only "2", "3" and "4" get a label; other values leave it empty, and a null bindType
        // makes the String switch throw NullPointerException.
        switch (bindType) {
            case "2":
                bindTypeStr = "手机号";
                break;
            case "3":
                bindTypeStr = "微信号";
                break;
            case "4":
                bindTypeStr = "华为账号";
                break;
        }
        if (tvBindTips != null) {
            // The layout text is used as a format template, with the account label as its
            // argument.
            tvBindTips.setText(String.format(tvBindTips.getText().toString(), bindTypeStr));
        }
        CheckBox checkBox = (CheckBox) dialog.findViewById(R.id.cb_protocol);
        dialog.findViewById(R.id.tv_dialog_continue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (viewListener != null) {
                    // The caller's listener runs before the dismiss; an unticked box only shows a
                    // toast and keeps the dialog open, and a null listener makes the button do
                    // nothing.
                    if (checkBox.isChecked()) {
                        viewListener.onClick(view);
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    } else {
                        ToastUtil.showMessage("请先阅读《资产及数据合并规则》");
                    }
                }
            }
        });
        TextView tvProtocol = (TextView) dialog.findViewById(R.id.tv_protocol);
        tvProtocol.setText(Html.fromHtml("我已阅读<u>《资产及数据合并规则》</u>"));
        tvProtocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the rules page with an empty title, using the address for the current
                // build target.
                KsRouterHelper.commonWebView("", getUrl(HttpConfigHelper.getBuildTarget()));
            }
        });
    }

    /**
     * Destroying the web view and dropping the reference lets it be freed once the dialog closes.
     */
    private void releaseRes() {
        if (dialogWebview != null) {
            dialogWebview.removeAllViews();
            dialogWebview.destroy();
            dialogWebview = null;
        }
    }

    public static String getUrl(int buildTarget) {
        // Targets 0, 1, 4 and 5 map to the test page, 2 to gamma, and 3 or any unknown value to
        // release.
        switch (buildTarget) {
            case 0:
                return TEST_URL;
            case 1:
                return TEST_URL;
            case 2:
                return GAMMA_URL;
            case 3:
                return RELEASE_URL;
            case 4:
                return TEST_URL;
            case 5:
                return TEST_URL;
            default:
                return RELEASE_URL;
        }
    }
}
