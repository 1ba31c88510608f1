/*
 * Handles Umeng push messages by parsing the JSON in the "body" extra into a UMessage.
 * Notification messages go to CustomNotificationHandler according to after_open; any other display
 * type is reported as a click, and the "topic" in its custom JSON starts or stops
 * NotificationService. The handler is created in onCreate, so onMessage relies on that having run
 * first. Any failure while handling a message is caught and only logged.
 */
package com.ks.kaishustory.umengpush;

import android.content.Context;
import android.content.Intent;

import com.ks.kaishustory.utils.LogUtil;
import com.umeng.message.UTrack;
import com.umeng.message.UmengBaseIntentService;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;

public class MyPushIntentService extends UmengBaseIntentService {
    private static final String TAG = MyPushIntentService.class.getName();
    CustomNotificationHandler handler = null; 
    
    public MyPushIntentService() {
        
    }
    
    @Override
    public void onCreate() {
        super.onCreate();
        // The null check keeps one handler for the life of the service instance.
        if(handler==null) {
            handler = new CustomNotificationHandler();
        }
    }
    
    
    /**
     * 处理推送消息：通知类消息交给 handler 打开对应页面；
     * 其他消息上报点击事件，并根据 custom 中的 topic 启动或关闭 NotificationService。
     */
    @Override
    protected void onMessage(Context context, Intent intent) {
        super.onMessage(context, intent);

        try {
            //消息体在 body 字段中
            String message = intent.getStringExtra("body");
            // A missing "body" extra or malformed JSON throws here and falls to the catch below.
            UMessage msg = new UMessage(new JSONObject(message));
            LogUtil.e("message==" + message);
            LogUtil.e("custom=" + msg.custom);
            LogUtil.e("title=" + msg.title);
            LogUtil.e("text=" + msg.text);

            if (msg.display_type.equals("notification")) {
                if(handler != null && context != null){
                    // An after_open value other than the four listed is ignored without error.
                    if (msg.after_open.equals("go_activity")) {
                        handler.openActivity(context, msg);
                    } else if (msg.after_open.equals("go_app")) {
                        handler.launchApp(context, msg);
                    } else if (msg.after_open.equals("go_url")) {
                        handler.openUrl(context, msg);
                    } else if (msg.after_open.equals("go_custom")) {
                        handler.dealWithCustomAction(context, msg);
                    }
                }
            } else {
                if (msg.display_type.equals("custom")) {
                    // do nothing
                }

                boolean isClickOrDismissed = true;// 根据需要，传入送达或点击数据
                // With the flag set to true, only trackMsgClick runs.
                if (isClickOrDismissed){
                    UTrack.getInstance(getApplicationContext()).trackMsgClick(msg);
                }else{
                    UTrack.getInstance(getApplicationContext()).trackMsgDismissed(msg);
                }

                // custom must itself be JSON with a "topic" key; getString throws when the key is
                // absent, so no service is started or stopped.
                JSONObject jsonObject = new JSONObject(msg.custom);
                String topic = jsonObject.getString("topic");
                LogUtil.e("topic=" + topic);
                if (topic != null && topic.equals("appName:startService")) {
                    // 启动service
                    if (!Helper.isServiceRunning(context, NotificationService.class.getName())) {
                        Intent intent2 = new Intent();
                        intent2.setClass(context, NotificationService.class);
                        context.startService(intent2);
                    }
                } else if (topic != null && topic.equals("appName:stopService")) {
                    // 关闭servicde
                    if (Helper.isServiceRunning(context, NotificationService.class.getName())) {
                        Intent intent2 = new Intent();
                        intent2.setClass(context, NotificationService.class);
                        context.stopService(intent2);
                    }
                }
            }

        } catch (Exception e) {
            // Errors are not rethrown, so a bad message is dropped after logging.
            LogUtil.e(e.getMessage());
        }
    } 
}
