/*
 * A customer-service page with three tappable rows. One opens the phone dialer with the support
 * number filled in. One copies an account name to the clipboard and confirms with a toast. One
 * opens a chooser to send an email with the recipient, CC, subject and a body prompt already
 * filled in.
 */
package com.ks.kaishustory.activity.impl;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.ks.kaishustory.R;
import com.ks.kaishustory.base.activity.impl.BaseCommonAudioColumnActivity;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.utils.ToastUtil;

public class CustomerServiceActivity extends BaseCommonAudioColumnActivity {

    @Override
    protected String getMidTitleName() {
        return "联系客服";
    }

    @Override
    protected boolean isSwipteBackEnable() {
        return true;
    }

    @Override
    protected boolean isFragmentPage() {
        return false;
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        findViewById(R.id.view_1).setOnClickListener(this);
        findViewById(R.id.view_2).setOnClickListener(this);
        findViewById(R.id.view_3).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // The base class sees the click first. Only the three row ids are handled here.
        super.onClick(v);
        switch (v.getId()){
            case R.id.view_1:
                // ACTION_DIAL only opens the dialer with the number entered, so the user still has
                // to place the call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000"));
                startActivity(intent);
                break;

            case R.id.view_2:
                // Uses the older text clipboard API. The copied text replaces whatever was on the
                // clipboard.
                ClipboardManager cmb = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText("童话好物");
                ToastUtil.showMessage("已将公众号账号复制到手机剪切板中");

                break;
            case R.id.view_3:
                sendMailByIntent();
                break;
    }}

        /**
         * Builds a send intent with the recipient, CC, subject and body prompt, and wraps it in a
         * chooser so the user picks the mail app. It always returns 1.
         */
        public int sendMailByIntent(){
        String[] reciver = {"kf@support.example"};
        String[] mySbuject = { "test" };
        String myCc = "cc";
        String mybody = "请输入咨询内容";
        Intent myIntent = new Intent(android.content.Intent.ACTION_SEND);
        myIntent.setType("plain/text");
        myIntent.putExtra(android.content.Intent.EXTRA_EMAIL, reciver);
        myIntent.putExtra(android.content.Intent.EXTRA_CC, new String[]{myCc});
        myIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, mySbuject[0]);
        myIntent.putExtra(android.content.Intent.EXTRA_TEXT, mybody);
        startActivity(Intent.createChooser(myIntent, "选择邮箱组件"));
        return 1;
    }
    @Override
    protected void onPause() {
        AnalysisBehaviorPointRecoder.app_version_back();
        super.onPause();
    }

    @Override
    protected String getUmPageRealName() {
        return "联系客服";
    }


    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_kefu;
    }


}
