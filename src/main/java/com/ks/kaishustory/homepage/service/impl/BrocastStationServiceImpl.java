/*
 * Serves the broadcast-station screens through one BrocastStationNetRepository. Most methods read
 * the master user id from UserInfoCenterBridge, hand it with their own arguments to the
 * repository, and pass the result through CustomResponseTransformer.handleResult() before
 * returning the Observable. getCurrentTimeRegion and getWakeUpStoryList send no user id.
 * checkLickStatus never touches the repository and answers from FavorStoryCacheUtil instead.
 * morningcallSubMessage and oprateGift return the repository's Observable without handleResult.
 * The methods share only the repository instance, so no call order is required.
 */
package com.ks.kaishustory.homepage.service.impl;

import com.alibaba.fastjson.JSONObject;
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
import com.ks.kaishustory.homepage.data.repository.BrocastStationNetRepository;
import com.ks.kaishustory.homepage.service.BrocastStationService;
import com.ks.kaishustory.network.response.CustomResponseTransformer;
import com.ks.kaishustory.favorstroycache.FavorStoryCacheUtil;
import com.ks.kaishustory.utils.TokenUtil;
import com.ks.userinfocenter.UserInfoCenterBridge;

import io.reactivex.Observable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class BrocastStationServiceImpl implements BrocastStationService {

    /**
     * Each service instance creates its own repository when it is built and never replaces it;
     * every network method below goes through it.
     */
    private final BrocastStationNetRepository mBrocastStationNetRepository = new BrocastStationNetRepository();

    /**
     * 获取当前时间和时间区间
     */
    @Override
    public Observable<CurrentTimeRegionBean> getCurrentTimeRegion() {
        // Sends no user id; after handleResult the composed Observable emits the
        // CurrentTimeRegionBean the caller subscribes to.
        return mBrocastStationNetRepository.getCurrentTimeRegion().compose(CustomResponseTransformer.handleResult());
    }

    /**
     * 开始,获取弹框数据
     */
    @Override
    public Observable<MorningCallDayTaskFinishBean> openGiveGiftCompleteDialogBox() {
        // The user id is read when this method is called, not when the Observable is subscribed,
        // so an Observable built before a user switch still carries the old id.
        String userId = UserInfoCenterBridge.getMasterUserId();
        return mBrocastStationNetRepository.openGiveGiftCompleteDialogBox(userId).compose(CustomResponseTransformer.handleResult());
    }


    /**
     * 获取唤醒历史
     */
    @Override
    public Observable<MorningCallBean> getWakeUpHistoryList() {
        String userId = UserInfoCenterBridge.getMasterUserId();
        return mBrocastStationNetRepository.getWakeUpHistoryList(userId).compose(CustomResponseTransformer.handleResult());
    }


    /**
     * 获取唤醒故事
     */
    @Override
    public Observable<MorningCallStoryListBean> getWakeUpStoryList() {
        return mBrocastStationNetRepository.getWakeUpStoryList().compose(CustomResponseTransformer.handleResult());
    }

    /**
     * 立即唤醒
     */
    @Override
    public Observable<MorningCallDayTaskFinishBean> wakeUpFinishDayTask() {
        String userId = UserInfoCenterBridge.getMasterUserId();
        return mBrocastStationNetRepository.wakeUpFinishDayTask(userId).compose(CustomResponseTransformer.handleResult());
    }

    /**
     * 获取心动故事
     */
    @Override
    public Observable<StoryBeanData> requestLisenttoHeartStoryList(int pageNo, int pageSize) {
        String userId = UserInfoCenterBridge.getMasterUserId();
        // The device id travels with the user id, and the repository receives pageNo, pageSize,
        // userId and deviceid in that order.
        String deviceid = TokenUtil.getDeviceid();
        return mBrocastStationNetRepository.requestLisenttoHeartStoryList(pageNo, pageSize, userId, deviceid).compose(CustomResponseTransformer.handleResult());
    }

    /**
     * 心动故事是否在喜欢中
     */
    @Override
    public Observable<Boolean> checkLickStatus(StoryBean storyBean) {
        // No network call is made: the Observable emits one Boolean from FavorStoryCacheUtil and
        // completes. The lookup runs on each subscription, so resubscribing rechecks the cache.
        // storyBean is only dereferenced at that point, so a null storyBean fails on subscribe
        // rather than when this method is called.
        return Observable.create(emitter -> {
            emitter.onNext(FavorStoryCacheUtil.containInFavorStoryList(storyBean.getStoryid()));
            emitter.onComplete();
        });
    }

    /**
     * 哄睡故事 tabs
     */
    @Override
    public Observable<CoaxSleepTabListBean> coaxSleepTabs() {
        String userId = UserInfoCenterBridge.getMasterUserId();
        return mBrocastStationNetRepository.coaxSleepTabs(userId).compose(CustomResponseTransformer.handleResult());
    }

    /**
     * 哄睡故事
     */
    @Override
    public Observable<StoryAblumRecommendDataV230> coaxSleepStoryList(int tagId, int pageNo) {
        String userId = UserInfoCenterBridge.getMasterUserId();
        // The argument order here is userId, tagId, pageNo, while requestWhiteNoiseList and
        // tagRecommandStoryAndAblumList put the tag id before the user id; keep each order when
        // editing.
        return mBrocastStationNetRepository.coaxSleepStoryList(userId, tagId, pageNo).compose(CustomResponseTransformer.handleResult());
    }

    /**
     * 白噪音列表
     */
    @Override
    public Observable<StoryAblumRecommendDataV230> requestWhiteNoiseList(int tagid, int pageNo, int pageSize) {
        String userId = UserInfoCenterBridge.getMasterUserId();
        return mBrocastStationNetRepository.requestWhiteNoiseList(tagid, userId, pageNo, pageSize).compose(CustomResponseTransformer.handleResult());
    }

    /**
     * 标签推荐故事和专辑
     */
    @Override
    public Observable<StoryAblumRecommendDataV490> tagRecommandStoryAndAblumList(int tagId, int pageNo, int pageSize) {
        String userId = UserInfoCenterBridge.getMasterUserId();
        return mBrocastStationNetRepository.tagRecommandStoryAndAblumList(tagId, userId, pageNo, pageSize).compose(CustomResponseTransformer.handleResult());
    }

    /**
     * 查询订阅状态
     */
    @Override
    public Observable<Boolean> queryCallEarlySubStatus() {
        String userId = UserInfoCenterBridge.getMasterUserId();
        return mBrocastStationNetRepository.queryCallEarlySubStatus(userId).compose(CustomResponseTransformer.handleResult());
    }

    /**
     * 获取礼物墙内容
     */
    @Override
    public Observable<MorningCallGifWrapper> morningCallGiftList(int pageNo, int pageSize) {
        String userId = UserInfoCenterBridge.getMasterUserId();
        return mBrocastStationNetRepository.morningCallGiftList(userId, pageNo, pageSize).compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<PublicUseBean> morningcallSubMessage(boolean isCheck) {
        String userId = UserInfoCenterBridge.getMasterUserId();
        // Returned without handleResult, so subscribers get the repository's PublicUseBean
        // directly; isCheck is passed through unchanged together with the user id.
        return mBrocastStationNetRepository.morningcallSubMessage(userId, isCheck);
    }

    /**
     * 赠送按钮,操作(赠送、取消赠送、 拒收 、接受 )
     */
    @Override
    public Observable<PublicUseBean> oprateGift(long giftId, long operate) {
        String userId = UserInfoCenterBridge.getMasterUserId();
        // The body is built as fastjson JSON. The two long values go in as numbers.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userId", userId);
        jsonObject.put("giftId", giftId);
        jsonObject.put("operate", operate);
        // OkHttp sends the JSON string as the body with a UTF-8 JSON content type. This body is
        // the repository's only input, so the user id must be inside it.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        // As in morningcallSubMessage, no handleResult is applied here.
        return mBrocastStationNetRepository.oprateGift(requestBody);
    }

    /**
     * 礼物帽子 分享
     */
    @Override
    public Observable<MorningCallGiftHatShareBean> morningCallShareGift() {
        String userId = UserInfoCenterBridge.getMasterUserId();
        return mBrocastStationNetRepository.morningCallShareGift(userId).compose(CustomResponseTransformer.handleResult());
    }

}
