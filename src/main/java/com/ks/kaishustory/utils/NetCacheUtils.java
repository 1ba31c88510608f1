package com.ks.kaishustory.utils;

import android.text.TextUtils;

/**
 * 接口返回文本的本地缓存：传入文本时保存并返回它，传入null时返回上次保存的文本
 */
public class NetCacheUtils {

    private static String cache(String key, String response) {
        if (!TextUtils.isEmpty(response)) {
            SPUtils.put("net_cache_" + key, response);
            return response;
        }
        return (String) SPUtils.get("net_cache_" + key, "");
    }

    public static String adListCache(String response) {
        return cache("ad_list", response);
    }

    public static String dayRecommendCache(String response) {
        return cache("day_recommend", response);
    }

    public static String edenInfoCache(String response) {
        return cache("eden_info", response);
    }

    public static String getHomeVipListCache(String response) {
        return cache("home_vip_list", response);
    }

    public static String getLayoutGroup(String response) {
        return cache("layout_group", response);
    }

    public static String hotSearchList(String response) {
        return cache("hot_search_list", response);
    }

    public static String hotSearchVoList(String response) {
        return cache("hot_search_vo_list", response);
    }

    public static String mmwkBannerCache(String response) {
        return cache("mmwk_banner", response);
    }

    public static String mmwkLayoutCache(String response) {
        return cache("mmwk_layout", response);
    }

    public static String mmwkNavCache(String response) {
        return cache("mmwk_nav", response);
    }

    public static String rechargePlanlistCache(String response) {
        return cache("recharge_plan_list", response);
    }

    public static String tagGroupRecommandListCache(String response) {
        return cache("tag_group_recommand_list", response);
    }
}
