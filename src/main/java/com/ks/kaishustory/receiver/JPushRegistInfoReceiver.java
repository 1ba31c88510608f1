/*
 * Receives JPush alias operation results and keeps the jpush_alias_is_set preference in step: true
 * on success, false when the failure is worth retrying.
 */
package com.ks.kaishustory.receiver;

import android.content.Context;
import android.util.Log;

import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.SPUtils;

/**
 * 极光推送别名操作结果的回调
 */
public class JPushRegistInfoReceiver extends JPushMessageReceiver {
    /**
     * 设置别名的回调
     */
    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        int sequence = jPushMessage.getSequence();
        Log.i("lzm", "action - onAliasOperatorResult, sequence:" + sequence + ",alias:" + jPushMessage.getAlias());
        // An error code of 0 means the alias was set.
        if (jPushMessage.getErrorCode() == 0) {
            Log.i("lzm", "action - modify alias Success,sequence:" + sequence);
            Log.e("lzm", "设置别名成功.....");
            SPUtils.put("jpush_alias_is_set", true);
        } else {
            retryActionIfNeeded(jPushMessage.getErrorCode());
        }
        // The superclass callback runs after the flag is written, whatever the outcome.
        super.onAliasOperatorResult(context, jPushMessage);
    }

    /**
     * JPush 别名操作失败时，按错误码重置别名设置标记
     * @param errorCode
     */
    private void retryActionIfNeeded(int errorCode) {
        // Without network the flag is cleared whatever the code; with network only codes 6002 and
        // 6014 clear it, and any other code leaves the stored value unchanged.
        boolean isNetworkAvailable = CommonBaseUtils.isNetworkAvailableNoTip();
        if (!isNetworkAvailable) {//无网络
            Log.w("lzm", "no network");
            SPUtils.put("jpush_alias_is_set", false);
            return;
        }
        switch (errorCode) {
            case 6002://超时，可以重试
            case 6014://服务端繁忙
                Log.d("lzm", "need retry");
                SPUtils.put("jpush_alias_is_set", false);
                break;
        }
    }
}
