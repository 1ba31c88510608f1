/*
 * Fetches the current user's HP from the API, passing the master user id as the userid query
 * parameter.
 */
package com.ks.kaishustory.edenpage.data.repository;

import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.edenpage.data.api.EdenApiService;
import com.ks.kaishustory.edenpage.data.protocol.EdenHpInfo;
import com.ks.kaishustory.network.KsApiManager;
import com.ks.userinfocenter.UserInfoCenterBridge;

import io.reactivex.Observable;

/**
 * 答题页的网络数据：体力
 */
public class EdenNetRepository {

    /**
     * Asks KsApiManager for the Retrofit proxy on every call instead of holding one.
     */
    private EdenApiService getService() {
        return KsApiManager.getInstance().getProxy(EdenApiService.class);
    }

    public Observable<PublicUseBean<EdenHpInfo>> getEdenHpInfo() {
        return getService().getEdenHpInfo(UserInfoCenterBridge.getMasterUserId());
    }
}
