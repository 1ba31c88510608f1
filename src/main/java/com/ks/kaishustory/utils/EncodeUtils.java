/*
 * Base64-encodes a phone number's UTF-8 bytes on one line, since NO_WRAP omits line breaks; null
 * or empty input comes back unchanged.
 */
package com.ks.kaishustory.utils;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.Charset;

/**
 * 发送验证码时手机号的传输编码：UTF-8文本的Base64(不换行)
 */
public class EncodeUtils {

    public static String getEncodeMobile(String mobile) {
        if (TextUtils.isEmpty(mobile)) {
            return mobile;
        }
        return Base64.encodeToString(mobile.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP);
    }
}
