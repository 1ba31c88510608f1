/*
 * Handles a tap on a push notification. It reads the push fields from the intent extras and
 * records a click event as a JSON string with the title, text, content type, content id and link.
 * It then passes the content fields and the numeric ids to KaishuJumpUtils, which picks the page
 * to open.
 */
package com.ks.kaishustory.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.utils.KaishuJumpUtils;

/**
 * 点击推送通知：按通知里带的内容类型跳转
 */
public class NotificationPushOpenReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Without both a context and an intent there is nothing to read or open, so the receiver
        // returns silently.
        if (context == null || intent == null) {
            return;
        }
        String title = intent.getStringExtra("push_title");
        String contentType = intent.getStringExtra("push_contenttype");
        String contentId = intent.getStringExtra("push_contentid");
        String link = intent.getStringExtra("push_link");
        // Missing numeric extras default to 0. The course id extra is passed on in the storyId
        // position.
        long commentId = intent.getLongExtra("push_commentid", 0);
        long campId = intent.getLongExtra("push_campid", 0);
        long stageId = intent.getLongExtra("push_stageid", 0);
        long storyId = intent.getLongExtra("push_courseid", 0);

        JSONObject point = new JSONObject();
        point.put("title", title);
        point.put("text", intent.getStringExtra("push_text"));
        point.put("contenttype", contentType);
        point.put("contentid", contentId);
        point.put("link", link);
        // The click is recorded before the jump, so it is logged whatever the jump then does.
        AnalysisBehaviorPointRecoder.push_click(point.toString());

        KaishuJumpUtils.handleJump_NotificationPushOpenReceiver(context, contentType, contentId, title, link, commentId, campId, stageId, storyId);
    }
}
