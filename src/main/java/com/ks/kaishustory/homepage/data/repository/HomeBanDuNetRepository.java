/*
 * Wraps two companion-reading network calls as Observables that pass their arguments straight to
 * the HomeApiService proxy. banduDetails fetches details by user and id, and banduRecord posts a
 * request body built by the caller.
 */
package com.ks.kaishustory.homepage.data.repository;

import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.bandu.BanduBeanData;
import com.ks.kaishustory.bean.payment.PublicStatusBean;
import com.ks.kaishustory.homepage.data.api.HomeApiService;
import com.ks.kaishustory.network.KsApiManager;

import io.reactivex.Observable;
import okhttp3.RequestBody;

/**
 * 伴读的网络数据
 */
public class HomeBanDuNetRepository {

    /**
     * Fetches the proxy from the KsApiManager singleton on every call rather than caching it in a
     * field.
     */
    private HomeApiService getApiService() {
        return KsApiManager.getInstance().getProxy(HomeApiService.class);
    }

    public Observable<PublicUseBean<BanduBeanData>> banduDetails(String userId, int banduId) {
        return getApiService().banduDetails(userId, banduId);
    }

    public Observable<PublicUseBean<PublicStatusBean>> banduRecord(RequestBody requestBody) {
        return getApiService().banduRecord(requestBody);
    }
}
