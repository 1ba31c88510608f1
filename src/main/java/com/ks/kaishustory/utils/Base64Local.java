/*
 * Thin wrapper over Android Base64 using NO_WRAP both ways; decode throws IllegalArgumentException
 * on malformed input.
 */
package com.ks.kaishustory.utils;

import android.util.Base64;

/**
 * 上报与页面参数使用的Base64编码(不换行)
 */
public class Base64Local {

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.NO_WRAP);
    }
}
