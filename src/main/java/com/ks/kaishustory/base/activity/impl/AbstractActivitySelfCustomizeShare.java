/*
 * Shows the player screen's bottom-sheet share picker, built from the playing_dialog_share layout,
 * with analytics at each stage. popShareSheet parses the source JSON, logs a trigger event, and
 * attaches one listener to the four channel views and the cancel text. A channel tap writes
 * "share-type", logs a channel event, and calls doshare only when the matching client is
 * installed. This class has no success or failure reporting helpers, only dimissShareDialog, which
 * shows a toast and closes the sheet on the main thread.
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

public abstract class AbstractActivitySelfCustomizeShare extends KSAbstractActivity {
    /**
     * Null until popShareSheet first runs, and replaced on each later call.
     */
    protected DialogPlus dialog;
    /**
     * Remembers popShareSheet's pageCode so channel taps are logged under the same page.
     */
    private String mPageCode;

    /**
     * If souceJson does not parse, the error is only printed. The trigger event still gets the raw
     * text, and channel events are built on an empty object.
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
        ViewHolder holder = new ViewHolder(R.layout.playing_dialog_share);
        // No cancel listener is set, so closing the sheet by cancelling it records nothing.
        dialog = DialogPlus.newDialog(this).setContentHolder(holder)
                .setGravity(Gravity.BOTTOM).setOnCancelListener(null)
                .setExpanded(false)
                .setCancelable(true).create();
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        // One object is shared by every tap. Each put replaces "share-type", so later events carry
        // only the most recent channel.
        final JSONObject finalJsonObject = jsonObject;
        View.OnClickListener onShareClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dispatch is by view id. Channel taps keep the sheet open, and only tv_cancel
                // closes it here.
                switch (v.getId()) {
                    case R.id.view_weixinhaoyou:
                        try {
                            finalJsonObject.put("share-type", "微信朋友");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        AnalysisBehaviorPointRecoder.share_shareChannel(mPageCode,finalJsonObject.toString());
                        dialogWeixinhaoyou();
                        break;
                    case R.id.pengyouquan:
                        try {
                            finalJsonObject.put("share-type", "微信朋友圈");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        AnalysisBehaviorPointRecoder.share_shareChannel(mPageCode,finalJsonObject.toString());
                        dialogPengyouquan();
                        break;
                    case R.id.view_qq:
                        try {
                            finalJsonObject.put("share-type", "QQ");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        AnalysisBehaviorPointRecoder.share_shareChannel(mPageCode,finalJsonObject.toString());
                        dialogQQ();
                        break;
                    case R.id.view_sina:
                        try {
                            finalJsonObject.put("share-type", "微博");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        AnalysisBehaviorPointRecoder.share_shareChannel(mPageCode,finalJsonObject.toString());
                        dialogSina();
                        break;
                    case R.id.tv_cancel:
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        break;
                }
            }
        };
        // One listener handles all five views.
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(onShareClickListener);
        dialog.findViewById(R.id.view_weixinhaoyou).setOnClickListener(onShareClickListener);
        dialog.findViewById(R.id.pengyouquan).setOnClickListener(onShareClickListener);
        dialog.findViewById(R.id.view_qq).setOnClickListener(onShareClickListener);
        dialog.findViewById(R.id.view_sina).setOnClickListener(onShareClickListener);

        dialog.show();

    }

    /**
     * Both WeChat targets need the WeChat client. If it is missing, the user sees only an install
     * prompt toast.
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

    protected void dialogQQ() {
        if (DeviceUtils.isQQClientAvailable()) {
            doshare(SHARE_MEDIA.QQ);
        } else {
            ToastUtil.showMessage("请安装QQ客户端");
        }

    }

    /**
     * The Weibo share is gated on its own client check, the same way as QQ.
     */
    protected void dialogSina() {
        if (DeviceUtils.isSinaClientAvailable()) {
            doshare(SHARE_MEDIA.SINA);
        } else {
            ToastUtil.showMessage("请安装微博客户端");
        }
    }


    /**
     * A no-op here. Without an override, the channel taps only produce analytics events.
     */
    protected void doshare(SHARE_MEDIA shareMedia) {
    }

    /**
     * Safe to call from a non-main thread because runOnUiThread posts the work there. The null and
     * isShowing checks cover a sheet that was never built or is already closed.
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
