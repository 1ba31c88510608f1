/*
 * Handles clicks on push notifications that carry a custom action: it parses the message's custom
 * field as JSON and passes it to KaishuJumpUtils, and parse or jump failures are only logged.
 */
package com.ks.kaishustory.umengpush;

import android.content.Context;

import com.ks.kaishustory.utils.KaishuJumpUtils;
import com.ks.kaishustory.utils.LogUtil;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;

/**
 * 友盟通知点击处理：自定义动作的 custom 按推送跳转数据处理
 */
public class CustomNotificationHandler extends UmengNotificationClickHandler {

    @Override
    public void dealWithCustomAction(Context context, UMessage msg) {
        try {
            KaishuJumpUtils.jump_JPushOperaReceiver(context, new JSONObject(msg.custom));
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
        }
    }
}
