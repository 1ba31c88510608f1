/*
 * Reads the home page's cached JSON strings through NetCacheUtils and turns each into a typed
 * object wrapped in an Observable. The cached data covers the banner list, the member, course and
 * mall button items, the fixed layout and the layout groups. Each method follows the same pattern:
 * read the string, skip parsing when it is empty, emit one value and complete.
 */
package com.ks.kaishustory.homepage.data.repository;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.ks.kaishustory.bean.AdBannerListData;
import com.ks.kaishustory.bean.HomeButtonItemData;
import com.ks.kaishustory.homepage.data.protocol.LayoutGroupBean;
import com.ks.kaishustory.homepage.data.protocol.StoryLayoutData;
import com.ks.kaishustory.utils.NetCacheUtils;

import io.reactivex.Observable;

import java.util.List;

/**
 *  描述: 首页本地缓存数据
 */
public class HomeFragmentCacheRepository {

    /**
     * 获取广告列表
     * @return
     */
    public Observable<AdBannerListData> getBannerDataFromCache() {
        // Observable.create defers the work, so the cache is read and parsed only when someone
        // subscribes. Because no scheduler is applied, this happens on the subscriber's thread.
        return Observable.create(emitter -> {
            String cache = NetCacheUtils.adListCache(null);
            emitter.onNext(TextUtils.isEmpty(cache) ? null : AdBannerListData.parse(cache));
            emitter.onComplete();
        });
    }

    /**
     * 获取会员，课程，商城列表
     * @return
     */
    public Observable<HomeButtonItemData> getHomeItemsFromCache() {
        return Observable.create(emitter -> {
            String cache = NetCacheUtils.getHomeVipListCache(null);
            emitter.onNext(TextUtils.isEmpty(cache) ? null : HomeButtonItemData.parse(cache));
            emitter.onComplete();
        });
    }

    /**
     * 查询首页全部固定模块缓存
     * @return
     */
    public Observable<StoryLayoutData> getHomeFixableLayoutFromCache() {
        return Observable.create(emitter -> {
            String cache = NetCacheUtils.dayRecommendCache(null);
            emitter.onNext(TextUtils.isEmpty(cache) ? null : StoryLayoutData.parse(cache));
            emitter.onComplete();
        });
    }

    /**
     * 查询首页分组可变模块
     * @return
     */
    public Observable<List<LayoutGroupBean>> queryLayoutGroup() {
        return Observable.create(emitter -> {
            String cache = NetCacheUtils.getLayoutGroup(null);
            // Unlike the other three methods, this one parses a JSON array into a list of
            // LayoutGroupBean rather than calling a parse method on a bean class.
            emitter.onNext(TextUtils.isEmpty(cache) ? null : JSONArray.parseArray(cache, LayoutGroupBean.class));
            emitter.onComplete();
        });
    }
}
