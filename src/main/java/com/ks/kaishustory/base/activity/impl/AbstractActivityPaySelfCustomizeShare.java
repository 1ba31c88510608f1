/*
 * Shows a bottom-sheet share picker on the pay result screen and reports analytics at each stage.
 * popShareSheet parses the source JSON, logs a trigger event, builds the sheet and attaches one
 * click listener to the four channel rows and the cancel button. Each channel tap writes
 * "share-type" into the JSON, logs a channel event, then checks that the client is installed
 * before calling doshare. shareSuccess and shareFailed report the outcome: each shows a toast,
 * closes the sheet and logs under the fixed code "pay". The dialog and page code fields are shared
 * by these steps and are replaced on every popShareSheet call.
 */
package com.ks.kaishustory.base.activity.impl;

import android.view.Gravity;
import android.view.View;

import com.ks.kaishustory.R;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.utils.DeviceUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbstractActivityPaySelfCustomizeShare extends KSAbstractActivity {
    /**
     * Holds the sheet built by the latest popShareSheet call. It stays null until then, which is
     * why the dismiss paths check it.
     */
    protected DialogPlus dialog;
    //埋点上报时应该是数据来源于当前页面的
    private String mPageCode;

    /**
     * souceJson may fail to parse. The parse error is only printed, the trigger event still gets
     * the raw string, and channel events start from an empty object.
     */
    protected void popShareSheet(String souceJson,String pageCode) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(souceJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mPageCode = pageCode;
        AnalysisBehaviorPointRecoder.share_shareTrigger(pageCode,souceJson);
        ViewHolder holder = new ViewHolder(R.layout.payresult_gift_dialog_share);
        // The sheet is anchored to the bottom, not expanded, and cancelable. No cancel listener is
        // set, so cancelling it logs nothing.
        dialog = DialogPlus.newDialog(this).setContentHolder(holder)
                .setGravity(Gravity.BOTTOM).setOnCancelListener(null)
                .setExpanded(false)
                .setCancelable(true).create();
        // Fallback so the listener always has an object to put "share-type" into.
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        // The same object is reused across taps, and put overwrites "share-type". Tapping the
        // friend row and then QQ sends a second channel event carrying only "share-type":"QQ".
        final JSONObject finalJsonObject = jsonObject;
        View.OnClickListener onShareClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping a channel leaves the sheet open. It closes only through the cancel
                // button, by being cancelled, or through dimissShareDialog.
                switch (v.getId()) {
                    case R.id.share_gift_weixin_layout:
                        try {
                            finalJsonObject.put("share-type", "微信朋友");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        AnalysisBehaviorPointRecoder.share_shareChannel(mPageCode,finalJsonObject.toString());
                        dialogWeixinhaoyou();
                        break;
                    case R.id.share_giftcircle_layout:
                        try {
                            finalJsonObject.put("share-type", "微信朋友圈");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        AnalysisBehaviorPointRecoder.share_shareChannel(mPageCode,finalJsonObject.toString());
                        dialogPengyouquan();
                        break;
                    case R.id.share_gift_weibo_layout:
                        try {
                            finalJsonObject.put("share-type", "微博");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        AnalysisBehaviorPointRecoder.share_shareChannel(mPageCode,finalJsonObject.toString());
                        dialogSina();
                        break;
                    case R.id.share_gift_qq_layout:
                        try {
                            finalJsonObject.put("share-type", "QQ");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        AnalysisBehaviorPointRecoder.share_shareChannel(mPageCode,finalJsonObject.toString());
                        dialogQQ();
                        break;
                    case R.id.share_gift_cancel_btn:
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        break;
                }
            }
        };
        // All five views share one listener, and the switch above tells them apart by view id.
        dialog.findViewById(R.id.share_gift_cancel_btn).setOnClickListener(onShareClickListener);
        dialog.findViewById(R.id.share_gift_weixin_layout).setOnClickListener(onShareClickListener);
        dialog.findViewById(R.id.share_giftcircle_layout).setOnClickListener(onShareClickListener);
        dialog.findViewById(R.id.share_gift_qq_layout).setOnClickListener(onShareClickListener);
        dialog.findViewById(R.id.share_gift_weibo_layout).setOnClickListener(onShareClickListener);

        dialog.show();

    }

    /**
     * The friend share and the moments share both require the WeChat client. If it is missing,
     * only a toast asking the user to install it appears and doshare is not called.
     */
    protected void dialogWeixinhaoyou() {
        if (DeviceUtils.isWeixinAvilible()) {
            doshare(SHARE_MEDIA.WEIXIN);
        } else {
            ToastUtil.showMessage("请安装微信客户端");
        }
    }

    protected void dialogPengyouquan() {
        if (DeviceUtils.isWeixinAvilible()) {
            doshare(SHARE_MEDIA.WEIXIN_CIRCLE);
        } else {
            ToastUtil.showMessage("请安装微信客户端");
        }

    }

    /**
     * Same pattern as the WeChat checks, but gated on the QQ client.
     */
    protected void dialogQQ() {
        if (DeviceUtils.isQQClientAvailable()) {
            doshare(SHARE_MEDIA.QQ);
        } else {
            ToastUtil.showMessage("请安装QQ客户端");
        }

    }

    protected void dialogSina() {
        if (DeviceUtils.isSinaClientAvailable()) {
            doshare(SHARE_MEDIA.SINA);
        } else {
            ToastUtil.showMessage("请安装微博客户端");
        }
    }


    /**
     * Empty here. Unless it is overridden, a channel tap only logs the channel event and sends
     * nothing.
     */
    protected void doshare(SHARE_MEDIA shareMedia) {
    }

    /**
     * Logs under "pay" for both name arguments instead of mPageCode, and shows the share-cancel
     * text.
     */
    protected void shareFailed(String shareJsonText){
        dimissShareDialog(getString(R.string.share_cancel_text));
        AnalysisBehaviorPointRecoder.share_shareCancel("pay",shareJsonText,"pay");
    }

    protected void shareSuccess(String shareJsonText){
        dimissShareDialog(getString(R.string.share_success_text));
        AnalysisBehaviorPointRecoder.share_shareSuccess("pay",shareJsonText,"pay");
    }

    /**
     * runOnUiThread runs at once on the main thread and otherwise posts the task, so callers on
     * any thread can show the toast and close the sheet. The toast appears even if the sheet is
     * already closed.
     */
    protected void dimissShareDialog(final String tipText){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showMessage(tipText);
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }

}
