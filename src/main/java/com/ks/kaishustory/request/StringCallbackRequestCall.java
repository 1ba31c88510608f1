/*
 * Base request callback in which every hook has an empty default, so a subclass overrides only the
 * hooks its request uses. Both onResponse variants return null unless overridden.
 */
package com.ks.kaishustory.request;

import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.network.exception.ApiException;
import com.zhy.http.okhttp.request.RequestCall;

import okhttp3.Call;
import okhttp3.Request;

/**
 * 接口请求的回调。
 * 旧的请求把返回的文本交给 onResponse(RequestCall, String, int)，由页面自己解析；
 * 商城的请求把解析好的数据交给 onResponse(T)，错误交给 onError(ApiException)。
 * 请求发出前先检查网络(与登录)，结果交给 netOk / netError。
 */
public abstract class StringCallbackRequestCall<T> {

    public void onBefore(Request request, int id) {
    }

    /**
     * The default returns null, so a subclass that does not override this produces no parsed T.
     */
    public T onResponse(RequestCall requestCall, String response, int id) {
        return null;
    }

    public void onError(Call call, Exception e, int id) {
    }

    /**
     * The default returns null rather than a PublicUseBean.
     */
    public PublicUseBean onResponse(T response) {
        return null;
    }

    public void onError(ApiException ex) {
    }

    public void netOk() {
    }

    public void netError() {
    }
}
