/*
 * Forwards favorites requests to HomeMineApiService, obtained from KsApiManager on each call:
 * counts, paged story, special, album and WeiKe lists, and deletion. The Observables come back
 * unsubscribed and unscheduled, and the caller must add both.
 */
package com.ks.kaishustory.minepage.data.repository;

import com.ks.kaishustory.bean.AblumBeanData;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.SpecialBeanData;
import com.ks.kaishustory.bean.StoryBeanData;
import com.ks.kaishustory.minepage.data.api.HomeMineApiService;
import com.ks.kaishustory.minepage.data.protocol.CountBean;
import com.ks.kaishustory.network.KsApiManager;

import io.reactivex.Observable;

import okhttp3.RequestBody;

public class HomeMineCollectNetRepository {

    /**
     * Looked up per call; nothing is held between requests.
     */
    private HomeMineApiService getApiService() {
        return KsApiManager.getInstance().getProxy(HomeMineApiService.class);
    }

    public Observable<PublicUseBean<CountBean>> favoriteCount(String userId) {
        return getApiService().favoriteCount(userId);
    }

    /**
     * type is passed through as text; this layer gives it no meaning.
     */
    public Observable<PublicUseBean<StoryBeanData>> requestCollectStoryList(String userId, int page, int pageSize, String type) {
        return getApiService().requestCollectStoryList(userId, page, pageSize, type);
    }

    public Observable<PublicUseBean<SpecialBeanData>> requestCollectSpecialList(String userId, int page, int pageSize) {
        return getApiService().requestCollectSpecialList(userId, page, pageSize);
    }

    public Observable<PublicUseBean<AblumBeanData>> requestCollectAblumList(String userId, int page, int pageSize) {
        return getApiService().requestCollectAblumList(userId, page, pageSize);
    }

    public Observable<PublicUseBean<StoryBeanData>> requestCollectWeiKeList(String userId, int page, int pageSize, String type) {
        return getApiService().requestCollectWeiKeList(userId, page, pageSize, type);
    }

    /**
     * Takes a prebuilt okhttp RequestBody, so the caller encodes what to delete; the reply is an
     * untyped PublicUseBean.
     */
    public Observable<PublicUseBean> deleteCollectStoryList(RequestBody body) {
        return getApiService().deleteCollectStoryList(body);
    }
}
