// Stand-in for the Getui push SDK's StateUtils: notes when the SDK's stored state last changed.
package com.igexin.push.util;

public class StateUtils {

    static long sRefreshTime;

    public static void refresh() {
        sRefreshTime = System.currentTimeMillis();
    }
}
