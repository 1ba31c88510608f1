/*
 * Tracks the connection type in the static netState and reacts only when it changes. Moving to
 * Wi-Fi restarts queued downloads, moving to mobile data shows a download tip, and losing the
 * connection only records the new state. syncNetState sets netState from the current connection
 * without these side effects, so calling it first stops the next broadcast from treating the
 * present state as a change.
 */
package com.ks.kaishustory.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.finalteam.filedownloaderfinal.AliyunKsDownManager;

import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaistory.providercenter.base.KsRouterHelper;

/**
 * 监听网络切换，切换到wifi时继续下载，切换到移动网络时提示下载
 */

public class NetWorkChangeReceiver extends BroadcastReceiver {
    public static final int NET_NO = 0x00;
    public static final int NET_WIFI = 0x01;
    public static final int NET_3G = 0x02;
    /**
     * Stays -1 until syncNetState or a broadcast sets it, so the first broadcast counts as a
     * change; for example, a first mobile connection gives the type noneto3g.
     */
    public static int netState = -1;
    private static final int NET_NONE = -1;

    public static void syncNetState(){
        if (CommonUtils.isWifiConnected()) {
            netState = NET_WIFI;
        }else if (CommonBaseUtils.is3GConnected()) {
            netState = NET_3G;
        }else {
            netState = NET_NO;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Wi-Fi is checked first, so when both checks would pass the state is Wi-Fi.
        if (CommonUtils.isWifiConnected() ) {
            if (netState != NET_WIFI) {
                String type;
                if (netState == NET_3G) {
                    type = "3gtowifi";
                } else  {
                    type = "nonetowifi";
                }
                netState = NET_WIFI;
                LogUtil.e("切换到wifi" + type);
                // Downloads resume only when the manager is ready and isDownloadJumpTip returns
                // true; the type string here is used only in the log.
                if (context != null && AliyunKsDownManager.getInstance().isReady() && AliyunKsDownManager.getInstance().isDownloadJumpTip()) {
                    AliyunKsDownManager.getInstance().startAllTaskInOrder();
                }
            }
        } else if (CommonBaseUtils.is3GConnected()) {
            if (netState != NET_3G) {
                String type;
                if (netState == NET_WIFI) {
                    type = "wifito3g";
                } else  {
                    type = "noneto3g";
                }
                netState = NET_3G;

                LogUtil.e("切换到3G");
                if (context != null && AliyunKsDownManager.getInstance().isReady() && AliyunKsDownManager.getInstance().isDownloadJumpTip()) {
                    // The transition type, such as wifito3g after Wi-Fi, is passed to the download
                    // tip.
                    KsRouterHelper.downloadTip(type);
                }
            }
        } else {
            if (netState != NET_NO) {
                netState = NET_NO;
                LogUtil.e("断网了");
            }
        }
    }
}
