/*
 * Maps any Throwable from a request to an ApiException with one of the codes defined here and a
 * user message. ApiExceptions, subclasses included, pass through untouched.
 */
package com.ks.kaishustory.network.exception;

import com.alibaba.fastjson.JSONException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.HttpException;

/**
 * 把请求中出现的各种异常转成带提示语的ApiException
 */
public class LocalException {

    public static final int UNKNOWN = 1000;
    public static final int PARSE_ERROR = 1001;
    public static final int NETWORK_ERROR = 1002;
    public static final int HTTP_ERROR = 1003;

    public static ApiException handleException(Throwable e) {
        if (e instanceof ApiException) {
            return (ApiException) e;
        }
        ApiException ex;
        // The checks run in order and the first match wins. For example, an HTTP 502 gives code
        // 1003 with 502 shown in the message.
        if (e instanceof HttpException) {
            ex = new ApiException(e, HTTP_ERROR);
            ex.setDisplayMessage("网络错误(" + ((HttpException) e).code() + ")");
        } else if (e instanceof JSONException) {
            ex = new ApiException(e, PARSE_ERROR);
            ex.setDisplayMessage("解析错误");
        } else if (e instanceof ConnectException || e instanceof UnknownHostException) {
            ex = new ApiException(e, NETWORK_ERROR);
            ex.setDisplayMessage("连接失败，请检查网络");
        } else if (e instanceof SocketTimeoutException) {
            ex = new ApiException(e, NETWORK_ERROR);
            ex.setDisplayMessage("网络连接超时");
        } else {
            ex = new ApiException(e, UNKNOWN);
            ex.setDisplayMessage("未知错误");
        }
        return ex;
    }
}
