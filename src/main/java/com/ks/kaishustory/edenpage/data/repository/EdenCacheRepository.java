/*
 * Wraps NetCacheUtils.edenInfoCache in cold Observables: it is called with null to read the cached
 * JSON and with a JSON string to store one. Nothing runs until subscription, and the work happens
 * on the subscriber's thread.
 */
package com.ks.kaishustory.edenpage.data.repository;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ks.kaishustory.bean.EdenInfo2;
import com.ks.kaishustory.utils.NetCacheUtils;

import io.reactivex.Observable;

/**
 * 答题页的本地缓存：上次从网络取回的 eden 信息（与 GameDataHelper 共用一份缓存）
 */
public class EdenCacheRepository {

    public Observable<EdenInfo2> getCacheData() {
        return Observable.create(emitter -> {
            String cache = NetCacheUtils.edenInfoCache(null);
            // An empty cache, or one that parses to null, emits nothing and only completes, so
            // subscribers must accept an empty stream.
            if (!TextUtils.isEmpty(cache)) {
                EdenInfo2 data = EdenInfo2.parse(cache);
                if (data != null) {
                    emitter.onNext(data);
                }
            }
            emitter.onComplete();
        });
    }

    public Observable<String> saveCacheData(EdenInfo2 eninfo) {
        return Observable.create(emitter -> {
            String json = JSON.toJSONString(eninfo);
            NetCacheUtils.edenInfoCache(json);
            emitter.onNext(json);
            emitter.onComplete();
        });
    }
}
