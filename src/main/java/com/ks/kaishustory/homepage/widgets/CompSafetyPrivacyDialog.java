/*
 * Shows a one-time privacy dialog that cannot be cancelled; its body is a WebView loading the
 * policy page. popCompSafetyDialog returns false and shows nothing when the activity is null or
 * the stored flag says the policy was accepted. Otherwise it returns true once the page load has
 * been started. Declining kills the process, while accepting saves the flag and passes the click
 * on. The WebView is kept in a static field so the dismiss listener can destroy it.
 */
package com.ks.kaishustory.homepage.widgets;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ks.kaishustory.app.R;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.utils.SPUtils;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.ViewHolder;

public class CompSafetyPrivacyDialog {

    public final static String SP_KEY_POLICY_DIOLOG = "comp_safety_policy_dialog_show";
    private static WebView dialogWebview;

    public static boolean popCompSafetyDialog(Activity activity, View.OnClickListener viewListener) {
        if (activity == null) {
            return false;
        }
        // Only the continue button writes this flag, so leaving through the cancel button shows
        // the dialog again on the next launch.
        boolean isShowed = (boolean) SPUtils.get(SP_KEY_POLICY_DIOLOG, false);
        if (isShowed) {
            return false;
        }
        ViewHolder holder = new ViewHolder(R.layout.comp_safety_policy_dialog);
        DialogPlus dialogdd = DialogPlus.newDialog(activity)
                .setContentHolder(holder)
                .setContentWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setContentBackgroundResource(R.drawable.alert_diolag_bg_shape)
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
        dialogdd.show();
        dialogdd.findViewById(R.id.tv_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogdd != null && dialogdd.isShowing()) {
                    dialogdd.dismiss();
                }
                // Declining ends the whole app: the dialog is dismissed first, then the process is
                // killed.
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }
        });

        dialogdd.findViewById(R.id.tv_dialog_continue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogdd != null && dialogdd.isShowing()) {
                    dialogdd.dismiss();
                    // The flag is saved only while the dialog is still showing, so a repeated tap
                    // does not write it again; the listener still runs either way.
                    SPUtils.put(SP_KEY_POLICY_DIOLOG, true);
                }
                if (viewListener != null) {
                    viewListener.onClick(v);
                }
            }
        });
        WebView webView = (WebView) dialogdd.findViewById(R.id.webview);
        dialogWebview = webView;

        WebSettings settings = webView.getSettings();
        if (settings != null) {
            settings.setJavaScriptEnabled(true);
            settings.setDomStorageEnabled(true);
        }

        if (null == webView) {
            return false;
        }
        // A fixed 100 percent zoom keeps the page's text size independent of the system font
        // scale.
        webView.getSettings().setTextZoom(100);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        webView.loadUrl(HttpRequestHelper.getUserProvacyURL());
        return true;
    }

    /**
     * Detaches the WebView's children, destroys it after dismissal and clears the static field so
     * it no longer points at the destroyed view.
     */
    private static void releaseRes() {
        if (null != dialogWebview) {
            dialogWebview.removeAllViews();
            dialogWebview.destroy();
            dialogWebview = null;
        }
    }
}
