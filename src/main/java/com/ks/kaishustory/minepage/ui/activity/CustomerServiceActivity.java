/*
 * A contact page with three support entries and a link to the service agreement. The activity
 * itself is the click listener for all four views, and onClick dispatches on the view id. The
 * phone entry asks for CALL_PHONE through the base requestPermission and dials only in the granted
 * callback. The second entry copies an account name to the clipboard. The third opens a mail app
 * through a chooser, and the agreement link opens a web page through KsRouterHelper.
 */
package com.ks.kaishustory.minepage.ui.activity;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.base.activity.impl.BaseCommonAudioColumnActivity;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaistory.providercenter.base.KsRouterHelper;

/**
 * 联系客服
 */
@Route(path = "/ks_mine_center/customer_service")
public class CustomerServiceActivity extends BaseCommonAudioColumnActivity {


    @Override
    protected void initContentView(Bundle savedInstanceState) {
        // Because this activity is the listener, every tap lands in onClick below.
        findViewById(R.id.view_1).setOnClickListener(this);
        findViewById(R.id.view_2).setOnClickListener(this);
        findViewById(R.id.view_3).setOnClickListener(this);
        findViewById(R.id.tv_protocol).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Base-class click handling runs first, then this page checks its own ids.
        super.onClick(v);

        // ACTION_CALL dials without showing the dialer and needs CALL_PHONE. That is why the
        // intent is started only in the grant callback, and the other callback arguments are
        // passed as null.
        if (v.getId() == R.id.view_1) {
            // 1. 连接服务
            requestPermission(list -> startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:4000000000"))),
                    null, null, new String[]{Manifest.permission.CALL_PHONE});
        } else if (v.getId() == R.id.view_2) {
            //添加到剪切板
            ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // If the clipboard service is unavailable nothing is copied, but the confirmation
            // toast is still shown.
            if (cm != null) {
                cm.setText("示例公众号");
            }
            ToastUtil.showMessage("已将公众号账号复制到手机剪切板中");
        } else if (v.getId() == R.id.view_3) {

            //发送邮件
            sendMailByIntent();

        } else if (v.getId() == R.id.tv_protocol) {
            //打开用户服务协议
            KsRouterHelper.simpleWebView("用户服务协议", "https://agreement.example/terms");
        }

    }

    /**
     * Fills an ACTION_SEND intent with recipient, CC, subject and body, then lets the user pick
     * the mail app. It always returns 1.
     */
    public int sendMailByIntent() {
        String addr[] = {"service@mail.example"};
        String copyTo[] = {"test"};
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("plain/text");
        // 把邮件地址放入到intent中,这里是一个用String数组表示的,因为有可能是发送给多个人
        intent.putExtra(Intent.EXTRA_EMAIL, addr);
        // 抄送人
        intent.putExtra(Intent.EXTRA_CC, new String[]{"cc"});
        // 主题
        intent.putExtra(Intent.EXTRA_SUBJECT, copyTo[0]);
        // 正文
        intent.putExtra(Intent.EXTRA_TEXT, "请输入咨询内容");
        // createChooser shows the picker even if the user has set a default app for this kind of
        // intent.
        startActivity(Intent.createChooser(intent, "选择邮箱组件"));
        return 1;
    }

    @Override
    protected void onPause() {
        // The analytics event is recorded before the base class handles the pause.
        AnalysisBehaviorPointRecoder.app_version_back();
        super.onPause();

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_kefu;
    }

    @Override
    protected String getTitleName() {
        return "联系客服";
    }

    @Override
    protected String getUmPageName() {
        return "联系客服";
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
}
