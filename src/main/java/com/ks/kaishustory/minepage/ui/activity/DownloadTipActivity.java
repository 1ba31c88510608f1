/*
 * Shows a prompt about unfinished downloads that cannot be dismissed with Back. Its wording and
 * button actions are chosen by the "netstatchange" intent extra read in initView. Three groups of
 * extra values set up the prompt, and any other value, or no extra at all, finishes the activity
 * at once. Every call to the shared download manager is guarded by isReady, so when the manager is
 * not ready the buttons only close the screen.
 */
package com.ks.kaishustory.minepage.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import cn.finalteam.filedownloaderfinal.AliyunKsDownManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.base.activity.KSAbstractActivity;

@Route(path = "/ks_mine_center/download_tip")
public class DownloadTipActivity extends KSAbstractActivity {

    private String netStateStr = "";
    private TextView btn_cancel;
    private TextView btn_ok;
    private TextView version_detail;
    private TextView tv_message;

    @Override
    public void onBackPressed() {
        // 屏蔽返回键，用户必须选择其中一个按钮
    }

    @Override
    protected String getUmPageName() {
        return null;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_download_tip;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // A null extra matches none of the equals checks below, because each one compares the
        // constant against the extra, so it falls through to finish.
        netStateStr = getIntent().getStringExtra("netstatchange");
        btn_cancel = (TextView) this.findViewById(R.id.btn_cancel);
        btn_ok = (TextView) this.findViewById(R.id.btn_ok);
        version_detail = (TextView) this.findViewById(R.id.version_detail);
        tv_message = (TextView)this.findViewById(R.id.tv_message);

        if ("opendownloadactivity".equals(netStateStr)) {
            //检测到有未下载完成的内容
            tv_message.setText("童话屋");
            version_detail.setText("你有未下载完的内容，是否继续下载？");
            btn_cancel.setText("先暂停");
            btn_ok.setText("继续下载");
            btn_cancel.setOnClickListener(v -> {
                // Only this branch sets the flag in MyDownloadActivity; cancelling here leaves the
                // download tasks untouched.
                MyDownloadActivity.isOpenDownloadTipActivity = 1;
                finish();
            });
            btn_ok.setOnClickListener(v -> {
                // finish only schedules the close, so the tasks still start within this same
                // click.
                finish();
                if (AliyunKsDownManager.getInstance().isReady()) {
                    AliyunKsDownManager.getInstance().startAllTaskInOrder();
                }
            });
        } else if ("nonetowifi".equals(netStateStr) || "3gtowifi".equals(netStateStr)) {
            //网络切换到wifi
            tv_message.setText("童话屋");
            version_detail.setText("你有未下载完的内容，是否继续下载？");
            btn_cancel.setText("先暂停");
            btn_ok.setText("继续下载");
            btn_cancel.setOnClickListener(v -> {
                if (AliyunKsDownManager.getInstance().isReady()) {
                    AliyunKsDownManager.getInstance().pauseAllTask();
                }
                finish();
            });
            btn_ok.setOnClickListener(v -> {
                finish();
                if (AliyunKsDownManager.getInstance().isReady()) {
                    AliyunKsDownManager.getInstance().startAllTaskInOrder();
                }
            });
        } else if ("noneto3g".equals(netStateStr) || "wifito3g".equals(netStateStr)) {
            //网络切换到3g
            tv_message.setText("童话屋");
            version_detail.setText("您已切换到非WiFi网络，继续下载可能会花费较多流量，是否继续下载？");
            btn_cancel.setText("先暂停");
            btn_ok.setText("继续下载");
            // Unlike the other branches, this one pauses all tasks as soon as the prompt opens,
            // before the user chooses; cancel therefore only closes, and confirm restarts the
            // tasks in order.
            if (AliyunKsDownManager.getInstance().isReady()) {
                AliyunKsDownManager.getInstance().pauseAllTask();
            }
            btn_cancel.setOnClickListener(v -> finish());
            btn_ok.setOnClickListener(v -> {
                finish();
                if (AliyunKsDownManager.getInstance().isReady()) {
                    AliyunKsDownManager.getInstance().startAllTaskInOrder();
                }
            });
        } else {
            finish();
        }
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected String getTitleName() {
        return null;
    }

}
