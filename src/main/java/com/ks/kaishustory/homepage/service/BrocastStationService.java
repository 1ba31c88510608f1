/*
 * Declares the remote calls behind the morning call, heart story and sleep screens, each as an
 * Observable, so each caller chooses scheduling and lifecycle binding. Paging methods take the
 * page number from the caller.
 */
package com.ks.kaishustory.homepage.service;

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
import io.reactivex.Observable;

/**
 * 电台（叫早、心动故事、哄睡）的数据服务
 */
public interface BrocastStationService {

    Observable<CurrentTimeRegionBean> getCurrentTimeRegion();

    Observable<MorningCallDayTaskFinishBean> openGiveGiftCompleteDialogBox();

    Observable<MorningCallBean> getWakeUpHistoryList();

    Observable<MorningCallStoryListBean> getWakeUpStoryList();

    Observable<MorningCallDayTaskFinishBean> wakeUpFinishDayTask();

    Observable<StoryBeanData> requestLisenttoHeartStoryList(int pageNo, int pageSize);

    Observable<Boolean> checkLickStatus(StoryBean storyBean);

    Observable<CoaxSleepTabListBean> coaxSleepTabs();

    Observable<StoryAblumRecommendDataV230> coaxSleepStoryList(int tagId, int pageNo);

    Observable<StoryAblumRecommendDataV230> requestWhiteNoiseList(int tagid, int pageNo, int pageSize);

    /**
     * TagStoryListPresenter calls this with an id parsed from a string, which is 0 when parsing
     * fails, for both first and later pages.
     */
    Observable<StoryAblumRecommendDataV490> tagRecommandStoryAndAblumList(int tagId, int pageNo, int pageSize);

    Observable<Boolean> queryCallEarlySubStatus();

    Observable<MorningCallGifWrapper> morningCallGiftList(int pageNo, int pageSize);

    Observable<PublicUseBean> morningcallSubMessage(boolean isCheck);

    /**
     * Both arguments are long values.
     */
    Observable<PublicUseBean> oprateGift(long giftId, long operate);

    Observable<MorningCallGiftHatShareBean> morningCallShareGift();
}
