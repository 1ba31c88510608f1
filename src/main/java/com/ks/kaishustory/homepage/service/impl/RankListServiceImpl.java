package com.ks.kaishustory.homepage.service.impl;

import com.ks.kaishustory.bean.RankListData;
import com.ks.kaishustory.homepage.data.repository.HomeNetRepository;
import com.ks.kaishustory.homepage.service.RankListService;
import com.ks.kaishustory.network.response.CustomResponseTransformer;
import com.ks.userinfocenter.UserInfoCenterBridge;

import io.reactivex.Observable;

/**
 * Both rank queries send the current master user id with the caller's page number and page size
 * unchanged, and unwrap the response with handleResult.
 */
public class RankListServiceImpl implements RankListService {

    private final HomeNetRepository mHomeNetRepository = new HomeNetRepository();

    @Override
    public Observable<RankListData> getRankListByHot(int page, int pageSize) {
        String userId = UserInfoCenterBridge.getMasterUserId();
        return mHomeNetRepository.getRankListByHot(userId, page, pageSize)
                .compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<RankListData> getRankListByVip(int page, int pageSize) {
        String userId = UserInfoCenterBridge.getMasterUserId();
        return mHomeNetRepository.getRankListByVip(userId, page, pageSize)
                .compose(CustomResponseTransformer.handleResult());
    }
}
