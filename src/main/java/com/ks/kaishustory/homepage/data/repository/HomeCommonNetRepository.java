package com.ks.kaishustory.homepage.data.repository;

import com.ks.kaishustory.bean.AblumBeanData;
import com.ks.kaishustory.bean.KaishuFirstGiftBean;
import com.ks.kaishustory.bean.MydesiredIsExist;
import com.ks.kaishustory.bean.NewUserHomeBean;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.StoryBeanData;
import com.ks.kaishustory.bean.smallknowledge.XZSCard;
import com.ks.kaishustory.homepage.data.api.HomeApiService;
import com.ks.kaishustory.homepage.data.protocol.GiftInfoBean;
import com.ks.kaishustory.homepage.data.protocol.OneTouchRandomData;
import com.ks.kaishustory.homepage.data.protocol.StoryAblumRecommendDataV230;
import com.ks.kaishustory.homepage.data.protocol.VipAllData;
import com.ks.kaishustory.homepage.data.protocol.ZTspecialData;
import com.ks.kaishustory.network.KsApiManager;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

/**
 *  描述: 首页共用网络仓库类
 */
public class HomeCommonNetRepository {
    /**
     * The proxy is fetched from the KsApiManager singleton on every call, not kept in a field.
     * Each request therefore uses whatever proxy the manager returns at that moment.
     */
    private HomeApiService getApiService() { return KsApiManager.getInstance().getProxy(HomeApiService.class); }

    /**
     * The methods here are thin pass-throughs and none applies schedulers, so the caller chooses
     * the subscribe and observe threads.
     */
    public Observable<PublicUseBean<VipAllData>> getVipListData(String userId, int page, int pageSize) {
        return getApiService().getVipListData(userId, page, pageSize);
    }

    public Observable<PublicUseBean<ZTspecialData>> getAllSpecials(String userId, int page, int size) {
        return getApiService().getAllSpecials(userId, page, size);
    }

    public Observable<PublicUseBean<GiftInfoBean>> getGiftInfo(int giftId) {
        return getApiService().getGiftInfo(giftId);
    }

    public Observable<PublicUseBean<GiftInfoBean>> getGiftCardInfo(String userId, String cardId) {
        return getApiService().getGiftCardInfo(userId, cardId);
    }

    public Observable<PublicUseBean<GiftInfoBean>> giftMsgModify(RequestBody giftMsg) {
        return getApiService().giftMsgModify(giftMsg);
    }

    /**
     * memberCenterClick only chooses the endpoint: false uses the ordinary layout list and true
     * the member-center one. Both receive the same four arguments in the same order.
     */
    public Observable<PublicUseBean<StoryAblumRecommendDataV230>> layoutStoryAndAblumList(String userId, int subType, int page, int layoutId, boolean memberCenterClick) {
        return !memberCenterClick ?
                getApiService().layoutStoryAndAblumList(userId,subType, page, layoutId)
                : getApiService().layoutStoryAndAblumListFromMemberCenter(userId,subType, page, layoutId);
    }

    /**
     * lastId is the third parameter here but the last argument of both API calls. Keep that
     * mapping when editing either signature.
     */
    public Observable<PublicUseBean<AblumBeanData>> layoutStoryAndAblumListMore(String userId, int subType, String lastId, int page, int layoutId, boolean memberCenterClick) {
        return !memberCenterClick ?
                getApiService().layoutStoryAndAblumListMore(userId,subType, page, layoutId, lastId)
                : getApiService().layoutStoryAndAblumListMoreFromMemberCenter(userId,subType, page, layoutId, lastId);
    }

    public Observable<PublicUseBean<StoryBean>> getStroyInfo(String userId, String storyId,String storySrc,String storyType) {
        return getApiService().getStoryInfo(userId, storyId ,storySrc,storyType);
    }

    /**
     * Both pageIndex and lastId are sent on every call, so the caller supplies both.
     */
    public Observable<PublicUseBean<AblumBeanData>> getWantToListenList(String userId, int pageIndex ,int pageSize, String lastId, int type) {
        return getApiService().getWantoListenList(userId, pageIndex ,pageSize, lastId, type);
    }

    public Observable<PublicUseBean<AblumBeanData>> getRecommendWantToListenList(String userId) {
        return getApiService().getRecommendWantToListenList(userId);
    }

    /**
     * Forwards to addToRecommendWantToListenList with the body unchanged. The response has no
     * typed payload.
     */
    public Observable<PublicUseBean> addRecommendWantToListenList(RequestBody mydesiredCollect) {return getApiService().addToRecommendWantToListenList(mydesiredCollect); }

    public Observable<PublicUseBean<MydesiredIsExist>> queryDesiredStatus(String userId, String storyId, String storyType) {
        return getApiService().queryDesiredStatus(userId, storyId, storyType);
    }

    public Observable<PublicUseBean> addToWantToListenList(RequestBody mydesiredCollect) {
        return getApiService().addToWantToListenList(mydesiredCollect);
    }

    public Observable<PublicUseBean> removeDesiredFromList(RequestBody requestAddToTableBody) {
        return getApiService().removeDesiredFromList(requestAddToTableBody);
    }

    public Observable<PublicUseBean> updateMark(RequestBody requestBody){
        return getApiService().updateMark(requestBody);
    }

    public Observable<PublicUseBean<List<OneTouchRandomData>>> requestRandomAblum(String userId, String type){
        return getApiService().requestRandomAblum(userId, type);
    }

    public Observable<PublicUseBean<List<String>>> requestOneTouchTips(){
        return getApiService().requestOneTouchTips();
    }
    public Observable<PublicUseBean<StoryBeanData>> navStoryBeanList(String userId, int pageIndex ,int pageSize){
        return getApiService().navStoryBeanList(userId, pageIndex ,pageSize);
    }

    public Observable<PublicUseBean<StoryAblumRecommendDataV230>> searchMoreAblumStoryList(String lastId, String userId, int page, int pageSize) {
        return getApiService().searchMoreAblumStoryList(lastId, userId, page, pageSize);
    }

    /**
     * 获取新人礼
     * @param giftId
     * @return
     */
    public Observable<PublicUseBean<KaishuFirstGiftBean>> obtainNewUserGift(RequestBody giftId){
        return getApiService().obtainNewUserGift(giftId);
    }

    /**
     * currentTime is forwarded as given; this class never reads the clock itself.
     */
    public Observable<PublicUseBean<NewUserHomeBean>> getNewUserPageList(String userId, long currentTime){
        return getApiService().getNewUserPageList(userId, currentTime);
    }

    public Observable<PublicUseBean<XZSCard>> getStoryXiaoCardInfo(String userId, int storyType, String storyId){
        return getApiService().getStoryXiaoCardInfo(userId,storyType,storyId);
    }
}
