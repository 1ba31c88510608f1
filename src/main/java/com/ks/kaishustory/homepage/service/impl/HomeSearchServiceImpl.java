/*
 * Serves search keys, hot searches and story search through one HomeSearchNetRepository created in
 * the constructor, composing each result with CustomResponseTransformer.handleResult(). Only the
 * story search attaches the master user id from UserInfoCenterBridge.
 */
package com.ks.kaishustory.homepage.service.impl;

import com.ks.kaishustory.bean.HomeSearchKeyBean;
import com.ks.kaishustory.bean.HotSearchBean;
import com.ks.kaishustory.bean.SearchResultBean;
import com.ks.kaishustory.homepage.data.repository.HomeSearchNetRepository;
import com.ks.kaishustory.homepage.service.HomeSearchService;
import com.ks.kaishustory.network.response.CustomResponseTransformer;
import com.ks.userinfocenter.UserInfoCenterBridge;

import io.reactivex.Observable;

public class HomeSearchServiceImpl implements HomeSearchService {

    private final HomeSearchNetRepository mHomeSearchNetRepository;

    public HomeSearchServiceImpl() {
        mHomeSearchNetRepository = new HomeSearchNetRepository();
    }

    @Override
    public Observable<HomeSearchKeyBean> getSearchKey() {
        // Takes no arguments and sends no user data, like getHotSearchKeyList.
        return mHomeSearchNetRepository.getSearchKey()
            .compose(CustomResponseTransformer.<HomeSearchKeyBean>handleResult());
    }

    @Override
    public Observable<HotSearchBean> getHotSearchKeyList() {
        return mHomeSearchNetRepository.getHotSearchKeyList()
            .compose(CustomResponseTransformer.<HotSearchBean>handleResult());
    }

    @Override
    public Observable<SearchResultBean> stroySearch(String keyword, int pageNum, int pageSize) {
        // The master user id is added ahead of the keyword and paging values.
        String masterUserId = UserInfoCenterBridge.getMasterUserId();
        return mHomeSearchNetRepository.stroySearch(masterUserId, keyword, pageNum, pageSize)
            .compose(CustomResponseTransformer.<SearchResultBean>handleResult());
    }
}
