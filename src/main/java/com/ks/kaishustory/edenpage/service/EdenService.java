/*
 * Exposes game-center data as RxJava Observables: hp info from the server, and reading or writing
 * a cached EdenInfo2 snapshot.
 */
package com.ks.kaishustory.edenpage.service;

import com.ks.kaishustory.bean.EdenInfo2;
import com.ks.kaishustory.edenpage.data.protocol.EdenHpInfo;

import io.reactivex.Observable;

public interface EdenService {


    /**
     * 查询体力信息
     */
    Observable<EdenHpInfo> getEdenHpInfo();


    /**
     * 读取缓存数据
     */
    Observable<EdenInfo2> getCacheData();


    Observable<String> saveCacheData(EdenInfo2 eninfo);
}
