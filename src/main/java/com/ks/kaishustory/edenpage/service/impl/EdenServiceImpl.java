/*
 * Implements EdenService by delegating hp queries to a network repository and cache reads and
 * writes to a cache repository. Each instance builds its own pair of repositories in its
 * constructor, and every method returns the repository's Observable for the caller to subscribe
 * to.
 */
package com.ks.kaishustory.edenpage.service.impl;

import com.ks.kaishustory.bean.EdenInfo2;
import com.ks.kaishustory.edenpage.data.protocol.EdenHpInfo;
import com.ks.kaishustory.edenpage.data.repository.EdenCacheRepository;
import com.ks.kaishustory.edenpage.data.repository.EdenNetRepository;
import com.ks.kaishustory.edenpage.service.EdenService;
import com.ks.kaishustory.network.response.CustomResponseTransformer;

import io.reactivex.Observable;

public class EdenServiceImpl implements EdenService {

    private final EdenNetRepository mEdenNetRepository;
    private final EdenCacheRepository mEdenCacheRepository;

    public EdenServiceImpl() {
        this.mEdenNetRepository = new EdenNetRepository();
        this.mEdenCacheRepository = new EdenCacheRepository();
    }

    @Override
    public Observable<EdenHpInfo> getEdenHpInfo() {
        // Unlike the two cache calls, the network result is composed with
        // CustomResponseTransformer.handleResult before it reaches callers.
        return mEdenNetRepository
                .getEdenHpInfo()
                .compose(CustomResponseTransformer.<EdenHpInfo>handleResult());
    }

    @Override
    public Observable<EdenInfo2> getCacheData() {
        return mEdenCacheRepository.getCacheData();
    }

    @Override
    public Observable<String> saveCacheData(EdenInfo2 eninfo) {
        return mEdenCacheRepository.saveCacheData(eninfo);
    }
}
