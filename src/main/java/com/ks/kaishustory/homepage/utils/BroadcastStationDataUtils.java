package com.ks.kaishustory.homepage.utils;

import android.annotation.SuppressLint;

import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.StoryCustomShowItem;
import com.ks.kaishustory.event.HomeFmLayoutTitle;
import com.ks.kaishustory.homepage.service.impl.BrocastStationServiceImpl;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.utils.BusProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页电台楼层的数据：取电台故事列表，记下当前列表和当前故事，取回后通知首页刷新电台行
 */
public class BroadcastStationDataUtils {

    private static final int PAGE_SIZE = 20;

    public static List<StoryBean> currentFmList = new ArrayList<>();
    public static StoryBean currentFmStory;

    private static BroadcastStationDataUtils sInstance;

    public static synchronized BroadcastStationDataUtils getInstance() {
        if (sInstance == null) {
            sInstance = new BroadcastStationDataUtils();
        }
        return sInstance;
    }

    /**
     * fmmode：1 早起 2 随心 3 哄睡；position 是电台行后面的位置
     */
    @SuppressLint("CheckResult")
    public void requestListData(int fmmode, int position, List<StoryCustomShowItem> showitems, StoryCustomShowItem fmItem, Runnable onLoaded) {
        new BrocastStationServiceImpl().requestLisenttoHeartStoryList(1, PAGE_SIZE)
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(data -> {
                    currentFmList = data == null || data.list == null ? new ArrayList<>() : new ArrayList<>(data.list);
                    currentFmStory = currentFmList.isEmpty() ? null : currentFmList.get(0);
                    if (onLoaded != null) onLoaded.run();
                    BusProvider.getInstance().post(new HomeFmLayoutTitle());
                }, throwable -> {
                });
    }
}
