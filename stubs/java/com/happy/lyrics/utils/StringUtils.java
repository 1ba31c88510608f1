// Stand-in for HappyPlayer's lyrics StringUtils (com.happy.lyrics): string checks.
package com.happy.lyrics.utils;

public class StringUtils {

    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }
}
