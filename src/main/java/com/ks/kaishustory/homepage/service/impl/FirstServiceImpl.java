/*
 * Backs FirstService with one HomeNetRepository held for the instance's lifetime. Both calls
 * delegate to it and pass the response through CustomResponseTransformer.handleResult(). Only
 * getStartPageData adds the master user id, which is read when the method is called.
 */
package com.ks.kaishustory.homepage.service.impl;

import com.ks.kaishustory.bean.AdBannerListData;
import com.ks.kaishustory.homepage.data.protocol.FirstPreImgListBean;
import com.ks.kaishustory.homepage.data.repository.HomeNetRepository;
import com.ks.kaishustory.homepage.service.FirstService;
import com.ks.kaishustory.network.response.CustomResponseTransformer;
import com.ks.userinfocenter.UserInfoCenterBridge;

import io.reactivex.Observable;

public class FirstServiceImpl implements FirstService {
    private final HomeNetRepository mHomeNetRepository = new HomeNetRepository();

    @Override
    public Observable<FirstPreImgListBean> getImgList() {
        return mHomeNetRepository.getImgList().compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<AdBannerListData> getStartPageData() {
        String userId = UserInfoCenterBridge.getMasterUserId();
        return mHomeNetRepository.getStartPageData(userId).compose(CustomResponseTransformer.handleResult());
    }

}
