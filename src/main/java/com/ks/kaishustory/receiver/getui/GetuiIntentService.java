/*
 * Turns Getui push callbacks into app behaviour. Pass-through payloads are parsed as JSON and sent
 * one of three ways: a payload flagged as a notification click opens or routes into the app;
 * errcode 4024, 4025, 4029 and 4030 show an account tip at once or set static flags for later; any
 * other payload becomes a system notification after a 500 ms delay on the main thread, with an
 * image fetched through Fresco when one is given. The fields mCurentId, postRunnable and nm pass
 * state from handlePopNotifaction to the delayed display. Alias bind and unbind results update a
 * stored flag, and clicks on Getui's own notifications only bring the app forward.
 */
package com.ks.kaishustory.receiver.getui;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.request.ImageRequest;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.BindAliasCmdMessage;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.igexin.sdk.message.UnBindAliasCmdMessage;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.constants.GlobalConstant;
import com.ks.kaishustory.pages.simple.AbnormalExitTipActivity;
import com.ks.kaishustory.pages.simple.CompSafetyAccoutCancellationTipActivity;
import com.ks.kaishustory.receiver.NotificationPushOpenReceiver;
import com.ks.kaishustory.utils.KaishuJumpUtils;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.OpenUtils;
import com.ks.kaishustory.utils.SPUtils;
import com.ks.kaishustory.utils.vip.MemberUtils;

import org.json.JSONObject;

public class GetuiIntentService extends GTIntentService {

    private static final String TAG = "GetuiIntentService";
    /**
     * The three ids are used in turn as notification ids, so up to three pushes stay visible at
     * once and the fourth replaces the first.
     */
    private final int NOTIFY_ID_1 = 101;
    private final int NOTIFY_ID_2 = 102;
    private final int NOTIFY_ID_3 = 103;
    private NotificationManager nm;
    /**
     * Set in handlePopNotifaction and read when the delayed runnable starts, so it must be
     * advanced before the runnable is posted.
     */
    private int mCurentId;
    /**
     * Static and bound to the main looper, so the delayed display runs on the UI thread and one
     * queue is shared by all instances of the service.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Holds the most recently scheduled display runnable, so the next payload can remove it from
     * the handler queue if it has not run yet.
     */
    private Runnable postRunnable;

    /**
     * Compared with the payload's "isNotification" field; any other value, including a missing
     * field, takes the popup path.
     */
    public static final String ISFROM_NOTIFATION_CLICK = "1";
    public static final String ISFROM_MESSAGE = "0";

    /**
     * 透传消息回调
     */
    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        String appid = msg.getAppid();
        String taskid = msg.getTaskId();
        String messageid = msg.getMessageId();
        byte[] payload = msg.getPayload();
        String pkg = msg.getPkgName();
        String cid = msg.getClientId();
        Log.d(TAG, "onReceiveMessageData -> " + "appid = " + appid + "\ntaskid = " + taskid + "\nmessageid = " + messageid + "\npkg = " + pkg + "\ncid = " + cid);

        // A null payload is only logged; nothing is shown or dispatched.
        if(payload == null){
            Log.e(TAG,"receiver payload = null");
        } else{
            // Decoded with the platform default charset before JSON parsing.
            String data = new String(payload);
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(data);
                if (jsonObject.optString("isNotification").equals(ISFROM_NOTIFATION_CLICK)) {
                    handleCustomNotifyClick(context, jsonObject);
                } else {
                    handlePopNotifaction(context, jsonObject, data);
                }
            } catch (Exception e) {
                // Reached on malformed JSON and also on any exception thrown inside either
                // handler, which is swallowed here with a fixed log message.
                Log.e("lzm", "Get message extra JSON error!");
            }

        }

    }

    /**
     * 接收 cid
     */
    @Override
    public void onReceiveClientId(Context context, String clientid) {
        LogUtil.d(TAG, "onReceiveClientId -> " + "clientid = " + clientid);
        // Stored under "getui_client_id" so other code can read the current client id from
        // preferences.
        SPUtils.put("getui_client_id", clientid);
    }

    /**
     * cid 离线上线通知
     */
    @Override
    public void onReceiveOnlineState(Context context, boolean b) {
    }

    @Override
    public void onReceiveServicePid(Context context, int pid) {
    }

    /**
     * 各种事件处理回执==别名
     */
    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
        Log.d(TAG, "onReceiveCommandResult -> " + cmdMessage);

        int action = cmdMessage.getAction();

        // 10010：绑定别名结果，10011：解绑别名结果
        if (action == 10010) {
            // The casts depend on the SDK sending the matching message subclass for each action
            // code.
            bindAliasResult((BindAliasCmdMessage) cmdMessage);
        } else if (action == 10011) {
            unbindAliasResult((UnBindAliasCmdMessage) cmdMessage);
        }

    }

    /**
     * 通知到达
     */
    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage gtNotificationMessage) {
    }

    /**
     * 通知点击
     */
    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage gtNotificationMessage) {
        Log.d(TAG, "[MyReceiver] 用户点击打开了通知");
        String appid = gtNotificationMessage.getAppid();
        String taskid = gtNotificationMessage.getTaskId();
        String messageid = gtNotificationMessage.getMessageId();
        String pkg = gtNotificationMessage.getPkgName();
        String cid = gtNotificationMessage.getClientId();
        String title = gtNotificationMessage.getTitle();
        String content = gtNotificationMessage.getContent();
        Log.d(TAG, "onNotificationMessageClicked -> " + "appid = " + appid + "\ntaskid = " + taskid + "\nmessageid = " + messageid + "\npkg = " + pkg +
                "\ncid = " + cid + "\ntitle = " + title + "\ncontent = " + content);

        // Title and content are only logged; the click brings the app forward and does not route
        // by payload.
        onlyHandleGetuiNotifyClick(context);

    }

    /**
     *  弹窗处理
     */
    private void handlePopNotifaction(Context context, JSONObject jsonObject, String data) {
        if(jsonObject == null){
            return;
        }
        // optInt returns 0 when "errcode" is missing or not a number, so such payloads fall to the
        // default branch and become notifications.
        int type = jsonObject.optInt("errcode");
        switch (type) {
            case 4024:
                // The tip is handled only when the caller's application context is the app's own
                // context; otherwise the payload is dropped with no notification.
                if(context != null &&  context.getApplicationContext() == KaishuApplication.getContext()){
                    // At least one counted activity, and a current activity other than
                    // "FirstActivity", means the tip shows now; otherwise CODE and
                    // showAbnormalExitTip are set so it can be shown later, e.g. 4024 with no
                    // activity open leaves CODE = 1000.
                    if ((KaishuApplication.countActivity > 0) && !"FirstActivity".equals(KaishuApplication.currentActivity)) {
                        AbnormalExitTipActivity.showExit(KaishuApplication.getContext());
                    } else {
                        AbnormalExitTipActivity.CODE = 1000;
                        KSAbstractActivity.showAbnormalExitTip = true;
                    }
                }
                return;
            case 4025:
                if(context != null && context.getApplicationContext() == KaishuApplication.getContext()){
                    if ((KaishuApplication.countActivity > 0) && !"FirstActivity".equals(KaishuApplication.currentActivity)) {
                        // When no user is logged in, nothing is shown and no deferred flag is set
                        // in this branch; the user id defaults to "" if none is stored.
                        if (LoginController.isLogined()) {
                            String userId = (String) SPUtils.get("encode_user_id","");
                            AbnormalExitTipActivity.showBlockLogin(context, userId);
                        }
                    } else {
                        AbnormalExitTipActivity.CODE = 2000;
                        KSAbstractActivity.showAbnormalExitTip = true;
                    }
                }
                return;
            case 4029:
                if(context != null && context.getApplicationContext() == KaishuApplication.getContext()){
                    // The VIP status is set to frozen before the foreground check, so it changes
                    // even when the tip is deferred.
                    MemberUtils.updateVipStatusToFreezed();
                    if ((KaishuApplication.countActivity > 0) && !"FirstActivity".equals(KaishuApplication.currentActivity)) {
                        AbnormalExitTipActivity.showVipFreezed(KaishuApplication.getContext());
                    } else {
                        AbnormalExitTipActivity.CODE = 3000;
                        KSAbstractActivity.showAbnormalExitTip = true;
                    }
                }
                return;
            case 4030:
                if(context != null && context.getApplicationContext() == KaishuApplication.getContext()){
                    if ((KaishuApplication.countActivity > 0) && !"FirstActivity".equals(KaishuApplication.currentActivity)) {
                        try {
                            CompSafetyAccoutCancellationTipActivity.startActivity(KaishuApplication.getContext());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Account cancellation is deferred through its own flag, not through CODE.
                        KSAbstractActivity.accountCancellationObj = true;
                    }
                }
                return;
            default:
                // Rotates the stored id: 101 becomes 102, 102 becomes 103, and 103 or any other
                // value becomes 101. With nothing stored the default 101 gives 102 for the first
                // push.
                mCurentId = (int) SPUtils.get("jpush_notify_id", NOTIFY_ID_1);
                switch (mCurentId) {
                    case NOTIFY_ID_1:
                        mCurentId = NOTIFY_ID_2;
                        break;
                    case NOTIFY_ID_2:
                        mCurentId = NOTIFY_ID_3;
                        break;
                    default:
                        mCurentId = NOTIFY_ID_1;
                        break;
                }

                // Saved before display, so the next payload advances from this id even if this
                // notification is never shown.
                SPUtils.put("jpush_notify_id", mCurentId);
                // The show event is recorded at once, even if a later payload cancels this display
                // within 500 ms.
                pointShowPush(jsonObject);
                // Removes the previous payload's runnable if it is still pending, so two payloads
                // within 500 ms show only the second. The first one's id is still used up.
                mainHandler.removeCallbacks(postRunnable);
                // getUpdateRunnable also stores the new runnable in postRunnable, which lets the
                // next call cancel it.
                mainHandler.postDelayed(getUpdateRunnable(context, jsonObject), 500);
        }
    }

    private void pointShowPush(JSONObject jsonObject) {
        if(jsonObject == null){
            return;
        }
        AnalysisBehaviorPointRecoder.push_show(jsonObject.toString());
    }


    private Runnable getUpdateRunnable(final Context context, final JSONObject jObject) {
        postRunnable = () -> {
            updateNotifyImage(context, jObject);
        };
        return postRunnable;
    }

    private void updateNotifyImage(final Context context, final JSONObject jObject) {
        // Kept in a field because the Fresco callbacks below read nm after this method returns.
        nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        final int notifyId = mCurentId;

        // Missing keys give empty strings, so the notification can have an empty title or text.
        String title = jObject.optString("title");
        String text = jObject.optString("text");
        String imgUrl = jObject.optString("img");

        Log.e("lzm", "title=" + title);
        Log.e("lzm", "text=" + text);
        Log.e("lzm", "imgUrl  update imeg-=" + imgUrl);

        // With no image URL the notification is posted right away with the default large icon;
        // otherwise it waits for the image request.
        if (!TextUtils.isEmpty(imgUrl)) {
            Fresco.getImagePipeline().fetchDecodedImage(ImageRequest.fromUri(imgUrl), context)
                    .subscribe(new BaseBitmapDataSubscriber() {
                        @Override
                        public void onNewResultImpl(@Nullable Bitmap bitmap) {
                            if (bitmap != null && !bitmap.isRecycled()) {
                                try {
                                    // Runs on the UI thread through
                                    // UiThreadImmediateExecutorService. The notification id is taken
                                    // when the display starts, not when the image arrives. Only a
                                    // non-null, unrecycled bitmap leads to a notification here.
                                    nm.notify(notifyId, createNotification(context, jObject, bitmap, notifyId));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onFailureImpl(DataSource dataSource) {
                            try {
                                // A failed image load still posts the notification, using the
                                // default large icon.
                                nm.notify(notifyId, createNotification(context, jObject, null, notifyId));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, UiThreadImmediateExecutorService.getInstance());
        } else {
            try {
                Log.e("lzm", "notify.......");
                nm.notify(notifyId, createNotification(context, jObject, null, notifyId));
            } catch (Exception e) {
                Log.e("lzm", "notify... error....");
                e.printStackTrace();
            }
        }

    }

    /**
     * Builds the expanded custom layout. Text colours depend on the device: below API 24, and on
     * neither of the two listed models, only "MI 5s" gets light text (#ffffff and #eeeeee) while
     * others keep the layout's colours; all other cases get dark grey (#333333 and #666666).
     */
    private RemoteViews createBigRemoteView(Context context, String title, String text) {

        RemoteViews bigRemoteView = new RemoteViews(context.getPackageName(), R.layout.custom_notify_layout_big);

        bigRemoteView.setTextViewText(R.id.custom_notification_title, title);
        bigRemoteView.setTextViewText(R.id.custom_notification_text, text);

        String model = Build.MODEL;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N && !"STF-AL00".equals(model) && !"HUAWEI NXT-DL00".equals(model)) {
            if ("MI 5s".equals(model)) {
                bigRemoteView.setTextColor(R.id.custom_notification_title, Color.parseColor("#ffffff"));
                bigRemoteView.setTextColor(R.id.custom_notification_text, Color.parseColor("#eeeeee"));
            }
        } else {
            bigRemoteView.setTextColor(R.id.custom_notification_title, Color.parseColor("#333333"));
            bigRemoteView.setTextColor(R.id.custom_notification_text, Color.parseColor("#666666"));
        }

        return bigRemoteView;
    }

    /**
     *三种弹窗通知
     */
    private Notification createNotification(Context context, JSONObject jsonObject, Bitmap bitmap, int notifyId) {

        String title = jsonObject.optString("title");
        String text = jsonObject.optString("text");
        //需要处理：界面跳转
        String contenttype = jsonObject.optString("contenttype");
        String contentid = jsonObject.optString("contentid");
        String link = jsonObject.optString("link");//短连接：跳转
        long commentId = jsonObject.optLong("commentId");//评论
        long campId = jsonObject.optLong("campId");//排期
        long stageId = jsonObject.optLong("stageId");//课程id
        long storyId = jsonObject.optLong("storyId");//故事id
        // Android 5.0 and later use the dedicated notification small icon; older versions use the
        // launcher icon.
        int smallicon = R.mipmap.launch_icon;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            smallicon = R.mipmap.ic_notify_sm;
        }

        // The push fields go to NotificationPushOpenReceiver as extras. Missing numeric fields
        // become 0 through optLong, and storyId is stored under "push_courseid".
        Intent broadcastIntent = new Intent(context, NotificationPushOpenReceiver.class);
        broadcastIntent.putExtra("push_title", title);
        broadcastIntent.putExtra("push_text", text);
        broadcastIntent.putExtra("push_contenttype", contenttype);
        broadcastIntent.putExtra("push_contentid", contentid);
        broadcastIntent.putExtra("push_link", link);
        broadcastIntent.putExtra("push_commentid", commentId);
        broadcastIntent.putExtra("push_campid", campId);
        broadcastIntent.putExtra("push_stageid", stageId);
        broadcastIntent.putExtra("push_courseid", storyId);
        // Using the notification id as the request code gives each of the three slots its own PendingIntent.
        // Intents that differ only in extras count as equal, so a shared request code would let
        // FLAG_UPDATE_CURRENT overwrite the extras of other visible notifications.
        PendingIntent contentIntent = PendingIntent.getBroadcast(context, notifyId, broadcastIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Posts to the push channel from GlobalConstant; the badge number is always 2.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, GlobalConstant.NOTIFICATION_CHANNEL_ID_PUSH)
                .setContentIntent(contentIntent)
                .setSmallIcon(smallicon)
                .setTicker(title)
                .setContentTitle(title)//标题
                .setNumber(2)
                .setContentText(text);

        // With no bitmap the launcher icon is decoded from resources and used as the large icon.
        if (bitmap == null) {
            builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.launch_icon));
        } else {
            builder.setLargeIcon(bitmap);
        }
        // The timestamp is taken at build time. Auto-cancel removes the notification once tapped,
        // and the max priority with default vibration makes it a heads-up alert where the system
        // allows one.
        return builder
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true)
                .setPriority(Notification.PRIORITY_MAX)
                .setDefaults(Notification.DEFAULT_VIBRATE)
                .build();
    }

    /**
     * 处理自定义通知点击：应用存活时确保首页已打开，再按推送数据跳转；否则启动应用。
     */
    private void handleCustomNotifyClick(final Context context, JSONObject jsonObject) {

        // Checks by package name whether the app's process is running.
        if (OpenUtils.isAppAlive(context, "com.ks.kaishustory")) {
            // If the main tab screen is not open, it is started through a one-shot PendingIntent
            // looked up by class name; a missing class or a failed send is only logged.
            if (!KaishuApplication.mainTabExist) {
                try {
                    Class mainTabClass = Class.forName("com.ks.kaishustory.ui.activity.MainTabActivity");
                    PendingIntent contentIntent = PendingIntent.getActivity(context, 0, new Intent(context, mainTabClass), PendingIntent.FLAG_ONE_SHOT);
                    try {
                        contentIntent.send();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }

            // Runs right after the main tab intent is sent, without waiting for that activity to
            // start, and receives the full payload for routing.
            KaishuJumpUtils.jump_JPushOperaReceiver(context, jsonObject);

        } else {
            // When the app is not alive, only the launch intent starts and the payload is not
            // passed on in this branch.
            Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.ks.kaishustory");
            // FLAG_ACTIVITY_NEW_TASK is needed because the service context is not an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * 处理个推消息点击
     *
     * @param context
     */
    private void onlyHandleGetuiNotifyClick(final Context context) {

        // Same checks as handleCustomNotifyClick but with no routing step, since Getui's own
        // notification carries no payload here.
        if (OpenUtils.isAppAlive(context, "com.ks.kaishustory")) {
            if (!KaishuApplication.mainTabExist) {
                try {
                    Class mainTabClass = Class.forName("com.ks.kaishustory.ui.activity.MainTabActivity");
                    PendingIntent contentIntent = PendingIntent.getActivity(
                            context, 0, new Intent(context, mainTabClass), PendingIntent.FLAG_ONE_SHOT);
                    try {
                        //发送延迟意图
                        contentIntent.send();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
        } else {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.ks.kaishustory");
            intent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * 绑定别名返回
     *
     * @param aliasCmdMessage
     */
    private void bindAliasResult(BindAliasCmdMessage aliasCmdMessage) {
        aliasCmdMessage.getSn();
        // Parsed with Integer.valueOf, so the code must be numeric; "0" means success.
        String code = aliasCmdMessage.getCode();

        boolean result;
        if (Integer.valueOf(code) == 0) {
            result = true;
        } else {
            result = false;
        }

        // Stores true only when the bind succeeded, e.g. code "0" gives true and any other number
        // gives false.
        SPUtils.put("getui_alias_is_set", result);
    }

    /**
     * 解绑定别名返回
     *
     * @param unBindAliasCmdMessage
     */
    private void unbindAliasResult(UnBindAliasCmdMessage unBindAliasCmdMessage) {
        unBindAliasCmdMessage.getSn();
        String code = unBindAliasCmdMessage.getCode();

        // The flag is cleared only when unbinding succeeds; a failed unbind leaves the stored
        // value as it was.
        if (Integer.valueOf(code) == 0) {
            SPUtils.put("getui_alias_is_set", false);
        }
    }

}
