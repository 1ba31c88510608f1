// Stand-in for Huawei HMS Agent (HMSAgent). HMS isn't on this device: each call answers, on the
// main thread, with the "HMS not available" code and no account.
package com.huawei.android.hms.agent;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.huawei.android.hms.agent.common.handler.CheckUpdateHandler;
import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.hwid.handler.SignInHandler;

public class HMSAgent {

    public static final int AGENT_CODE_HMS_UNAVAILABLE = -1000;

    public static void connect(Activity activity, ConnectHandler handler) {
        post(() -> handler.onConnect(AGENT_CODE_HMS_UNAVAILABLE));
    }

    public static void checkUpdate(Activity activity, CheckUpdateHandler handler) {
        post(() -> handler.onResult(AGENT_CODE_HMS_UNAVAILABLE));
    }

    public static class Hwid {

        public static void signIn(boolean forceLogin, SignInHandler handler) {
            post(() -> handler.onResult(AGENT_CODE_HMS_UNAVAILABLE, null));
        }
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
