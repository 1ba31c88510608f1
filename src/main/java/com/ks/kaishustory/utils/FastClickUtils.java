/*
 * Rejects a click within 800 ms of the last accepted one; rejected clicks do not reset the timer.
 */
package com.ks.kaishustory.utils;

public class FastClickUtils {

    private static long lastClickTime;

    /**
     * 800毫秒内的第二次点击
     */
    public static synchronized boolean isFastDoubleClick() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < 800) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
