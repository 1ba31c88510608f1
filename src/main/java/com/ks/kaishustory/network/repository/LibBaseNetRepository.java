/*
 * Forwards device-id, token and logout requests to the KaishuApiService proxy from KsApiManager,
 * passing each RequestBody unchanged and returning the service's Observable as is, with no
 * scheduling or error handling, so callers add threading and response checks themselves.
 */
package com.ks.kaishustory.network.repository;

import com.ks.kaishustory.bean.CommonResultBean;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.SessionTokenDeviceIdBean;
import com.ks.kaishustory.bean.TokenBean;
import com.ks.kaishustory.network.KaishuApiService;
import com.ks.kaishustory.network.KsApiManager;

import io.reactivex.Observable;

import okhttp3.RequestBody;

/**
 * 设备号、token与退出登录的网络请求
 */
public class LibBaseNetRepository {

    /**
     * Fetches the proxy on every call rather than caching it, so each request uses whatever
     * KsApiManager returns at that moment.
     */
    private KaishuApiService getService() {
        return KsApiManager.getInstance().getProxy(KaishuApiService.class);
    }

    public Observable<SessionTokenDeviceIdBean> getDeviceID(RequestBody body) {
        return getService().getDeviceID(body);
    }

    public Observable<PublicUseBean<PublicUseBean<TokenBean>>> refreshOldToken(RequestBody body) {
        return getService().refreshOldToken(body);
    }

    public Observable<PublicUseBean<TokenBean>> refreshToken(RequestBody body) {
        return getService().refreshToken(body);
    }

    public Observable<PublicUseBean<TokenBean>> generateToken(RequestBody body) {
        return getService().generateToken(body);
    }

    public Observable<CommonResultBean> toLogout(RequestBody body) {
        return getService().toLogout(body);
    }
}
