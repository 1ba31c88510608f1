// Stand-in for the Getui push SDK's PushManager (its push server can't be had): registers the
// app with a client id of its own, keeps the SDK's state through CoreDataManager, and hands
// client id, command answers and incoming messages to the app's registered GTIntentService.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import com.igexin.push.core.CoreRuntime;
import com.igexin.push.core.task.CoreDataManager;
import com.igexin.sdk.message.BindAliasCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTPushMessage;
import com.igexin.sdk.message.UnBindAliasCmdMessage;

import java.util.UUID;

public class PushManager {

    private static final PushManager INSTANCE = new PushManager();
    private Class<? extends GTIntentService> mServiceClass;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
        CoreRuntime.initData = context.getPackageName();
        CoreDataManager manager = CoreDataManager.getInstance();
        manager.init(context);
        if (!manager.isInitSaved()) {
            manager.saveInit();
            manager.saveEncryptedVersion();
            manager.savePhoneType(Build.MODEL);
        }
    }

    public void registerPushIntentService(Context context, Class<? extends GTIntentService> serviceClass) {
        mServiceClass = serviceClass;
        String clientId = getClientid(context);
        CoreDataManager.getInstance().saveSession(clientId);
        Intent intent = new Intent(context, serviceClass);
        intent.putExtra(GTIntentService.EXTRA_CLIENT_ID, clientId);
        context.startService(intent);
    }

    public String getClientid(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("pushsdk", Context.MODE_PRIVATE);
        String clientId = prefs.getString("cid", null);
        if (clientId == null) {
            clientId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("cid", clientId).apply();
        }
        return clientId;
    }

    public boolean bindAlias(Context context, String alias, String sn) {
        CoreDataManager.getInstance().saveAlias(alias);
        return deliver(context, new BindAliasCmdMessage(sn, "0"), false);
    }

    public boolean unBindAlias(Context context, String alias, boolean isSeft, String sn) {
        CoreDataManager.getInstance().saveAlias("");
        return deliver(context, new UnBindAliasCmdMessage(sn, "0"), false);
    }

    public void setTag(Context context, String tag) {
        CoreDataManager.getInstance().saveTag(tag);
    }

    public void turnOnPush(Context context) {
        CoreDataManager.getInstance().saveSwitch(true, getClientid(context));
    }

    public void turnOffPush(Context context) {
        CoreDataManager.getInstance().saveSwitch(false, getClientid(context));
    }

    /**
     * Hands a message that came in for this client to the registered intent service, as the
     * push connection does; a notification is handed as clicked when clicked is true.
     */
    public boolean deliver(Context context, GTPushMessage message, boolean clicked) {
        if (mServiceClass == null) {
            return false;
        }
        message.setAppid(CoreRuntime.initData);
        message.setPkgName(context.getPackageName());
        message.setClientId(getClientid(context));
        Intent intent = new Intent(context, mServiceClass);
        intent.putExtra(GTIntentService.EXTRA_MESSAGE, message);
        intent.putExtra(GTIntentService.EXTRA_CLICKED, clicked && message instanceof GTNotificationMessage);
        return context.startService(intent) != null;
    }
}
