/*
 * Provides search data for the home page: the default search hint, the hot keyword list and paged
 * story search. Each method forwards its arguments unchanged to the home API service proxy and
 * returns that call's Observable.
 */
package com.ks.kaishustory.homepage.data.repository;

import com.ks.kaishustory.bean.HomeSearchKeyBean;
import com.ks.kaishustory.bean.HotSearchBean;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.SearchResultBean;
import com.ks.kaishustory.homepage.data.api.HomeApiService;
import com.ks.kaishustory.network.KsApiManager;

import io.reactivex.Observable;

public class HomeSearchNetRepository {

    /**
     * The proxy is fetched from the manager on every call rather than kept in a field.
     */
    private HomeApiService getApiService() {
        return KsApiManager.getInstance().getProxy(HomeApiService.class);
    }

    public Observable<PublicUseBean<HomeSearchKeyBean>> getSearchKey() {
        return getApiService().getSearchKey();
    }

    public Observable<PublicUseBean<HotSearchBean>> getHotSearchKeyList() {
        return getApiService().getHotSearchKeyList();
    }

    public Observable<PublicUseBean<SearchResultBean>> stroySearch(String userId, String keyword, int pageNum, int pageSize) {
        return getApiService().stroySearch(userId, keyword, pageNum, pageSize);
    }
}
