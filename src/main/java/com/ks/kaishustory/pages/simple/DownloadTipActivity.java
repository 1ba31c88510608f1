/*
 * Dialog-styled screen that asks whether to resume unfinished downloads, choosing its text and
 * button actions from the netstatchange intent extra. Opening from the downloads page, or moving
 * to WiFi, leaves tasks running until the user decides. Moving to mobile data pauses every task
 * before asking. In all three cases confirming resumes the tasks in order through the
 * DownloaderManager singleton once it reports ready, and a missing or unrecognized extra closes
 * the screen at once.
 */
package com.ks.kaishustory.pages.simple;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import cn.finalteam.filedownloaderfinal.DownloaderManager;

import com.ks.kaishustory.R;
import com.ks.kaishustory.minepage.ui.activity.MyDownloadActivity;

public class DownloadTipActivity extends AppCompatActivity {

    private TextView btn_cancel;
    private TextView btn_ok;
    private TextView version_detail;

    //设置对话框里的文字
    private TextView tv_message;

    //判断对话框显示的哪个
    private String netStateStr="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_tip);

        netStateStr = getIntent().getStringExtra("netstatchange");

        btn_cancel = ((TextView) findViewById(R.id.btn_cancel));
        btn_ok = ((TextView) findViewById(R.id.btn_ok));
        version_detail = ((TextView) findViewById(R.id.version_detail));
        tv_message = ((TextView) findViewById(R.id.tv_message));

        if("opendownloadactivity".equals(netStateStr)){
            tv_message.setText("凯叔讲故事");
            version_detail.setText("你有未下载完的内容，是否继续下载？");
            btn_cancel.setText("先暂停");
            btn_ok.setText("继续下载");
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Records on MyDownloadActivity that the user chose to pause from this prompt;
                    // this branch does not pause the tasks itself.
                    MyDownloadActivity.isOpenDownloadTipActivity=1;
                    finish();
                }
            });
            btn_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                    // finish() only schedules closing, so this resume call still runs afterwards,
                    // and the isReady check skips it when the manager is not ready.
                    if(DownloaderManager.getInstance().isReady()){
                        DownloaderManager.getInstance().startAllTaskInOrder();
                    }
                }
            });
        }else if("nonetowifi".equals(netStateStr) || "3gtowifi".equals(netStateStr)){
            //无网或3G切换到wifi
            tv_message.setText("凯叔讲故事");
            version_detail.setText("你有未下载完的内容，是否继续下载？");
            btn_cancel.setText("先暂停");
            btn_ok.setText("继续下载");
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(DownloaderManager.getInstance().isReady()){
                        // In this branch, declining actively pauses all tasks, unlike the
                        // downloads-page branch, which only sets a flag.
                        DownloaderManager.getInstance().pauseAllTask();
                    }
                    finish();
                }
            });
            btn_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                    if(DownloaderManager.getInstance().isReady()){
                        DownloaderManager.getInstance().startAllTaskInOrder();
                    }
                }
            });

        }else if("noneto3g".equals(netStateStr) || "wifito3g".equals(netStateStr)){
            //无网切换到3G
            //wifi切换到3G
            tv_message.setText("凯叔讲故事");
            version_detail.setText("您已切换到非WiFi网络，继续下载可能会花费较多流量，是否继续下载？");
            btn_cancel.setText("先暂停");
            btn_ok.setText("继续下载");

            // Tasks are paused as soon as mobile data is detected, before any choice, so nothing
            // downloads while the prompt waits; declining then only closes the screen.
            if(DownloaderManager.getInstance().isReady()){
                DownloaderManager.getInstance().pauseAllTask();
            }

            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
            btn_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                    if(DownloaderManager.getInstance().isReady()){
                        DownloaderManager.getInstance().startAllTaskInOrder();
                    }
                }
            });

        }else{
             // An unknown or missing extra closes the screen without showing anything.
             finish();
        }
    }

    /**
     * The empty override ignores the back key, so the screen closes only through one of the two
     * buttons.
     */
    @Override
    public void onBackPressed() {
    }
}
