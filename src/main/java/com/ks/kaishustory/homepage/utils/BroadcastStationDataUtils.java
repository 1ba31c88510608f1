/*
 * Fetches the story list for the home broadcast floor and stores it in the static fields
 * currentFmList and currentFmStory, which other code reads. requestListData picks one of three
 * service calls by fmmode and turns a null list into an empty one. On success it replaces the
 * stored list, runs onLoaded, then posts HomeFmLayoutTitle on the bus.
 */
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

import io.reactivex.Observable;

/**
 * 首页电台楼层的数据：取电台故事列表，记下当前列表和当前故事，取回后通知首页刷新电台行
 */
public class BroadcastStationDataUtils {

    private static final int PAGE_SIZE = 20;

    /**
     * Replaced, not mutated, on each successful load; a failed request keeps the previous list and
     * story.
     */
    public static List<StoryBean> currentFmList = new ArrayList<>();
    public static StoryBean currentFmStory;

    private static BroadcastStationDataUtils sInstance;

    /**
     * Created lazily under the class lock on first use.
     */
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
        BrocastStationServiceImpl service = new BrocastStationServiceImpl();
        // Modes 1 and 3 have their own calls; every other value, including 2, requests the first
        // page of 20 heart stories.
        Observable<List<StoryBean>> request = fmmode == 1
                ? service.getWakeUpStoryList().map(data -> data.storyList == null ? new ArrayList<StoryBean>() : data.storyList)
                : fmmode == 3
                ? service.coaxSleepStoryList(0, 1).map(data -> data.storylist == null || data.storylist.list == null ? new ArrayList<StoryBean>() : data.storylist.list)
                : service.requestLisenttoHeartStoryList(1, PAGE_SIZE).map(data -> data.list == null ? new ArrayList<StoryBean>() : data.list);
        request.compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(list -> {
                    currentFmList = new ArrayList<>(list);
                    // Null when the fetched list is empty.
                    currentFmStory = currentFmList.isEmpty() ? null : currentFmList.get(0);
                    // onLoaded runs before the bus event, and both already see the new fields.
                    if (onLoaded != null) onLoaded.run();
                    BusProvider.getInstance().post(new HomeFmLayoutTitle());
                }, throwable -> {
                });
    }
}
