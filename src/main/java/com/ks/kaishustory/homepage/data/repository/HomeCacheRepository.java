/*
 * Keeps the home bottom-tab theme (icons and text colours) as one JSON string in shared
 * preferences, and reads it back. Both methods return Observables built with Observable.create, so
 * nothing is read or written until a caller subscribes. The read fails with an error when nothing
 * usable is stored. The write emits the JSON it just stored.
 */
package com.ks.kaishustory.homepage.data.repository;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ks.kaishustory.bean.HomeIcons;
import com.ks.kaishustory.utils.SPUtils;

import io.reactivex.Observable;

/**
 * 主页底部tab主题（图标、文字颜色）的本地缓存
 */
public class HomeCacheRepository {

    /**
     * Both the read and the write use this key, so changing it makes any theme already stored
     * unreachable.
     */
    private static final String KEY_HOME_TAB_THEME = "home_tab_theme_cache";

    /**
     * 没有缓存时以错误结束，调用方据此去网络取
     */
    public Observable<HomeIcons> getHomeserviceThemesFromCache() {
        return Observable.create(emitter -> {
            String cache = (String) SPUtils.get(KEY_HOME_TAB_THEME, "");
            // An empty stored string and a parse that yields null both end up here as null, and
            // both take the error path.
            HomeIcons icons = TextUtils.isEmpty(cache) ? null : JSON.parseObject(cache, HomeIcons.class);
            if (icons == null) {
                emitter.onError(new IllegalStateException("no cached home tab theme"));
                return;
            }
            emitter.onNext(icons);
            emitter.onComplete();
        });
    }

    public Observable<String> saveHomeTabCacheData(HomeIcons icons) {
        return Observable.create(emitter -> {
            String json = JSON.toJSONString(icons);
            SPUtils.put(KEY_HOME_TAB_THEME, json);
            emitter.onNext(json);
            emitter.onComplete();
        });
    }
}
