/*
 * Turns the course home page's cached banner, navigation-button and layout text from NetCacheUtils
 * into cold RxJava Observables. Each method reads and parses its cache string with fastjson only
 * when subscribed, so every subscription reads the cache again. A parse exception thrown inside
 * Observable.create reaches the subscriber as onError.
 */
package com.ks.kaishustory.coursepage.data.repository;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ks.kaishustory.bean.AdBanner;
import com.ks.kaishustory.bean.HomeButtonItem;
import com.ks.kaishustory.bean.HomeButtonItemData;
import com.ks.kaishustory.coursepage.data.bean.AdQinziBannerData;
import com.ks.kaishustory.coursepage.data.bean.QinziLayoutData;
import com.ks.kaishustory.utils.NetCacheUtils;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程首页的本地缓存：轮播、导航按钮和第一页楼层，都是网络返回后存下的文本
 */
public class HomeWeikeCacheRepository {

    public Observable<List<AdBanner>> queryAdmmwkCashList() {
        return Observable.create(emitter -> {
            String cache = NetCacheUtils.mmwkBannerCache(null);
            List<AdBanner> list = new ArrayList<>();
            // An empty or absent cache string skips parsing, and the empty list is still emitted
            // before completion.
            if (!TextUtils.isEmpty(cache)) {
                AdQinziBannerData bean = JSON.parseObject(cache, AdQinziBannerData.class);
                if (bean != null && bean.result != null && bean.result.banner_list != null) {
                    list.addAll(bean.result.banner_list);
                }
            }
            emitter.onNext(list);
            emitter.onComplete();
        });
    }

    public Observable<List<HomeButtonItem>> queryHomeQinziNavFromCache() {
        return Observable.create(emitter -> {
            String cache = NetCacheUtils.mmwkNavCache(null);
            List<HomeButtonItem> list = new ArrayList<>();
            if (!TextUtils.isEmpty(cache)) {
                HomeButtonItemData bean = JSON.parseObject(cache, HomeButtonItemData.class);
                // Any null link from the parsed bean down to its list leaves the list empty
                // instead of failing.
                if (bean != null && bean.result != null && bean.result.getList() != null) {
                    list.addAll(bean.result.getList());
                }
            }
            emitter.onNext(list);
            emitter.onComplete();
        });
    }

    public Observable<QinziLayoutData> queryMmwkLayoutFromCache() {
        return Observable.create(emitter -> {
            String cache = NetCacheUtils.mmwkLayoutCache(null);
            // Unlike the two list queries, a missing cache or a null parse result emits nothing
            // and only completes, so subscribers must cope with getting no onNext.
            if (!TextUtils.isEmpty(cache)) {
                QinziLayoutData data = JSON.parseObject(cache, QinziLayoutData.class);
                if (data != null) {
                    emitter.onNext(data);
                }
            }
            emitter.onComplete();
        });
    }
}
