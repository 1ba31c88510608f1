/*
 * A started Service with no binding: onBind returns null, so clients can start or stop it but
 * cannot bind to it.
 */
package com.ks.kaishustory.umengpush;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 推送消息 topic 为 appName:startService / appName:stopService 时启动、关闭的服务
 */
public class NotificationService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
