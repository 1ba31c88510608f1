/*
 * Resolves the API base address and the H5 page domain for a build target, and returns constant
 * app identification strings. getRequestUrl checks the KEY_API_URL system property first and uses
 * the per-environment switch only when that property is unset or empty. getShoppingRequestUrl
 * takes the same path, while getH5Domain never reads the property.
 */
package com.ks.kaishustory.network;

import android.text.TextUtils;

import com.ks.kaishustory.request.HttpRequestHelper;

/**
 * 各环境的接口地址与请求头里的公共参数。
 * 设置了系统属性 kaishu.api.url (例如 http://127.0.0.1:8090/) 时，接口和商城接口都指向它，
 * 本机运行和测试用它连接本机的服务；否则按构建环境取地址。
 */
public class HttpConfigHelper {

    public static final String KEY_API_URL = "kaishu.api.url";

    private static final String NORMAL_SERVER_URL = "https://api.fableapp.example/";
    private static final String DEVELOP_SERVER_URL = "http://dapi.fableapp.example/";
    private static final String NEWTEST_SERVER_URL = "http://testapi.fableapp.example/";
    private static final String TEST_SERVER_URL = "http://tapi.fableapp.example/";
    private static final String TEST2_SERVER_URL = "http://tapi2.fableapp.example/";
    private static final String GAMA_SERVER_URL = "http://gapi.fableapp.example/";

    private static final String NORMAL_H5_DOMAIN = "https://weixin.fableapp.example";
    private static final String TEST_H5_DOMAIN = "https://tweixin.fableapp.example";
    private static final String GAMA_H5_DOMAIN = "https://gweixin.fableapp.example";

    /**
     * Reads the target from HttpRequestHelper, so the result can be passed straight into the
     * getters below.
     */
    public static int getBuildTarget() {
        return HttpRequestHelper.getBuildTarget();
    }

    /**
     * 本机接口地址的设置，以"/"结尾；没有设置时返回null
     */
    public static String getLocalServerUrl() {
        String url = System.getProperty(KEY_API_URL);
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        // Gives the property value the same trailing slash the built-in addresses carry. For
        // example, host:8090 comes back as host:8090/, and a value already ending in / is returned
        // unchanged.
        return url.endsWith("/") ? url : url + "/";
    }

    public static String getRequestUrl(int buildTarget) {
        String local = getLocalServerUrl();
        if (local != null) {
            return local;
        }
        // Any target not listed, including an unknown int, falls through to NORMAL_SERVER_URL,
        // which is the only HTTPS API address here.
        switch (buildTarget) {
            case HttpRequestHelper.ENVIRONMENT_TEST:
                return TEST_SERVER_URL;
            case HttpRequestHelper.ENVIRONMENT_DEVELOP:
                return DEVELOP_SERVER_URL;
            case HttpRequestHelper.ENVIRONMENT_GAMMA:
                return GAMA_SERVER_URL;
            case HttpRequestHelper.ENVIRONMENT_NEW_TEST:
                return NEWTEST_SERVER_URL;
            case HttpRequestHelper.ENVIRONMENT_TEST2:
                return TEST2_SERVER_URL;
        }
        return NORMAL_SERVER_URL;
    }

    /**
     * 商城接口与主接口同一域名
     */
    public static String getShoppingRequestUrl(int buildTarget) {
        return getRequestUrl(buildTarget);
    }

    public static String getH5Domain(int buildTarget) {
        // Four targets share the test domain. The local-server property is not consulted here, so
        // H5 pages stay on the environment's domain even when API calls go to a local server.
        switch (buildTarget) {
            case HttpRequestHelper.ENVIRONMENT_TEST:
            case HttpRequestHelper.ENVIRONMENT_DEVELOP:
            case HttpRequestHelper.ENVIRONMENT_NEW_TEST:
            case HttpRequestHelper.ENVIRONMENT_TEST2:
                return TEST_H5_DOMAIN;
            case HttpRequestHelper.ENVIRONMENT_GAMMA:
                return GAMA_H5_DOMAIN;
        }
        return NORMAL_H5_DOMAIN;
    }

    public static String getAppId() {
        return "kaishustory";
    }

    public static String getAppName() {
        return "kaishustory";
    }

    public static String getClientFrom() {
        return "android";
    }

    public static String getApiVersionCode() {
        return "1";
    }

    /**
     * 不自己声明压缩，由OkHttp透明地处理gzip
     */
    public static String getAcceptEncoding() {
        return "identity";
    }
}
