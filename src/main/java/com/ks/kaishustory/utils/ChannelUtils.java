/*
 * Reads the app's distribution channel once from the UMENG_CHANNEL meta-data, keeps it in a static
 * field, and answers channel checks against it. A failed lookup, missing meta-data or a blank
 * value all fall back to the default channel name.
 */
package com.ks.kaishustory.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.ks.kaishustory.BaseBridgeApp;

/**
 * 渠道号：取自manifest的UMENG_CHANNEL
 */
public class ChannelUtils {

    private static final String DEFAULT_CHANNEL = "kaishu";
    private static String sChannel;

    public static String getUmengChannel() {
        if (sChannel == null) {
            String channel = null;
            try {
                Context context = BaseBridgeApp.getContext();
                ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                if (info.metaData != null) {
                    Object value = info.metaData.get("UMENG_CHANNEL");
                    // Meta-data values may be stored as numbers rather than strings, so
                    // String.valueOf is used instead of a cast.
                    channel = value == null ? null : String.valueOf(value);
                }
            } catch (Exception e) {
                LogUtil.e("ChannelUtils", "read channel failed: " + e.getMessage());
            }
            // The result is cached even when it is the fallback, so a failed read is not retried
            // while the process lives.
            sChannel = TextUtils.isEmpty(channel) ? DEFAULT_CHANNEL : channel;
        }
        return sChannel;
    }

    public static boolean isHuweiChanel() {
        // The comparison ignores case, so Huawei and HUAWEI also match.
        return "huawei".equalsIgnoreCase(getUmengChannel());
    }

    /**
     * @param considerChannels 为0时不区分渠道
     */
    public static boolean isHuweiChanel(int considerChannels) {
        // A zero flag returns false without reading the channel; any other value defers to the
        // channel check.
        return considerChannels != 0 && isHuweiChanel();
    }

    public static boolean isOppoChannel() {
        return "oppo".equalsIgnoreCase(getUmengChannel());
    }

    public static boolean isOppoChannel(int considerChannels) {
        return considerChannels != 0 && isOppoChannel();
    }
}
