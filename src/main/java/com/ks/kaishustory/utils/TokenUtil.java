/*
 * Reads and writes the request token, refresh token, device id and session code through SPUtils,
 * each under a fixed key. getToken returns a temporary in-memory bind token ahead of the stored
 * one whenever that token is set. Every setter stores "" in place of null.
 */
package com.ks.kaishustory.utils;

import android.text.TextUtils;

/**
 * 接口token、刷新token、设备号与会话号，存在本地设置里
 */
public class TokenUtil {

    private static final String KEY_TOKEN = "key_token";
    private static final String KEY_REFRESH_TOKEN = "key_refresh_token";
    private static final String KEY_DEVICE_ID = "key_deviceid";
    private static final String KEY_SESSION_CODE = "key_sessioncode";
    private static final String KEY_SZLM_UPLOADED = "key_szlm_uploaded";

    //强制绑定手机号期间使用的临时token，只在内存中
    private static String tokenForBind;

    public static String getToken() {
        // Passing null or "" to putTokenForBind makes getToken fall back to the stored token
        // again.
        if (!TextUtils.isEmpty(tokenForBind)) {
            return tokenForBind;
        }
        return (String) SPUtils.get(KEY_TOKEN, "");
    }

    public static void putToken(String token) {
        // Null is stored as "", so the getters read back "" rather than null. The same holds for
        // each setter below.
        SPUtils.put(KEY_TOKEN, token == null ? "" : token);
    }

    public static void putTokenForBind(String token) {
        tokenForBind = token;
    }

    public static String getRefreshToken() {
        return (String) SPUtils.get(KEY_REFRESH_TOKEN, "");
    }

    public static void putRefreshToken(String refreshToken) {
        SPUtils.put(KEY_REFRESH_TOKEN, refreshToken == null ? "" : refreshToken);
    }

    public static String getDeviceid() {
        return (String) SPUtils.get(KEY_DEVICE_ID, "");
    }

    public static void putDeviceid(String deviceid) {
        SPUtils.put(KEY_DEVICE_ID, deviceid == null ? "" : deviceid);
    }

    public static String getSid() {
        return (String) SPUtils.get(KEY_SESSION_CODE, "");
    }

    public static void putSessioncode(String sessioncode) {
        SPUtils.put(KEY_SESSION_CODE, sessioncode == null ? "" : sessioncode);
    }

    /**
     * 设备信息上传成功后记下，不再重复上传
     */
    public static void resetSzlmInfo() {
        // Only writes the flag; nothing in this class reads KEY_SZLM_UPLOADED.
        SPUtils.put(KEY_SZLM_UPLOADED, true);
    }
}
