/*
 * Exposes the wake-up call, heart-story, coax-sleep, white-noise, gift and tag-recommend network
 * calls as RxJava Observables. Each method passes its arguments straight to the HomeApiService
 * proxy, except coaxSleepStoryList, which drops tagId and fixes the page size. The class keeps no
 * state and subscribes to nothing, so callers decide when, and on which thread, each request is
 * subscribed.
 */
package com.ks.kaishustory.homepage.data.repository;

import com.ks.kaishustory.bean.MorningCallDayTaskFinishBean;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.StoryAblumRecommendDataV490;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.StoryBeanData;
import com.ks.kaishustory.homepage.data.protocol.CoaxSleepTabListBean;
import com.ks.kaishustory.homepage.data.protocol.CurrentTimeRegionBean;
import com.ks.kaishustory.homepage.data.protocol.MorningCallBean;
import com.ks.kaishustory.homepage.data.protocol.MorningCallGifWrapper;
import com.ks.kaishustory.homepage.data.protocol.MorningCallGiftHatShareBean;
import com.ks.kaishustory.homepage.data.protocol.MorningCallStoryListBean;
import com.ks.kaishustory.homepage.data.protocol.StoryAblumRecommendDataV230;
import okhttp3.RequestBody;
import com.ks.kaishustory.homepage.data.api.HomeApiService;
import com.ks.kaishustory.network.KsApiManager;

import io.reactivex.Observable;

/**
 * 电台（叫早、心动故事、哄睡、白噪音）的网络数据
 */
public class BrocastStationNetRepository {

    /**
     * Fetches the proxy from the KsApiManager singleton on every call instead of keeping it in a
     * field.
     */
    private HomeApiService getApiService() {
        return KsApiManager.getInstance().getProxy(HomeApiService.class);
    }

    /**
     * The coax-sleep story list isn't asked by tag (the path takes none); a page holds the list's 10 rows
     */
    public Observable<PublicUseBean<StoryAblumRecommendDataV230>> coaxSleepStoryList(String userId, int tagId, int pageno) {
        return getApiService().coaxSleepStoryList(userId, pageno, 10);
    }

    public Observable<PublicUseBean<CoaxSleepTabListBean>> coaxSleepTabs(String userId) {
        return getApiService().coaxSleepTabs(userId);
    }

    public Observable<PublicUseBean<CurrentTimeRegionBean>> getCurrentTimeRegion() {
        return getApiService().getCurrentTimeRegion();
    }

    public Observable<PublicUseBean<MorningCallBean>> getWakeUpHistoryList(String userId) {
        return getApiService().getWakeUpHistoryList(userId);
    }

    public Observable<PublicUseBean<MorningCallStoryListBean>> getWakeUpStoryList() {
        return getApiService().getWakeUpStoryList();
    }

    /**
     * pageNum and pageSize go through unchanged; no default size is applied here.
     */
    public Observable<PublicUseBean<MorningCallGifWrapper>> morningCallGiftList(String userId, int pageNum, int pageSize) {
        return getApiService().morningCallGiftList(userId, pageNum, pageSize);
    }

    public Observable<PublicUseBean<MorningCallGiftHatShareBean>> morningCallShareGift(String userId) {
        return getApiService().morningCallShareGift(userId);
    }

    /**
     * Typed as a raw PublicUseBean, so the response declares no payload type.
     */
    public Observable<PublicUseBean> morningcallSubMessage(String userId, boolean open) {
        return getApiService().morningcallSubMessage(userId, open);
    }

    public Observable<PublicUseBean<MorningCallDayTaskFinishBean>> openGiveGiftCompleteDialogBox(String userId) {
        return getApiService().openGiveGiftCompleteDialogBox(userId);
    }

    /**
     * The caller builds the request body; this method adds nothing to it.
     */
    public Observable<PublicUseBean> oprateGift(RequestBody body) {
        return getApiService().oprateGift(body);
    }

    public Observable<PublicUseBean<Boolean>> queryCallEarlySubStatus(String userId) {
        return getApiService().queryCallEarlySubStatus(userId);
    }

    /**
     * Takes the page number and size before the ids, whereas the other paged calls here take an id
     * first, so check the argument order when calling.
     */
    public Observable<PublicUseBean<StoryBeanData>> requestLisenttoHeartStoryList(int pageno, int pageSize, String userId, String deviceId) {
        return getApiService().requestLisenttoHeartStoryList(pageno, pageSize, userId, deviceId);
    }

    /**
     * albumid comes first, and pageno and page_size go through unchanged, with no fixed size as in
     * coaxSleepStoryList.
     */
    public Observable<PublicUseBean<StoryAblumRecommendDataV230>> requestWhiteNoiseList(int albumid, String userId, int pageno, int page_size) {
        return getApiService().requestWhiteNoiseList(albumid, userId, pageno, page_size);
    }

    public Observable<PublicUseBean<StoryAblumRecommendDataV490>> tagRecommandStoryAndAblumList(int tagId, String userId, int page_no, int page_size) {
        return getApiService().tagRecommandStoryAndAblumList(tagId, userId, page_no, page_size);
    }

    public Observable<PublicUseBean<MorningCallDayTaskFinishBean>> wakeUpFinishDayTask(String userId) {
        return getApiService().wakeUpFinishDayTask(userId);
    }
}
