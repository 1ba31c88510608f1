// Stand-in for the OPPO game SDK's GameCenterSDK (billing). The OPPO game centre isn't on this
// device: every payment fails, told to the callback on the main thread.
package com.nearme.game.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.nearme.game.sdk.callback.SinglePayCallback;
import com.nearme.game.sdk.common.model.biz.PayInfo;

public class GameCenterSDK {

    public static final int CODE_SERVICE_UNAVAILABLE = 1012;
    private static final GameCenterSDK INSTANCE = new GameCenterSDK();

    public static GameCenterSDK getInstance() {
        return INSTANCE;
    }

    public void doSinglePay(Context context, PayInfo payInfo, SinglePayCallback callback) {
        new Handler(Looper.getMainLooper()).post(() ->
                callback.onFailure("OPPO game center is not available", CODE_SERVICE_UNAVAILABLE));
    }
}
